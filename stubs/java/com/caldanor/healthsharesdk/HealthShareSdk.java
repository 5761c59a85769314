// Stand-in for com.caldanor.healthsharesdk.HealthShareSdk (the maker's WeChat login/share SDK, not
// served by Maven Central): WeChat is a host app; it counts as installed only when the package
// com.tencent.mm is installed, and this stand-in never receives a WeChat answer.
package com.caldanor.healthsharesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/** WeChat login and share. */
public class HealthShareSdk {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    private static volatile String lastSharedUrl;

    private final Context context;

    private HealthShareSdk(Context context) {
        this.context = context;
    }

    public static HealthShareSdk getInstance(Context context) {
        return new HealthShareSdk(context);
    }

    /** Whether WeChat (package com.tencent.mm) is installed. */
    public boolean isWxInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Asks WeChat for a login. WeChat's answer (an auth code) would come back through WeChat's
     * callback screen; there is no WeChat here, so none comes.
     */
    public void loginWithWx() {
    }

    /**
     * Shares a web page (title, description, link, thumbnail url) to WeChat. There is no WeChat
     * here: the share is only kept, see {@link #getLastSharedUrl()}.
     */
    public void shareWebPage(Activity activity, String title, String content, String url, String imageUrl) {
        lastSharedUrl = url;
    }

    /** Stand-in only: the link of the last page shared, or null. */
    public static String getLastSharedUrl() {
        return lastSharedUrl;
    }

    /** Hands a screen's result to the SDK (share/login screens it started); none here. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
