package com.caldanor.nmg.ui.activity;

import android.os.Bundle;

import com.caldanor.core.util.AppUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.ui.fragment.IdcardAuthFragment;

/**
 * Real-name verification: hosts IdcardAuthFragment (which has its own back button and title) in
 * R.id.container. The optional extra "type" ("1" or "-1" from ShowCodeActivity) is kept as given.
 */
public class CheckAuthenticationActivity extends BaseActivity {

    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_container;
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        type = extras.getString("type", "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        AppUtil.replaceFragment(R.id.container, getSupportFragmentManager(), IdcardAuthFragment.newInstance(), false);
    }
}
