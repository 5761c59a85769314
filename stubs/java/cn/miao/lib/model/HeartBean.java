// Stand-in for the Miao health-device SDK (cn.miao.lib, proprietary, not served by Maven Central):
// the devices are Bluetooth hardware; devices and readings given to this stand-in answer its calls.
package cn.miao.lib.model;

/** Heart rate reading (beats per minute). */
public class HeartBean extends DataBean {

    private int heart_rate;

    public HeartBean(int heartRate) {
        this.heart_rate = heartRate;
    }

    public int getHeart_rate() {
        return heart_rate;
    }
}
