/*
 * Returns fixed results for each call that BaseTemperatureHelper hands to it: a packet length of
 * 0, false from verify, and null from both encode and decode, whatever the arguments.
 */
package com.sellarel.mcloud.background.basetemperature;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.Reply;

/**
 * temperature
 */
public class BaseTemperatureDriver {

    public int getPacketLength(int l) {

        return 0;
    }

    public boolean verify(int i, int len) {

        return false;
    }

    public byte[] encode(Command command) {

        return null;
    }

    public Reply[] decode(int l, byte[] pack) {

        return null;
    }

}
