/*
 * Centred confirmation dialog with an optional title, content text, and either a confirm button
 * alone or confirm plus cancel. A Builder gathers texts, colours, layout and the confirm callback,
 * and build() puts itself into the fragment's builder field. onCreate applies cancelable, and
 * onCreateView lays out the views from the builder. The field is not saved, so a recreated
 * instance finds it null and dismisses itself unless a subclass refills it in onAttach. show and
 * the static showIn display the dialog only while the hosting activity can still take a fragment
 * transaction.
 */
package com.caldanor.nmg.ui.dialogfragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.caldanor.core.util.ScreenUtil;
import com.caldanor.nmg.R;

/**
 * 通用提示框：标题、内容，一个或两个按钮（取消 + 确定）。
 * 用法：CommonDialogFragment.newBuilder() ... build().show(context)
 */
public class CommonDialogFragment extends DialogFragment {

    private static final String TAG = "CommonDialogFragment";

    /**
     * 确定按钮回调
     */
    public interface ConfirmListener {
        void confirm();
    }

    /**
     * Set by build() or by a subclass's onAttach; null after recreation unless refilled.
     */
    Builder builder;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.SharedDialog);
        if (builder == null) {
            //页面重建后回调已丢失，不再显示
            dismissAllowingStateLoss();
            // Returns before reading builder.cancelable, which would otherwise dereference the
            // null builder.
            return;
        }
        // false makes both the back key and a tap outside leave the dialog open.
        setCancelable(builder.cancelable);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.shared_dialog_common, container, false);
        if (builder == null) {
            return root;
        }
        TextView titleView = root.findViewById(R.id.tv_dialog_title);
        TextView contentView = root.findViewById(R.id.tv_dialog_content);
        TextView leftView = root.findViewById(R.id.tv_dialog_left);
        TextView rightView = root.findViewById(R.id.tv_dialog_right);
        View buttonDivider = root.findViewById(R.id.v_dialog_button_divider);

        // A null or empty title hides the title view, leaving the content at the top.
        if (TextUtils.isEmpty(builder.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(builder.title);
        }
        contentView.setText(builder.content);
        contentView.setGravity(builder.gravity);
        // The builder keeps padding in dp; here it is converted to pixels and truncated by the int
        // cast.
        int horizontal = (int) ScreenUtil.dpToPx(requireContext(), builder.paddingHorizontal);
        int vertical = (int) ScreenUtil.dpToPx(requireContext(), builder.paddingVertical);
        contentView.setPadding(horizontal, vertical, horizontal, vertical);

        //确定按钮默认在右，setLeftHighlighted(true)时在左
        TextView confirmView = builder.leftHighlighted ? leftView : rightView;
        TextView cancelView = builder.leftHighlighted ? rightView : leftView;

        confirmView.setText(builder.confirmText);
        // 0 means setConfirmColor was never called, so the shared confirm colour is used;
        // otherwise the given colour resource is used.
        int confirmColor = builder.confirmColor != 0 ? builder.confirmColor : R.color.shared_dialog_confirm;
        confirmView.setTextColor(ContextCompat.getColor(requireContext(), confirmColor));
        confirmView.setOnClickListener(v -> {
            // Same order as the bottom sheet: capture the listener, dismiss, then call it.
            ConfirmListener listener = builder.confirmListener;
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.confirm();
            }
        });

        // Single-button mode hides cancel and the divider, leaving only the confirm view on
        // whichever side leftHighlighted picked.
        if (builder.singleButton) {
            cancelView.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        } else {
            cancelView.setText(builder.cancelText);
            cancelView.setTextColor(ContextCompat.getColor(requireContext(), R.color.shared_dialog_cancel));
            // Cancel only dismisses; there is no cancel callback.
            cancelView.setOnClickListener(v -> dismissAllowingStateLoss());
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // 80% of the screen width: a display 1080 pixels wide gives an 864-pixel dialog, and
            // the height wraps the content.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * context需为FragmentActivity，页面已结束或已保存状态时不显示
     */
    public void show(Context context) {
        showIn(this, context, TAG);
    }

    /**
     * Static and public so subclasses can show under their own tag; a context that is not a
     * FragmentActivity is ignored without any message.
     */
    public static void showIn(DialogFragment dialog, Context context, String tag) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        FragmentManager manager = activity.getSupportFragmentManager();
        // A finishing activity or saved state would make the show transaction fail, so the dialog
        // is skipped.
        if (activity.isFinishing() || manager.isStateSaved()) {
            return;
        }
        dialog.show(manager, tag);
    }

    /**
     * Defaults: confirm 确定, cancel 取消, cancelable, centred content, 20 dp horizontal padding and
     * no vertical padding.
     */
    public static class Builder {
        private String title;
        private String content;
        private String confirmText = "确定";
        private String cancelText = "取消";
        /**
         * Stays 0 until set, and onCreateView reads 0 as "use the default colour".
         */
        @ColorRes
        private int confirmColor;
        private ConfirmListener confirmListener;
        private boolean singleButton;
        private boolean cancelable = true;
        private boolean leftHighlighted;
        private int gravity = Gravity.CENTER;
        private int paddingHorizontal = 20;
        private int paddingVertical = 0;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        /**
         * @param colorRes 确定按钮文字颜色
         */
        public Builder setConfirmColor(@ColorRes int colorRes) {
            this.confirmColor = colorRes;
            return this;
        }

        public Builder setConfirmListener(ConfirmListener listener) {
            this.confirmListener = listener;
            return this;
        }

        /**
         * true时只显示确定按钮
         */
        public Builder setSingleButton(boolean singleButton) {
            this.singleButton = singleButton;
            return this;
        }

        /**
         * false时返回键和点外部都不能关闭
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * true时确定按钮（高亮）放在左边，取消放在右边
         */
        public Builder setLeftHighlighted(boolean leftHighlighted) {
            this.leftHighlighted = leftHighlighted;
            return this;
        }

        /**
         * 内容文字的对齐方式，默认居中
         */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * 内容的左右、上下内边距，单位dp
         */
        public Builder setPadding(int horizontal, int vertical) {
            this.paddingHorizontal = horizontal;
            this.paddingVertical = vertical;
            return this;
        }

        /**
         * The builder itself is stored, so changes made to it after build but before the view is
         * created still reach the dialog.
         */
        public CommonDialogFragment build() {
            CommonDialogFragment fragment = new CommonDialogFragment();
            fragment.builder = this;
            return fragment;
        }
    }
}
