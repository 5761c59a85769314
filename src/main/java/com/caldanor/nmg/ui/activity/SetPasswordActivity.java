package com.caldanor.nmg.ui.activity;

import android.os.Bundle;

import com.caldanor.core.util.AppUtil;
import com.caldanor.core.util.SpUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.ui.fragment.VerifyCodeFragment;

/**
 * Setting the health password (安全口令): VerifyCodeFragment (page type 6) verifies the account's
 * phone, then SetHealthPwdFragment takes the new password. Both have their own back button.
 */
public class SetPasswordActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_container;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        AppUtil.replaceFragment(R.id.container, getSupportFragmentManager(),
                VerifyCodeFragment.newInstance(6, SpUtil.get("ownusermobile", "").toString(), ""), false);
    }
}
