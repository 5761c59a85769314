// Stand-in for the Miao health-device SDK (cn.miao.lib, proprietary, not served by Maven Central):
// the devices are Bluetooth hardware; devices and readings given to this stand-in answer its calls.
package cn.miao.lib.model;

/** Blood pressure reading (mmHg) with pulse. */
public class BloodPressureBean extends DataBean {

    private int systolic;
    private int diastolic;
    private int heart_rate;

    public BloodPressureBean(int systolic, int diastolic, int heartRate) {
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.heart_rate = heartRate;
    }

    public int getSystolic() {
        return systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public int getHeart_rate() {
        return heart_rate;
    }
}
