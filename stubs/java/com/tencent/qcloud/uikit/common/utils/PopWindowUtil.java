// Stand-in for Tencent TUIKit 1.x (com.tencent.qcloud.uikit, the chat UI kit over the IM SDK):
// the chat server is a host that is not rebuilt; this plain stand-in lets the code run.
package com.tencent.qcloud.uikit.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

/** The kit's confirm dialogs. */
public class PopWindowUtil {

    /**
     * A dialog with a cancel and a sure button (listener.cancel() / listener.sure(null)); built,
     * not shown: the caller shows it.
     */
    public static AlertDialog buildEnsureDialog(Context context, String title, String content,
                                                String cancel, String sure, final EnsureListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(content)
                .setNegativeButton(cancel, (dialog, which) -> {
                    if (listener != null) {
                        listener.cancel();
                    }
                })
                .setPositiveButton(sure, (dialog, which) -> {
                    if (listener != null) {
                        listener.sure(null);
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.create();
    }

    /**
     * Shows a dialog with the content and a sure button, plus the cancel button when showCancel;
     * back/outside dismiss it only when cancelable. Returns the dialog shown (null if the
     * activity is finishing).
     */
    public static AlertDialog buildCustomDialog(Activity activity, String title, String content,
                                                String cancel, String sure, boolean cancelable,
                                                boolean showCancel, final EnsureListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(content)
                .setCancelable(cancelable)
                .setPositiveButton(sure, (dialog, which) -> {
                    if (listener != null) {
                        listener.sure(null);
                    }
                });
        if (showCancel) {
            builder.setNegativeButton(cancel, (dialog, which) -> {
                if (listener != null) {
                    listener.cancel();
                }
            });
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public interface EnsureListener {
        void sure(Object obj);

        void cancel();
    }
}
