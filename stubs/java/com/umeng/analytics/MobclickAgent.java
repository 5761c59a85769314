// Stand-in for Umeng analytics (com.umeng.umsdk:analytics, package com.umeng.analytics): the
// analytics server is a host that is not rebuilt; this plain stand-in keeps the events, sends none.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Custom analytics events. */
public class MobclickAgent {

    private static final List<String> events = new ArrayList<>();

    /** Counts one event of that id. */
    public static void onEvent(Context context, String eventID) {
        synchronized (events) {
            events.add(eventID);
        }
    }

    /** Stand-in only: the event ids counted so far, oldest first. */
    public static List<String> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
