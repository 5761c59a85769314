/*
 * Displays a success or failure icon and text for the verification outcome passed to newInstance,
 * and finishes the hosting activity when the done button is tapped.
 */
package com.caldanor.nmg.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseFragment;

/**
 * The outcome of the real-name verification (shown by IdcardAuthFragment): success or failure
 * and a button that closes the screen. The other two flags are carried as given.
 */
public class ShowStatusFragment extends BaseFragment {

    /**
     * Stays false without an arguments Bundle, so the failure icon and text are shown in that
     * case.
     */
    private boolean success;
    private boolean secondFlag;
    private boolean thirdFlag;

    public static ShowStatusFragment newInstance(boolean success, boolean secondFlag, boolean thirdFlag) {
        ShowStatusFragment fragment = new ShowStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", success);
        bundle.putBoolean("secondFlag", secondFlag);
        bundle.putBoolean("thirdFlag", thirdFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_show_status;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            success = bundle.getBoolean("success");
            secondFlag = bundle.getBoolean("secondFlag");
            thirdFlag = bundle.getBoolean("thirdFlag");
        }
        View root = getView();
        // The icon and the text are both picked from the single success flag, so they always
        // agree.
        root.findViewById(R.id.iv_status).setBackgroundResource(success ? R.drawable.status_success : R.drawable.status_failure);
        ((TextView) root.findViewById(R.id.tv_status)).setText(success ? "认证成功" : "认证失败");
        // The cast assumes context is an Activity; finishing it ends the whole screen, not just
        // this fragment.
        root.findViewById(R.id.tv_status_done).setOnClickListener(v -> ((Activity) context).finish());
    }
}
