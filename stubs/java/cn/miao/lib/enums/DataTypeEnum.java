// Stand-in for the Miao health-device SDK (cn.miao.lib, proprietary, not served by Maven Central):
// the devices are Bluetooth hardware; devices and readings given to this stand-in answer its calls.
package cn.miao.lib.enums;

/** Kind of measurement; the page's function/device type n is values()[n - 1]. */
public enum DataTypeEnum {
    DATA_BLOOD_PRESSURE,
    DATA_BLOOD_GLUCOSE,
    DATA_HEART,
    DATA_TEMPERATURE
}
