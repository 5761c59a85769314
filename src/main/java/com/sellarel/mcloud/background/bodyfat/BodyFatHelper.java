/*
 * Registers the body-fat scale as a BLE device listed under codes 9 and 14, and serves it through
 * BaseDeviceHelper callbacks backed by a BodyFatBridge. handleReply wraps each reply's status and
 * text into a Message posted to handler after 100 ms. parseReplies also watches type 0x03 replies:
 * an empty one arms a 9-second timeout on timeoutHandler, and a non-empty one cancels it. handler
 * must be non-null before handleReply, and timeoutHandler before a type 0x03 reply is parsed.
 */
package com.sellarel.mcloud.background.bodyfat;

import android.os.Handler;
import android.os.Message;

import com.sellarel.mcloud.background.DeviceConfig;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.BaseDeviceHelper;
import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.Reply;

import java.util.HashMap;

public class BodyFatHelper extends BaseDeviceHelper {

    private BodyFatBridge bridge = new BodyFatBridge();
    private Handler handler;
    /**
     * Package-private; it receives what=0 when an empty type 0x03 reply is not followed by a
     * non-empty one within 9 s.
     */
    Handler timeoutHandler;

    public static void register() {
        DeviceConfig config = new DeviceConfig();
        config.deviceType = DeviceType.BODAY_FAT;
        // Primary code 9; the codes list also accepts 14.
        config.code = 9;
        config.codes = new int[]{9, 14};
        config.connectionType = BFactory.ConnectionType.BLE;
        config.enabled = true;
        config.helperClass = BodyFatHelper.class;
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
        HashMap<String, Object> replyInfo = new HashMap<String, Object>();
        replyInfo.put("status", reply.status);
        replyInfo.put("detail", reply.data == null ? null : new String(reply.data));
        message.obj = replyInfo;
        handler.sendMessageDelayed(message, 100);
        return null;
    }


    @Override
    public void onDataReady(HashMap<String, Object> rawDataHashMap) {
    }

    @Override
    public byte[] encode(Command command) {
        return bridge.encode(command);
    }

    @Override
    public Reply[] parseReplies(int code, byte[] data) {
        Reply[] replies = bridge.parseReplies(code, data);
        for (Reply reply : replies) {
            if (reply.type == 0x03) {
                // 空数据时启动超时计时，收到数据则取消
                if (reply.data.length == 0) {
                    // Each empty reply schedules another what=0 message without removing an
                    // earlier pending one, so two empty replies leave two timers armed.
                    timeoutHandler.sendEmptyMessageDelayed(0, 9000);
                } else {
                    // removeMessages(0) clears every pending what=0 message on this handler, so
                    // all armed timeouts are cancelled at once.
                    timeoutHandler.removeMessages(0);
                }
            }
        }
        return replies;
    }

    @Override
    public int queryStatus(int code) {
        return bridge.queryStatus(code);
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.BODAY_FAT;
    }
}
