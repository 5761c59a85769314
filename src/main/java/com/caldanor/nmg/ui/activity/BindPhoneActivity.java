package com.caldanor.nmg.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.ui.fragment.GetCodeFragment;

/**
 * Changing the account's phone: the new number gets a RESET code, entered in VerifyCodeFragment
 * (page type 4), which changes the number and then closes this screen.
 */
public class BindPhoneActivity extends BaseActivity {

    private EditText phoneEt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_verify;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("更换手机号");
        phoneEt = findViewById(R.id.et_phone);
        phoneEt.setHint("请输入新手机号");
        findViewById(R.id.tv_next).setOnClickListener(v -> GetCodeFragment.sendCode(this, this::isFinishing,
                getSupportFragmentManager(), phoneEt.getText().toString().trim(), "third", "RESET", 4));
    }
}
