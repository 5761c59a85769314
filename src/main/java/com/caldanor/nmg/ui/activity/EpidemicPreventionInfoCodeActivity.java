/*
 * Shows the information code string passed as the result extra in one text view under a fixed
 * title. start packs the string, and readExtras reads it back before initData sets the text.
 */
package com.caldanor.nmg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseActivity;

/**
 * The epidemic-prevention information code read by the scanner.
 */
public class EpidemicPreventionInfoCodeActivity extends BaseActivity {

    private String result;

    public static void start(Context context, String result) {
        Intent intent = new Intent(context, EpidemicPreventionInfoCodeActivity.class);
        intent.putExtra("result", result);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_epidemic_prevention_info_code;
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        // Without a result extra this is null, and setText(null) leaves the text view empty.
        result = extras.getString("result");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("防疫信息码");
        ((TextView) findViewById(R.id.tv_code)).setText(result);
    }
}
