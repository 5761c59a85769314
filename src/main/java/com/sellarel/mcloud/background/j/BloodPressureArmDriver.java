/*
 * Protocol driver for BloodPressureArmBleHelper, which forwards request encoding, reply decoding,
 * packet length and result checks to these methods.
 */
package com.sellarel.mcloud.background.j;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.Reply;

public class BloodPressureArmDriver {

	public byte[] encodeRequest(Command c) {
		throw null;
	}

	public Reply[] decodeReply(int code, byte[] data) {
		throw null;
	}

	public int getPacketLength(int code) {
		throw null;
	}

	public boolean checkResult(int code, int result) {
		throw null;
	}

}
