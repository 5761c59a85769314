// Stand-in for the Miao health-device SDK (cn.miao.lib, proprietary, not served by Maven Central):
// the devices are Bluetooth hardware; devices and readings given to this stand-in answer its calls.
package cn.miao.lib.model;

import java.util.ArrayList;
import java.util.List;

/** Supported devices of one type. */
public class DeviceListBean {

    private List<DeviceBean> data;

    public DeviceListBean(List<DeviceBean> data) {
        this.data = data == null ? new ArrayList<DeviceBean>() : data;
    }

    public List<DeviceBean> getData() {
        return data;
    }
}
