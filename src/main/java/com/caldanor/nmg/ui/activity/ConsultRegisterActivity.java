/*
 * Reuses CloudModelActivity's screen, carrying only the type extra and using a fixed title.
 */
package com.caldanor.nmg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 云诊室挂号: hosts ConsultRegisterFragment for the city code given to {@link #start}.
 */
public class ConsultRegisterActivity extends CloudModelActivity {

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, ConsultRegisterActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        // Set after super.readExtras, which read a null title because start puts no title extra.
        // initData then shows this one.
        title = "云诊室挂号";
    }
}
