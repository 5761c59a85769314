/*
 * Connects the oxygen ring device type to the shared device framework. register describes the
 * device to BFactory. The packet calls verify, encode, decode and getPacketLength go straight to
 * one OxygenRingDriver instance. handleReply turns each Reply into a delayed Message on the
 * handler field.
 */
package com.sellarel.mcloud.background.oxygenring;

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
 * helper
 *
 */
public class OxygenRingHelper extends BaseDeviceHelper {

    private Handler handler;
    public static void register() {

        // Describes the device as BLE, enabled, with 200 as its only code and this class as its
        // helper.
        DeviceConfig config = new DeviceConfig();
        config.deviceType = DeviceType.OXYGEN_RING;
        config.code = 200;
        config.codes = new int[]{200};
        config.connectionType = BFactory.ConnectionType.BLE;
        config.enabled = true;
        config.helperClass = OxygenRingHelper.class;
        BFactory.registerDevice(config);
    }

    private OxygenRingDriver driver = new OxygenRingDriver();

    @Override
    public boolean verify(int i, int len) {

        return driver.verify(i, len);
    }

    @Override
    public Command handleReply(Reply reply) {


        Message msg = handler.obtainMessage();
        msg.what = 200;
        // The shift binds tighter than the OR, so the code moves up 16 bits and the mask is ORed
        // in unshifted; a code of 200 gives mask | 0xC80000.
        msg.arg1 = BFactory.getDeviceMask(BFactory.getDeviceCode(getDeviceType())) | BFactory.getDeviceCode(getDeviceType()) << 16;
        msg.arg2 = reply.code;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("status", reply.status);
        // A null detail stays null instead of reaching the String constructor.
        map.put("detail",reply.detail == null ? null : new String(reply.detail));
        msg.obj = map;

        // The handler receives the message 100 ms later, and handleReply itself always returns
        // null.
        handler.sendMessageDelayed(msg,100);

        return null;
    }

    @Override
    public void onStatus(HashMap status) {

    }

    @Override
    public byte[] encode(Command command) {

        return driver.encode(command);
    }

    @Override
    public Reply[] decode(int l, byte[] pack) {

        return driver.decode(l, pack);
    }

    @Override
    public DeviceType getDeviceType() {

        return DeviceType.OXYGEN_RING;
    }

    @Override
    public int getPacketLength(int l) {

        return driver.getPacketLength(l);
    }
}
