/*
 * Reuses BloodOxygenAllDriver unchanged as the driver of BloodOxygenTwoBleHelper.
 */
package com.sellarel.mcloud.background.g;

import com.sellarel.mcloud.background.f.BloodOxygenAllDriver;

public class BloodOxygenTwoDriver extends BloodOxygenAllDriver {
}
