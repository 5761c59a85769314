// Stand-in for the Miao health-device SDK (cn.miao.lib, proprietary, not served by Maven Central):
// the devices are Bluetooth hardware; devices and readings given to this stand-in answer its calls.
package cn.miao.lib.listeners;

/** Result of setting a device's data source: 1 = set. */
public interface MiaoSetDataSourceListener {
    void onError(int errorCode, String error);
    void onSetDataSourceResult(int status);
}
