/*
 * download checks the activity and URL, asks for storage permission below Android 10 and otherwise
 * shows the update dialog. Its confirm action calls startDownload, which enqueues a
 * DownloadManager request and registers a receiver for completion broadcasts. That receiver
 * matches its own download id, unregisters itself, resolves the saved file's Uri and hands it to
 * install, which opens the system installer.
 */
package com.caldanor.nmg.util;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.ui.dialogfragment.CommonDialogFragment;

/**
 * 应用更新：弹出更新提示，确认后用系统下载器下载安装包，下载完成后打开安装界面。
 * Android 10以下下载到公共Download目录，需要存储权限：没有时先申请（请求码257），
 * 授权结果回到页面的onPermissionsGranted/onPermissionsDenied(257, ...)，由页面再次调用download。
 */
public class AppDownloader {

    /**
     * 存储权限请求码
     */
    public static final int REQUEST_CODE_STORAGE = 257;

    /**
     * Used both for the download request and for the install intent, so the installer gets an APK
     * type.
     */
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * 应用名称
     */
    public static String getAppName(Context context) {
        // Reads the label from the application info, so it is the name shown in the launcher.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * @param description 更新说明
     * @param url         安装包下载地址
     * @param appName     下载通知的标题
     * @param apkName     安装包文件名，为空时用 appName.apk
     * @param isNecessary 强制更新：没有"以后再说"，提示框不能关闭
     */
    public static void download(Activity activity, String description, String url, String appName,
                                String apkName, boolean isNecessary) {
        // A missing or finishing activity or an empty URL returns without any message.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(url)) {
            return;
        }
        // From Android 10 the file goes to the app-specific directory, which needs no storage
        // permission, so this check is skipped there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
            // No dialog is shown on this path; the page calls download again after the grant.
            return;
        }
        // An empty apkName with appName "Foo" gives "Foo.apk"; a null appName would give
        // "null.apk".
        final String fileName = TextUtils.isEmpty(apkName) ? appName + ".apk" : apkName;
        // The application context is captured for the confirm action so the download and receiver
        // do not hold on to the activity after it is closed.
        final Context appContext = activity.getApplicationContext();
        // With isNecessary true the dialog has only the confirm button and cannot be dismissed, so
        // the user must update.
        CommonDialogFragment.newBuilder()
                .setTitle("发现新版本")
                .setContent(description)
                .setGravity(Gravity.START)
                .setConfirmText("立即更新")
                .setCancelText("以后再说")
                .setSingleButton(isNecessary)
                .setCancelable(!isNecessary)
                .setConfirmListener(() -> startDownload(appContext, url, appName, fileName))
                .build()
                .show(activity);
    }

    private static void startDownload(Context context, String url, String appName, String fileName) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Without the download service the user sees a failure toast and nothing is enqueued.
        if (manager == null) {
            ToastUtil.show("下载失败");
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(appName);
        request.setDescription("正在下载新版本");
        request.setMimeType(APK_MIME_TYPE);
        // The system notification stays visible after the download finishes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        } else {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        }
        final long downloadId;
        // Any exception from enqueue shows the failure toast and returns before a receiver is
        // registered.
        try {
            downloadId = manager.enqueue(request);
        } catch (Exception e) {
            ToastUtil.show("下载失败");
            return;
        }
        ToastUtil.show("正在后台下载新版本");

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // DOWNLOAD_COMPLETE is sent for every download, so broadcasts for other ids, or
                // without the extra (giving -1), are ignored.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id != downloadId) {
                    return;
                }
                // Unregistering on the first matching broadcast makes the receiver one-shot; it
                // was registered on the application context, so this undoes that registration.
                ctx.getApplicationContext().unregisterReceiver(this);
                // The Uri is null when the download did not succeed, which is reported as a
                // failure.
                Uri apk = manager.getUriForDownloadedFile(downloadId);
                if (apk == null) {
                    ToastUtil.show("下载失败");
                    return;
                }
                install(ctx, apk);
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From Android 13 the export flag is passed; the receiver is exported because the
        // completion broadcast comes from the system download provider, not this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * 打开系统安装界面（Android 8.0起需要REQUEST_INSTALL_PACKAGES权限）
     */
    private static void install(Context context, Uri apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apk, APK_MIME_TYPE);
        // NEW_TASK is needed because the context may be the application context rather than an
        // activity, and the read grant lets the installer open the downloaded content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show("无法打开安装程序");
        }
    }
}
