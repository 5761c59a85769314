// Stand-in for the Miao health-device SDK (cn.miao.lib, proprietary, not served by Maven Central):
// the devices are Bluetooth hardware; devices and readings given to this stand-in answer its calls.
package cn.miao.lib;

/** Gives the SDK's device manager. */
public class MiaoApplication {

    private static final MiaoHealthManager MANAGER = new MiaoHealthManager();

    public static MiaoHealthManager getMiaoHealthManager() {
        return MANAGER;
    }
}
