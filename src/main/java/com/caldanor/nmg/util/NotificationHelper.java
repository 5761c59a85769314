/*
 * Creates a high-importance notification channel and posts notifications to it. On Android 8.0 and
 * later, initChannel has to run before showNotification, because every notification is built for
 * CHANNEL_ID. Each post takes the next id from a static counter that starts at 1000, so successive
 * notifications get distinct ids and do not replace one another.
 */
package com.caldanor.nmg.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.caldanor.nmg.R;

/**
 * 消息通知：通知渠道 + 发送通知
 */
public class NotificationHelper {

    public static final String CHANNEL_ID = "nmg_message";
    private static final String CHANNEL_NAME = "消息通知";

    /**
     * Shared by all calls and not persisted, so it starts again at 1000 in a new process.
     */
    private static int notificationId = 1000;

    /**
     * Android 8.0起通知必须属于某个渠道，重复创建同一渠道无副作用
     */
    public static void initChannel(Context context) {
        // Channels do not exist below API 26, so nothing is done there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * @param intent 点击通知打开的页面，为null时打开应用
     */
    public static void showNotification(Context context, String title, String content, Intent intent) {
        Context appContext = context.getApplicationContext();
        if (intent == null) {
            // Falls back to the app's launch intent; if that is also null, the notification is
            // posted without a tap action.
            intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
        if (intent != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // FLAG_IMMUTABLE exists from API 23; from API 31 a PendingIntent has to declare
                // its mutability, and this flag does that.
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(appContext, 0, intent, flags));
        }
        // Post-increment posts with the current id and then advances it: the first call uses 1000,
        // the next 1001.
        NotificationManagerCompat.from(appContext).notify(notificationId++, builder.build());
    }
}
