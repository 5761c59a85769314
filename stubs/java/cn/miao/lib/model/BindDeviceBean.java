// Stand-in for the Miao health-device SDK (cn.miao.lib, proprietary, not served by Maven Central):
// the devices are Bluetooth hardware; devices and readings given to this stand-in answer its calls.
package cn.miao.lib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A device of the user: its model (device_id, device_sn), its unit (device_no), how it connects
 * (link_type 1 = Bluetooth) and its measuring functions.
 */
public class BindDeviceBean {

    private String device_id;
    private String device_sn;
    private String device_no;
    private String device_name;
    private int link_type;
    private List<FunctionInfoBean> function_info = new ArrayList<>();

    public BindDeviceBean(String deviceId, String deviceSn, String deviceNo, String deviceName, int linkType,
                          List<FunctionInfoBean> functionInfo) {
        this.device_id = deviceId;
        this.device_sn = deviceSn;
        this.device_no = deviceNo;
        this.device_name = deviceName;
        this.link_type = linkType;
        if (functionInfo != null) {
            this.function_info = new ArrayList<>(functionInfo);
        }
    }

    /** The device model's id (the SDK's own spelling). */
    public String getDevcieId() {
        return device_id;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public String getDevice_no() {
        return device_no;
    }

    public String getDevice_name() {
        return device_name;
    }

    public int getLink_type() {
        return link_type;
    }

    public List<FunctionInfoBean> getFunction_info() {
        return function_info;
    }
}
