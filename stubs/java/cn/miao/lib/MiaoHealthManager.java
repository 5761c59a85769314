// Stand-in for the Miao health-device SDK (cn.miao.lib, proprietary, not served by Maven Central):
// the devices are Bluetooth hardware; devices and readings given to this stand-in answer its calls.
package cn.miao.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.miao.lib.enums.DataTypeEnum;
import cn.miao.lib.listeners.MiaoBindListener;
import cn.miao.lib.listeners.MiaoCheckBindListener;
import cn.miao.lib.listeners.MiaoConnectBleListener;
import cn.miao.lib.listeners.MiaoDeviceListListener;
import cn.miao.lib.listeners.MiaoScanBleListener;
import cn.miao.lib.listeners.MiaoSetDataSourceListener;
import cn.miao.lib.listeners.MiaoUnBindListener;
import cn.miao.lib.listeners.MiaoUserDeviceListListener;
import cn.miao.lib.model.BindDeviceBean;
import cn.miao.lib.model.BindDeviceListBean;
import cn.miao.lib.model.DataBean;
import cn.miao.lib.model.DeviceBean;
import cn.miao.lib.model.DeviceListBean;
import cn.miao.lib.model.FunctionInfoBean;

/**
 * The SDK's device manager, over simulated devices (callbacks come at once, on the caller's
 * thread):
 * <ul>
 * <li>supported models ({@link #addSupportedDevice}) answer fetchDeviceList;</li>
 * <li>devices in Bluetooth range ({@link #addNearbyDevice}) answer scanBLEDevice with their mac;
 * checkDevice says 3 for a device bound to another user ({@link #setBoundToOtherUser}), 2 for
 * one of this user's, else 1; bindDevice adds it to this user's devices (device_no = mac);</li>
 * <li>this user's devices answer fetchUserDeviceList, setDeviceDataSource and unbindDevice;</li>
 * <li>fetchBLEConnect connects to one of this user's devices and delivers its readings
 * ({@link #addReading}), also those added while it stays connected.</li>
 * </ul>
 */
public class MiaoHealthManager {

    public static final int BLE_STATUS_CONNECTED = 2;
    public static final int ERROR_NOT_BOUND = -2;
    public static final int ERROR_BOUND_TO_OTHER = -3;

    private final List<DeviceBean> supportedDevices = new ArrayList<>();
    /** Devices in range: template of the device, keyed by "sn|mac". */
    private final Map<String, BindDeviceBean> nearbyDevices = new HashMap<>();
    private final Map<String, String> nearbyMacs = new HashMap<>();
    private final List<String> boundToOthers = new ArrayList<>();
    private final List<BindDeviceBean> boundDevices = new ArrayList<>();
    private final Map<String, List<Reading>> pendingReadings = new HashMap<>();
    private final Map<String, MiaoConnectBleListener> connections = new HashMap<>();

    // ---------------------------------------------------------------- SDK calls

    /** Supported device models of the given device type. */
    public synchronized void fetchDeviceList(long deviceType, int page, MiaoDeviceListListener listener) {
        List<DeviceBean> result = new ArrayList<>();
        if (page <= 1) {
            for (DeviceBean device : supportedDevices) {
                if (device.getDevice_type() == deviceType) {
                    result.add(device);
                }
            }
        }
        listener.onDeviceLisResponse(new DeviceListBean(result));
    }

    /** This user's devices that measure the given type (all when type is null). */
    public synchronized void fetchUserDeviceList(DataTypeEnum dataTypeEnum, int page, MiaoUserDeviceListListener listener) {
        List<BindDeviceBean> result = new ArrayList<>();
        if (page <= 1) {
            for (BindDeviceBean device : boundDevices) {
                if (dataTypeEnum == null || functionOf(device, dataTypeEnum) != null) {
                    result.add(device);
                }
            }
        }
        listener.onUserDeviceListResponse(new BindDeviceListBean(result));
    }

    /** Scans for devices of the model deviceSn; each one found is a map with its "mac". */
    public synchronized void scanBLEDevice(String deviceId, String deviceSn, long timeoutMillis, MiaoScanBleListener listener) {
        ArrayList<HashMap<String, String>> found = new ArrayList<>();
        for (Map.Entry<String, String> entry : nearbyMacs.entrySet()) {
            if (entry.getKey().startsWith(deviceSn + "|")) {
                HashMap<String, String> info = new HashMap<>();
                info.put("mac", entry.getValue());
                info.put("device_sn", deviceSn);
                found.add(info);
            }
        }
        listener.onScanbleResponse(found);
    }

    /** 3 = bound to another user, 2 = bound to this user, 1 = free to bind. */
    public synchronized void checkDevice(String deviceSn, String mac, MiaoCheckBindListener listener) {
        if (boundToOthers.contains(key(deviceSn, mac))) {
            listener.onCheckBindRespone(3);
        } else if (findBound(deviceSn, mac) != null) {
            listener.onCheckBindRespone(2);
        } else {
            listener.onCheckBindRespone(1);
        }
    }

    /** Binds the unit mac of model deviceSn to this user. */
    public synchronized void bindDevice(String deviceSn, String mac, MiaoBindListener listener) {
        if (boundToOthers.contains(key(deviceSn, mac))) {
            listener.onError(ERROR_BOUND_TO_OTHER, "设备已被他人绑定");
            return;
        }
        if (findBound(deviceSn, mac) == null) {
            BindDeviceBean template = nearbyDevices.get(key(deviceSn, mac));
            if (template == null) {
                boundDevices.add(new BindDeviceBean(null, deviceSn, mac, null, 1, null));
            } else {
                boundDevices.add(new BindDeviceBean(template.getDevcieId(), deviceSn, mac,
                        template.getDevice_name(), template.getLink_type(), template.getFunction_info()));
            }
        }
        listener.onBindDeviceSuccess(deviceSn);
    }

