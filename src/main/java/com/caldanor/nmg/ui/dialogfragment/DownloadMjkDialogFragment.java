package com.caldanor.nmg.ui.dialogfragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;

/**
 * 提示下载"蒙健康"APP，"去下载"用浏览器打开下载页
 */
public class DownloadMjkDialogFragment extends DialogFragment {

    private static final String TAG = "DownloadMjkDialogFragment";

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.SharedDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.shared_dialog_common, container, false);
        ((TextView) root.findViewById(R.id.tv_dialog_title)).setText(R.string.shared_mjk_title);
        TextView contentView = root.findViewById(R.id.tv_dialog_content);
        contentView.setText(R.string.shared_mjk_content);
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        contentView.setPadding(padding, 0, padding, 0);

        TextView cancelView = root.findViewById(R.id.tv_dialog_left);
        cancelView.setText(R.string.shared_cancel);
        cancelView.setTextColor(ContextCompat.getColor(requireContext(), R.color.shared_dialog_cancel));
        cancelView.setOnClickListener(v -> dismissAllowingStateLoss());

        TextView downloadView = root.findViewById(R.id.tv_dialog_right);
        downloadView.setText(R.string.shared_mjk_download);
        downloadView.setTextColor(ContextCompat.getColor(requireContext(), R.color.shared_dialog_confirm));
        downloadView.setOnClickListener(v -> {
            Context context = getContext();
            dismissAllowingStateLoss();
            if (context != null) {
                openDownloadPage(context);
            }
        });
        return root;
    }

    private static void openDownloadPage(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.shared_mjk_download_url)));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("未安装浏览器");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * context需为FragmentActivity，页面已结束或已保存状态时不显示
     */
    public void showDialog(Context context) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        FragmentManager manager = activity.getSupportFragmentManager();
        if (activity.isFinishing() || manager.isStateSaved()) {
            return;
        }
        show(manager, TAG);
    }

    public static class Builder {

        public DownloadMjkDialogFragment build() {
            return new DownloadMjkDialogFragment();
        }
    }
}
