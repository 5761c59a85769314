// Stand-in for the Miao health-device SDK (cn.miao.lib, proprietary, not served by Maven Central):
// the devices are Bluetooth hardware; devices and readings given to this stand-in answer its calls.
package cn.miao.lib.listeners;

/** Bind state of a device: 0 unbound, 1 unknown device (may be bound), 2 bound to this user, 3 bound to another user. */
public interface MiaoCheckBindListener {
    void onCheckBindRespone(int status);
    void onError(int errorCode, String error);
}
