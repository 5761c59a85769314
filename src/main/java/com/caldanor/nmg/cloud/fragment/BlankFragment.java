/*
 * Full-page message screen whose only content is the text passed to newInstance. The text is
 * stored in arguments so it survives recreation, and a missing argument shows an empty text.
 */
package com.caldanor.nmg.cloud.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caldanor.core.util.AppUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseFragment;

/**
 * 空白提示页：盖在页面上显示一句提示（如"您暂无处方记录"），返回键退回原页面
 */
public class BlankFragment extends BaseFragment {

    public static BlankFragment newInstance(String message) {
        Bundle args = new Bundle();
        args.putString("message", message);
        BlankFragment fragment = new BlankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blank;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        View root = getView();
        ((TextView) root.findViewById(R.id.tv_blank_message)).setText(getArguments() == null ? "" : getArguments().getString("message", ""));
        // Back goes through the host fragment manager via AppUtil, not through the activity's
        // onBackPressed used by the other screens here.
        root.findViewById(R.id.iv_back).setOnClickListener(v -> AppUtil.popBackStack(getHostFragmentManager()));
    }
}
