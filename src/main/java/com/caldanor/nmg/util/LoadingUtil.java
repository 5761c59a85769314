/*
 * Keeps at most one loading dialog in the static loadingDialog field. show dismisses any earlier
 * dialog before it creates a new one. dismiss clears the field before it closes the dialog, so
 * later calls see null.
 */
package com.caldanor.nmg.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.caldanor.nmg.R;

/**
 * 全局加载框：同一时间只有一个，show替换前一个，dismiss关闭当前的
 */
public class LoadingUtil {

    private static Dialog loadingDialog;

    /**
     * context需为未结束的Activity，否则不显示
     */
    public static void show(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // Closes the previous dialog so that only one stays on screen.
        dismiss();
        Dialog dialog = new Dialog(context, R.style.SharedLoadingDialog);
        dialog.setContentView(R.layout.shared_dialog_loading);
        //返回键可关闭，点外部不关闭
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // The field is cleared only if it still holds this dialog, so an old dialog closing late
        // cannot erase a newer one.
        dialog.setOnDismissListener(d -> {
            if (loadingDialog == d) {
                loadingDialog = null;
            }
        });
        loadingDialog = dialog;
        dialog.show();
    }

    public static void dismiss() {
        Dialog dialog = loadingDialog;
        // Cleared before dismissing, so the field stays null even if dismiss throws.
        loadingDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                //所在页面已销毁
                e.printStackTrace();
            }
        }
    }
}
