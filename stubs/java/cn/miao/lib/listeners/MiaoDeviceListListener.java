// Stand-in for the Miao health-device SDK (cn.miao.lib, proprietary, not served by Maven Central):
// the devices are Bluetooth hardware; devices and readings given to this stand-in answer its calls.
package cn.miao.lib.listeners;

import cn.miao.lib.model.DeviceListBean;

/** The devices the SDK supports, of one device type (the SDK's own spelling). */
public interface MiaoDeviceListListener {
    void onDeviceLisResponse(DeviceListBean deviceListBean);
    void onError(int errorCode, String error);
}
