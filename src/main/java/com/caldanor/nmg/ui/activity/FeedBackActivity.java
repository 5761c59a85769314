package com.caldanor.nmg.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caldanor.core.util.AppUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.ui.fragment.FeedBackListFragment;

/**
 * Feedback: hosts FeedBackListFragment in R.id.container; FeedBackDetailFragment is added over it.
 * The fragments set the title through {@link #updateTitle(String, boolean)}.
 */
public class FeedBackActivity extends BaseActivity {

    private TextView historyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        historyView = findViewById(R.id.tv_right_title);
        historyView.setOnClickListener(v -> AppUtil.addFragment(R.id.container, getSupportFragmentManager(),
                FeedBackListFragment.newInstance(), true));
        updateTitle("反馈历史", false);
        AppUtil.replaceFragment(R.id.container, getSupportFragmentManager(), FeedBackListFragment.newInstance(), false);
    }

    /**
     * Sets the title; showHistory shows the "反馈历史" entry at the right of the title bar.
     */
    public void updateTitle(String title, boolean showHistory) {
        setTitle(title);
        if (historyView != null) {
            historyView.setVisibility(showHistory ? View.VISIBLE : View.GONE);
        }
    }
}
