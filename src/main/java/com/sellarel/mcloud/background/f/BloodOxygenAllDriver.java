/*
 * Protocol driver of BloodOxygenAllBleHelper and base class of BloodOxygenBtDriver and
 * BloodOxygenTwoDriver, which inherit all four methods unchanged.
 */
package com.sellarel.mcloud.background.f;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.Reply;

public class BloodOxygenAllDriver {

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
