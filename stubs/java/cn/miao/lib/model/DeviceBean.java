// Stand-in for the Miao health-device SDK (cn.miao.lib, proprietary, not served by Maven Central):
// the devices are Bluetooth hardware; devices and readings given to this stand-in answer its calls.
package cn.miao.lib.model;

/** A device model the SDK supports: ids, name, device type id and link type (1 = Bluetooth). */
public class DeviceBean {

    private String device_id;
    private String device_sn;
    private String device_name;
    private long device_type;
    private int link_type;

    public DeviceBean(String deviceId, String deviceSn, String deviceName, long deviceType, int linkType) {
        this.device_id = deviceId;
        this.device_sn = deviceSn;
        this.device_name = deviceName;
        this.device_type = deviceType;
        this.link_type = linkType;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public String getDevice_name() {
        return device_name;
    }

    public long getDevice_type() {
        return device_type;
    }

    public int getLink_type() {
        return link_type;
    }
}
