// Stand-in for the Miao health-device SDK (cn.miao.lib, proprietary, not served by Maven Central):
// the devices are Bluetooth hardware; devices and readings given to this stand-in answer its calls.
package cn.miao.lib.model;

/** A reading from a device; serialised whole (field names are the JSON keys). */
public class DataBean {

    protected long measure_time = System.currentTimeMillis();

    public long getMeasure_time() {
        return measure_time;
    }
}
