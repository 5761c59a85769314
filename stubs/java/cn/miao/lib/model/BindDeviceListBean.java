// Stand-in for the Miao health-device SDK (cn.miao.lib, proprietary, not served by Maven Central):
// the devices are Bluetooth hardware; devices and readings given to this stand-in answer its calls.
package cn.miao.lib.model;

import java.util.ArrayList;
import java.util.List;

/** The user's bound devices. */
public class BindDeviceListBean {

    private List<BindDeviceBean> data;

    public BindDeviceListBean(List<BindDeviceBean> data) {
        this.data = data == null ? new ArrayList<BindDeviceBean>() : data;
    }

    public List<BindDeviceBean> getData() {
        return data;
    }
}
