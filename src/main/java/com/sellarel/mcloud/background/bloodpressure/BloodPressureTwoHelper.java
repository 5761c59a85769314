/*
 * Registers the second blood-pressure meter as a BLE device under code 11 and serves it through
 * the BaseDeviceHelper callbacks. Validation, encoding, reply parsing and status queries pass
 * straight to a BloodPressureTwoBridge. handleReply turns each reply into an Android Message and
 * posts it to handler 100 ms later, so handler must be non-null before any reply is handled.
 */
package com.sellarel.mcloud.background.bloodpressure;

import android.os.Handler;
import android.os.Message;

import com.sellarel.mcloud.background.DeviceConfig;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.BaseDeviceHelper;
import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.Reply;

import java.util.HashMap;

/**
 * 血压计算法帮助类，<br>
 * 同时代理所 有的算法
 *
 */
public class BloodPressureTwoHelper extends BaseDeviceHelper {

    private BloodPressureTwoBridge bridge = new BloodPressureTwoBridge();
    private Handler handler;

    public static void register() {
        DeviceConfig config = new DeviceConfig();
        config.deviceType = DeviceType.BLOOD_PRESSURE_TWO;
        config.code = 11;
        config.codes = new int[]{11};
        config.connectionType = BFactory.ConnectionType.BLE;
        config.enabled = true;
        config.helperClass = BloodPressureTwoHelper.class;
        BFactory.registerDevice(config);
    }

    @Override
    public boolean isValid(int code, int version) {
        return bridge.isValid(code, version);
    }

    @Override
    public Command handleReply(Reply reply) {
        Message message = handler.obtainMessage();
        message.what = 200;// 蓝牙连接状态值默认 200 为蓝牙链接状态返回值,其余结果为测量数据
        // 高 16 位为类型编码，低位为设备编码
        message.arg1 = BFactory.getDeviceCode(BFactory.getTypeCode(getDeviceType())) | BFactory.getTypeCode(getDeviceType()) << 16;
        message.arg2 = reply.type;
        HashMap<String, String> replyInfo = new HashMap<String, String>();
        replyInfo.put("status", reply.status);
        // Reply bytes become a String in the platform default charset; missing data is stored as a
        // null detail.
        replyInfo.put("detail", reply.data == null ? null : new String(reply.data));
        message.obj = replyInfo;
        // The returned Command is always null.
        handler.sendMessageDelayed(message, 100);
        return null;
    }

    @Override
    public void onDataReady(HashMap<String, Object> rawDataHashMap) {
        //蓝牙设备专用，请勿实现
    }

    @Override
    public byte[] encode(Command command) {
        return bridge.encode(command);
    }

    @Override
    public Reply[] parseReplies(int code, byte[] data) {
        return bridge.parseReplies(code, data);
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.BLOOD_PRESSURE_TWO;
    }

    @Override
    public int queryStatus(int code) {
        return bridge.queryStatus(code);
    }
}
