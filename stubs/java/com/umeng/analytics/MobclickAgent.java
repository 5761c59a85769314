// Stand-in for Umeng analytics (com.umeng.umsdk:analytics, package com.umeng.analytics): the
// analytics server is a host that is not rebuilt; this plain stand-in sends nothing.
package com.umeng.analytics;

import android.content.Context;

/** Custom analytics events. */
public class MobclickAgent {

    /** Counts one event of that id; the stand-in drops it. */
    public static void onEvent(Context context, String eventID) {
    }
}
