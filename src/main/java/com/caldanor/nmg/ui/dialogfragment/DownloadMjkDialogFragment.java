/*
 * Asks the user to get another app. It is a CommonDialogFragment whose texts and confirm action
 * are rebuilt from resources in onAttach, so unlike the base dialog it still shows after
 * recreation. Confirm opens the download page in a browser.
 */
package com.caldanor.nmg.ui.dialogfragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;

/**
 * 提示下载"蒙健康"APP，"去下载"用浏览器打开下载页
 */
public class DownloadMjkDialogFragment extends CommonDialogFragment {

    private static final String TAG = "DownloadMjkDialogFragment";

    public static Builder builder() {
        return new Builder();
    }

    /**
     * 文字来自资源，每次附着时（包括页面重建后）重新设置
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so the parent sees a non-null builder and keeps the
        // dialog instead of dismissing it.
        builder = newBuilder()
                .setTitle(context.getString(R.string.shared_mjk_title))
                .setContent(context.getString(R.string.shared_mjk_content))
                .setCancelText(context.getString(R.string.shared_cancel))
                .setConfirmText(context.getString(R.string.shared_mjk_download))
                .setConfirmListener(() -> openDownloadPage(context));
    }

    private static void openDownloadPage(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.shared_mjk_download_url)));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("未安装浏览器");
        }
    }

    /**
     * context需为FragmentActivity，页面已结束或已保存状态时不显示
     */
    public void showDialog(Context context) {
        showIn(this, context, TAG);
    }

    public static class Builder {

        /**
         * Carries no settings; it exists only so callers can write builder().build().
         */
        public DownloadMjkDialogFragment build() {
            return new DownloadMjkDialogFragment();
        }
    }
}
