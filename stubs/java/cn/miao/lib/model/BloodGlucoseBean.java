// Stand-in for the Miao health-device SDK (cn.miao.lib, proprietary, not served by Maven Central):
// the devices are Bluetooth hardware; devices and readings given to this stand-in answer its calls.
package cn.miao.lib.model;

/** Blood glucose reading (mmol/L). */
public class BloodGlucoseBean extends DataBean {

    private float blood_glucose;

    public BloodGlucoseBean(float bloodGlucose) {
        this.blood_glucose = bloodGlucose;
    }

    public float getBlood_glucose() {
        return blood_glucose;
    }
}
