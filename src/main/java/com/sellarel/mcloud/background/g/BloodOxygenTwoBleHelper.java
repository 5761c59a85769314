/*
 * Registers a BLE helper for the BLOOD_OXYGEN_TWO type under code 21 and passes BaseDeviceHelper's
 * protocol methods straight to a BloodOxygenTwoDriver. handleReply turns each Reply into an
 * Android Message holding the packed device index and status, the reply type and a status/detail
 * map, and posts it to the handler after 100 ms.
 */
package com.sellarel.mcloud.background.g;

import android.os.Handler;
import android.os.Message;

import com.sellarel.mcloud.background.DeviceConfig;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.BFactory.ConnectionType;
import com.sellarel.mcloud.background.abHelper.BaseDeviceHelper;
import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.Reply;

import java.util.HashMap;

public class BloodOxygenTwoBleHelper extends BaseDeviceHelper {

	/**
	 * Nothing is registered until this static method runs; each call builds a fresh DeviceConfig.
	 */
	public static void register() {
		DeviceConfig c = new DeviceConfig();
		c.deviceType = DeviceType.BLOOD_OXYGEN_TWO;
		c.code = 21;
		c.codes = new int[] { 21 };
		c.connectionType = ConnectionType.BLE;
		c.enabled = true;
		c.helperClass = BloodOxygenTwoBleHelper.class;
		BFactory.registerDevice(c);
	}

	/**
	 * One driver per helper instance; the protocol overrides below pass arguments and results
	 * through unchanged.
	 */
	private BloodOxygenTwoDriver driver = new BloodOxygenTwoDriver();
	private Handler handler;

	@Override
	public void onParams(HashMap params) {
	}

	/**
	 * Example: device index 1 with status 4 gives arg1 = (1 << 16) | 4 = 65540, and arg1 >>> 16
	 * and arg1 & 0xFFFF recover them while the status fits in 16 bits.
	 */
	@Override
	public Command handleReply(Reply r) {
		Message msg = handler.obtainMessage();
		msg.what = 200;
		// low 16 bits: device state, high 16 bits: device index
		msg.arg1 = BFactory.getDeviceStatus(BFactory
				.getDeviceIndex(getDeviceType()))
				| (BFactory.getDeviceIndex(getDeviceType()) << 16);
		msg.arg2 = r.type;
		HashMap<String, Object> paramsToCloud = new HashMap<String, Object>();
		paramsToCloud.put("status", r.status);
		// Null data gives a null detail; otherwise the bytes are decoded with the platform default
		// charset.
		paramsToCloud.put("detail", r.data == null ? null : new String(r.data));
		msg.obj = paramsToCloud;
		handler.sendMessageDelayed(msg, 100L);
		return null;
	}

	@Override
	public byte[] encodeRequest(Command c) {
		return driver.encodeRequest(c);
	}

	@Override
	public Reply[] decodeReply(int code, byte[] data) {
		return driver.decodeReply(code, data);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.BLOOD_OXYGEN_TWO;
	}

	@Override
	public int getPacketLength(int code) {
		return driver.getPacketLength(code);
	}

	@Override
	public boolean checkResult(int code, int result) {
		return driver.checkResult(code, result);
	}
}
