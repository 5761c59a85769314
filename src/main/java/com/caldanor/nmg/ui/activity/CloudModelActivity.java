/*
 * Shows one consultation model by placing ConsultRegisterFragment, built from the model and type
 * extras, into R.id.container under the title from the title extra. start packs the three strings,
 * and readExtras copies them into fields before initData uses them.
 */
package com.caldanor.nmg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.ui.fragment.ConsultRegisterFragment;

/**
 * One consultation model (first, fever, slow, leaveHospital, outpatient) of a city: hosts
 * ConsultRegisterFragment with the model as its page type, under the entrance's title.
 */
public class CloudModelActivity extends BaseActivity {

    private String model;
    private String type;
    /**
     * Left package-private so ConsultRegisterActivity can replace it in its own readExtras before
     * initData sets the title.
     */
    String title;

    public static void start(Context context, String model, String type, String title) {
        Intent intent = new Intent(context, CloudModelActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consult_register;
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        model = extras.getString("model");
        type = extras.getString("type");
        title = extras.getString("title");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(title);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ConsultRegisterFragment.newInstance(model, type))
                    .commit();
        }
    }
}
