package com.caldanor.nmg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.ui.fragment.ConsultRegisterFragment;

/**
 * 云诊室挂号: hosts ConsultRegisterFragment for the city code given to {@link #start}.
 */
public class ConsultRegisterActivity extends BaseActivity {

    private String type;

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, ConsultRegisterActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consult_register;
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        type = extras.getString("type");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("云诊室挂号");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ConsultRegisterFragment.newInstance(null, type))
                    .commit();
        }
    }
}
