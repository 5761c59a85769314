/*
 * Protocol bridge that BodyFatHelper delegates to; each method returns a fixed false, null or 0
 * without reading its arguments.
 */
package com.sellarel.mcloud.background.bodyfat;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.Reply;

public class BodyFatBridge {

    public boolean isValid(int code, int version) {
        return false;
    }

    public Reply[] parseReplies(int code, byte[] data) {
        return null;
    }

    public byte[] encode(Command command) {
        return null;
    }

    public int queryStatus(int code) {
        return 0;
    }
}
