/*
 * Reuses BloodOxygenAllDriver unchanged as the driver of BloodOxygenBtHelper.
 */
package com.sellarel.mcloud.background.e;

import com.sellarel.mcloud.background.f.BloodOxygenAllDriver;

public class BloodOxygenBtDriver extends BloodOxygenAllDriver {
}