    /** Unbinds one of this user's devices: 1 = unbound, 0 = no such device. */
    public synchronized void unbindDevice(String deviceSn, String deviceNo, MiaoUnBindListener listener) {
        BindDeviceBean device = findBound(deviceSn, deviceNo);
        if (device == null) {
            listener.onUnBindResponse(0);
            return;
        }
        boundDevices.remove(device);
        connections.remove(key(deviceSn, deviceNo));
        listener.onUnBindResponse(1);
    }

    /** Sets the data source of one function of a device of this user: 1 = set, 0 = no such device. */
    public synchronized void setDeviceDataSource(String deviceSn, String deviceNo, DataTypeEnum dataTypeEnum,
                                                 int dataSource, MiaoSetDataSourceListener listener) {
        BindDeviceBean device = findBound(deviceSn, deviceNo);
        if (device == null) {
            listener.onSetDataSourceResult(0);
            return;
        }
        FunctionInfoBean function = functionOf(device, dataTypeEnum);
        if (function == null) {
            device.getFunction_info().add(new FunctionInfoBean(dataTypeEnum.ordinal() + 1, dataSource));
        } else {
            function.setData_source(dataSource);
        }
        listener.onSetDataSourceResult(1);
    }

    /**
     * Connects to one of this user's devices and delivers its readings; an error when it is not
     * one of this user's devices.
     */
    public void fetchBLEConnect(String deviceId, String deviceSn, String deviceNo, String userId, int mode,
                                String extra, String extra2, MiaoConnectBleListener listener) {
        List<Reading> readings;
        synchronized (this) {
            if (findBound(deviceSn, deviceNo) == null) {
                listener.onError(ERROR_NOT_BOUND, "设备未绑定");
                return;
            }
            connections.put(key(deviceSn, deviceNo), listener);
            readings = pendingReadings.remove(key(deviceSn, deviceNo));
        }
        listener.onBleStatusChange(BLE_STATUS_CONNECTED, "设备已连接");
        if (readings != null) {
            for (Reading reading : readings) {
                listener.onBleDataResponse(reading.type, reading.data);
            }
        }
    }

    /** Ends every Bluetooth connection. */
    public synchronized void disConnectAll() {
        connections.clear();
    }

    // ---------------------------------------------------------------- simulated devices

    /** Stand-in only: a device model the SDK supports. */
    public synchronized void addSupportedDevice(DeviceBean device) {
        supportedDevices.add(device);
    }

    /**
     * Stand-in only: a unit of the model device.getDevice_sn() is in Bluetooth range with that
     * mac; binding it copies the device's id, name, link type and functions.
     */
    public synchronized void addNearbyDevice(BindDeviceBean device, String mac) {
        nearbyDevices.put(key(device.getDevice_sn(), mac), device);
        nearbyMacs.put(key(device.getDevice_sn(), mac), mac);
    }

    /** Stand-in only: that unit is bound to another user. */
    public synchronized void setBoundToOtherUser(String deviceSn, String mac) {
        boundToOthers.add(key(deviceSn, mac));
    }

    /** Stand-in only: a device already bound to this user. */
    public synchronized void addBoundDevice(BindDeviceBean device) {
        boundDevices.add(device);
    }

    /** Stand-in only: this user's devices now. */
    public synchronized List<BindDeviceBean> getBoundDevices() {
        return new ArrayList<>(boundDevices);
    }

    /**
     * Stand-in only: the device (model deviceSn, unit deviceNo) measures a reading: delivered at
     * once when connected, else at its next fetchBLEConnect.
     */
    public void addReading(String deviceSn, String deviceNo, DataTypeEnum type, DataBean data) {
        MiaoConnectBleListener listener;
        synchronized (this) {
            listener = connections.get(key(deviceSn, deviceNo));
            if (listener == null) {
                List<Reading> readings = pendingReadings.get(key(deviceSn, deviceNo));
                if (readings == null) {
                    readings = new ArrayList<>();
                    pendingReadings.put(key(deviceSn, deviceNo), readings);
                }
                readings.add(new Reading(type, data));
            }
        }
        if (listener != null) {
            listener.onBleDataResponse(type, data);
        }
    }

    /** Stand-in only: forgets every device, binding, reading and connection. */
    public synchronized void reset() {
        supportedDevices.clear();
        nearbyDevices.clear();
        nearbyMacs.clear();
        boundToOthers.clear();
        boundDevices.clear();
        pendingReadings.clear();
        connections.clear();
    }

    // ---------------------------------------------------------------- helpers

    private BindDeviceBean findBound(String deviceSn, String deviceNo) {
        for (BindDeviceBean device : boundDevices) {
            if (equal(device.getDevice_sn(), deviceSn) && equal(device.getDevice_no(), deviceNo)) {
                return device;
            }
        }
        return null;
    }

    private static FunctionInfoBean functionOf(BindDeviceBean device, DataTypeEnum type) {
        for (FunctionInfoBean function : device.getFunction_info()) {
            if (function.getData_type() == type.ordinal() + 1) {
                return function;
            }
        }
        return null;
    }

    private static String key(String deviceSn, String unit) {
        return deviceSn + "|" + unit;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static final class Reading {
        final DataTypeEnum type;
        final DataBean data;

        Reading(DataTypeEnum type, DataBean data) {
            this.type = type;
            this.data = data;
        }
    }
}
