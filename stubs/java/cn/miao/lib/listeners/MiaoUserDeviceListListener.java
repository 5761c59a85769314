// Stand-in for the Miao health-device SDK (cn.miao.lib, proprietary, not served by Maven Central):
// the devices are Bluetooth hardware; devices and readings given to this stand-in answer its calls.
package cn.miao.lib.listeners;

import cn.miao.lib.model.BindDeviceListBean;

/** The user's bound devices. */
public interface MiaoUserDeviceListListener {
    void onUserDeviceListResponse(BindDeviceListBean bindDeviceListBean);
    void onError(int errorCode, String error);
}
