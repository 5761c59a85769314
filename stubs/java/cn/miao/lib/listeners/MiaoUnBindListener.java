// Stand-in for the Miao health-device SDK (cn.miao.lib, proprietary, not served by Maven Central):
// the devices are Bluetooth hardware; devices and readings given to this stand-in answer its calls.
package cn.miao.lib.listeners;

/** Result of unbinding: 1 = unbound. */
public interface MiaoUnBindListener {
    void onError(int errorCode, String error);
    void onUnBindResponse(int status);
}
