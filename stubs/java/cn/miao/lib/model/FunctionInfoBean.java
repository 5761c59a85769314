// Stand-in for the Miao health-device SDK (cn.miao.lib, proprietary, not served by Maven Central):
// the devices are Bluetooth hardware; devices and readings given to this stand-in answer its calls.
package cn.miao.lib.model;

/**
 * One measuring function of a bound device: its data type (the page's functionType, 1-based
 * DataTypeEnum) and data source (1 = this device is the source of that data).
 */
public class FunctionInfoBean {

    private int data_type;
    private int data_source;

    public FunctionInfoBean(int dataType, int dataSource) {
        this.data_type = dataType;
        this.data_source = dataSource;
    }

    public int getData_type() {
        return data_type;
    }

    public int getData_source() {
        return data_source;
    }

    public void setData_source(int dataSource) {
        this.data_source = dataSource;
    }
}
