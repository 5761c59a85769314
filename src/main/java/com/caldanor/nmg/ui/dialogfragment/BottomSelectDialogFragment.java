/*
 * Bottom sheet dialog with up to three text options and a cancel row. A BottomSelectBuilder
 * collects the texts and the listener, and build() hands the builder to a new fragment through a
 * plain field, not through arguments. onCreateView reads it to show or hide each row and to route
 * taps. Because that field is lost when the fragment is recreated, a recreated instance dismisses
 * itself; subclasses may refill builder in onAttach, which runs before onCreate.
 */
package com.caldanor.nmg.ui.dialogfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.caldanor.nmg.R;

/**
 * 底部选项框：最多三个选项 + 取消，未设置文字的选项不显示。
 * 用法：BottomSelectDialogFragment.builder() ... build().showDialog(fragmentManager)
 */
public class BottomSelectDialogFragment extends DialogFragment {

    private static final String TAG = "BottomSelectDialogFragment";

    public interface BottomSelectListener {
        void onFirstOptionClick();

        void onSecondOptionClick();

        void onThirdOptionClick();
    }

    /**
     * Holds the texts and the listener; it is null after recreation, which both onCreate and
     * onCreateView check.
     */
    BottomSelectBuilder builder;

    public static BottomSelectBuilder builder() {
        return new BottomSelectBuilder();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created, and onCreate runs ahead of that.
        setStyle(STYLE_NO_TITLE, R.style.SharedBottomSheet);
        if (builder == null) {
            //页面重建后回调已丢失，不再显示
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.shared_dialog_bottom_select, container, false);
        // Dismissal is already pending, so the bare layout is returned without touching the
        // builder.
        if (builder == null) {
            return root;
        }
        // The first option has no divider above it, hence null; options are numbered 1 to 3 for
        // the click dispatch.
        bindOption(root.findViewById(R.id.tv_first_option), null, builder.firstOption, 1);
        bindOption(root.findViewById(R.id.tv_second_option), root.findViewById(R.id.v_second_divider), builder.secondOption, 2);
        bindOption(root.findViewById(R.id.tv_third_option), root.findViewById(R.id.v_third_divider), builder.thirdOption, 3);
        root.findViewById(R.id.tv_cancel_option).setOnClickListener(v -> dismissAllowingStateLoss());
        return root;
    }

    private void bindOption(TextView optionView, View divider, String text, int option) {
        // Null or empty text hides the row and its divider, so setting only the first option gives
        // a one-row sheet.
        if (TextUtils.isEmpty(text)) {
            optionView.setVisibility(View.GONE);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
            return;
        }
        optionView.setText(text);
        optionView.setOnClickListener(v -> {
            // The listener is read before dismissing and called afterwards, so the sheet is
            // already closing when the callback runs; a null listener just closes the sheet.
            BottomSelectListener listener = builder.listener;
            dismissAllowingStateLoss();
            if (listener == null) {
                return;
            }
            if (option == 1) {
                listener.onFirstOptionClick();
            } else if (option == 2) {
                listener.onSecondOptionClick();
            } else {
                // Any option other than 1 or 2, that is 3, reaches the third callback.
                listener.onThirdOptionClick();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // Pins the dialog to the bottom edge at full screen width, with the height wrapping
            // the content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 已保存状态时不显示
     */
    public void showDialog(FragmentManager manager) {
        showDialog(manager, TAG);
    }

    /**
     * Package-private so subclasses can show the sheet under their own tag.
     */
    void showDialog(FragmentManager manager, String tag) {
        // show() after the state is saved would throw, so the request is dropped instead; a null
        // manager is ignored the same way.
        if (manager == null || manager.isStateSaved()) {
            return;
        }
        show(manager, tag);
    }

    public static class BottomSelectBuilder {
        private String firstOption;
        private String secondOption;
        private String thirdOption;
        private BottomSelectListener listener;

        public BottomSelectBuilder setFirstOption(String firstOption) {
            this.firstOption = firstOption;
            return this;
        }

        public BottomSelectBuilder setSecondOption(String secondOption) {
            this.secondOption = secondOption;
            return this;
        }

        public BottomSelectBuilder setThirdOption(String thirdOption) {
            this.thirdOption = thirdOption;
            return this;
        }

        public BottomSelectBuilder setOnSelectListener(BottomSelectListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each build creates a new fragment that holds this builder itself, not a copy.
         */
        public BottomSelectDialogFragment build() {
            BottomSelectDialogFragment fragment = new BottomSelectDialogFragment();
            fragment.builder = this;
            return fragment;
        }
    }
}
