/*
 * Looks up installed package information through PackageManager; each public method goes through
 * getPackageInfo and maps a missing package to 0, an empty string or false.
 */
package com.caldanor.nmg.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 已安装应用信息：本应用的版本号/版本名，以及某个包是否已安装
 */
public class AppInstallChecker {

    /**
     * 本应用已安装的versionCode，取不到时为0
     */
    public static int getInstalledVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 本应用已安装的versionName，取不到时为空串
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 包名为packageName的应用是否已安装
     */
    public static boolean isInstalled(Context context, String packageName) {
        // An empty or null package name returns false without querying PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return getPackageInfo(context, packageName) != null;
    }

    /**
     * Flags 0 request only the basic package information; a NameNotFoundException becomes null,
     * which the callers turn into their defaults.
     */
    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
