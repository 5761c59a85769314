// Stand-in for the Miao health-device SDK (cn.miao.lib, proprietary, not served by Maven Central):
// the devices are Bluetooth hardware; devices and readings given to this stand-in answer its calls.
package cn.miao.lib.listeners;

import cn.miao.lib.enums.DataTypeEnum;
import cn.miao.lib.model.DataBean;

/** A Bluetooth connection to a device: its readings, messages and state. */
public interface MiaoConnectBleListener {
    <T extends DataBean> void onBleDataResponse(DataTypeEnum dataTypeEnum, T t);

    void onBleDeviceMsg(int code, Object msg);

    void onBleStatusChange(int status, String msg);

    void onError(int errorCode, String error);
}
