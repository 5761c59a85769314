/*
 * Application subclass whose onCreate runs once per process before any screen. It stores itself in
 * a static field for getInstance, then starts the base utilities, the Tencent IM kit, JPush and
 * Umeng, and starts Bugly only when an app id is configured. It also keeps the latest server
 * version recorded by an update check and reports the screen width. getInstance returns null until
 * onCreate has run.
 */
package com.caldanor.nmg;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import cn.jpush.android.api.JPushInterface;

import com.caldanor.core.util.AppUtil;
import com.caldanor.nmg.bean.VersionBean;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.qcloud.uikit.BaseUIKitConfigs;
import com.tencent.qcloud.uikit.TUIKit;
import com.umeng.commonsdk.UMConfigure;

/**
 * 应用入口：保存全局实例，启动时初始化基础库、腾讯IM、极光推送、友盟统计和Bugly
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * 服务器上的最新版本（检查更新发现新版本时记录）
     */
    private VersionBean.Version latestVersion;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the SDK initialisations below, so code they reach can already call
        // getInstance.
        instance = this;
        //基础库（SpUtil、ToastUtil等）使用的全局Context
        AppUtil.init(this);
        //腾讯IM
        TUIKit.init(this, getResources().getInteger(R.integer.im_sdk_app_id), BaseUIKitConfigs.getDefaultConfigs());
        //极光推送
        JPushInterface.init(this);
        //友盟统计
        UMConfigure.init(this, getString(R.string.umeng_app_key), getString(R.string.umeng_channel),
                UMConfigure.DEVICE_TYPE_PHONE, null);
        //Bugly崩溃上报（配置了appId时）
        String buglyAppId = getString(R.string.bugly_app_id);
        if (!buglyAppId.isEmpty()) {
            // The bitwise AND isolates the debuggable bit of the manifest flags, and the result is
            // passed as Bugly's debug switch.
            boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            CrashReport.initCrashReport(getApplicationContext(), buglyAppId, debuggable);
        }
    }

    /**
     * Null until setLatestVersion has been called.
     */
    public VersionBean.Version getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(VersionBean.Version latestVersion) {
        this.latestVersion = latestVersion;
    }

    /**
     * 屏幕宽度，单位px
     */
    public int getScreenWidth() {
        // Read from the current display metrics on each call, so the value follows rotation.
        return getResources().getDisplayMetrics().widthPixels;
    }
}
