/*
 * Registers a BLE helper for the BLOOD_PRESSURE_ALL type and passes BaseDeviceHelper's protocol
 * methods straight to a BloodPressureAllDriver. handleReply turns each Reply into an Android
 * Message holding the packed device index and status, the reply type and a status/detail map, and
 * posts it to the handler after 100 ms.
 */
package com.sellarel.mcloud.background.i;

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

public class BloodPressureAllBleHelper extends BaseDeviceHelper {

	/**
	 * Nothing is registered until this static method runs; each call builds a fresh DeviceConfig.
	 */
	public static void register() {
		DeviceConfig c = new DeviceConfig();
		c.deviceType = DeviceType.BLOOD_PRESSURE_ALL;
		c.code = 13;
		// code is 13 but codes also lists 1, 11 and 12; 1 is BloodPressureBtHelper's code and 12
		// BloodPressureArmBleHelper's, so these values appear in more than one registration.
		c.codes = new int[] { 1, 11, 12, 13 };
		c.connectionType = ConnectionType.BLE;
		c.enabled = true;
		c.helperClass = BloodPressureAllBleHelper.class;
		BFactory.registerDevice(c);
	}

	/**
	 * One driver per helper instance; the protocol overrides below pass arguments and results
	 * through unchanged.
	 */
	private BloodPressureAllDriver driver = new BloodPressureAllDriver();
	private Handler handler;

	@Override
	public void onParams(HashMap params) {
	}

	/**
	 * Example: device index 4 with status 3 gives arg1 = (4 << 16) | 3 = 262147, and arg1 >>> 16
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
		return DeviceType.BLOOD_PRESSURE_ALL;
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
