/*
 * Shows the advice and suggestion string extras of a consultation in two text views under a fixed
 * title. readExtras stores them before initData writes them.
 */
package com.caldanor.nmg.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseActivity;

/**
 * The doctor's conclusion of a consultation: the advice and suggestion extras.
 */
public class ConclusionActivity extends BaseActivity {

    private String advice;
    private String suggestion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conclusion;
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        // A missing extra gives null, which the TextView shows as empty text.
        advice = extras.getString("advice");
        suggestion = extras.getString("suggestion");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("问诊结论");
        ((TextView) findViewById(R.id.tv_advice)).setText(advice);
        ((TextView) findViewById(R.id.tv_suggestion)).setText(suggestion);
    }
}
