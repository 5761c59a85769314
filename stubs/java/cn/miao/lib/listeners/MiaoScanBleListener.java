// Stand-in for the Miao health-device SDK (cn.miao.lib, proprietary, not served by Maven Central):
// the devices are Bluetooth hardware; devices and readings given to this stand-in answer its calls.
package cn.miao.lib.listeners;

import java.util.ArrayList;
import java.util.HashMap;

/** Devices found by a Bluetooth scan, each a map with its "mac". */
public interface MiaoScanBleListener {
    void onError(int errorCode, String error);
    void onScanbleResponse(ArrayList<HashMap<String, String>> deviceInfoList);
}
