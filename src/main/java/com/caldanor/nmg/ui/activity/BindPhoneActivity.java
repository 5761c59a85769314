package com.caldanor.nmg.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.AppUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.bean.BaseResult;
import com.caldanor.nmg.ui.fragment.VerifyCodeFragment;
import com.caldanor.nmg.util.CityConfigUtil;
import com.caldanor.nmg.util.LoadingUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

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
        findViewById(R.id.tv_next).setOnClickListener(v -> sendCode());
    }

    private void sendCode() {
        String phone = phoneEt.getText().toString().trim();
        if (!CityConfigUtil.isMobileNumber(phone)) {
            ToastUtil.show("请输入正确的手机号", false);
            return;
        }
        LoadingUtil.show(this);
        ServiceManager.getInstance().create(this, NmgApiService.class)
                .fetchResult("api/v2/user/sms/token/third?mob=" + phone + "&typ=RESET")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResult>() {
                    @Override
                    public void onFailure(ApiException e) {
                        LoadingUtil.dismiss();
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.show(e.msg, false);
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        LoadingUtil.dismiss();
                        if (isFinishing()) {
                            return;
                        }
                        if (result != null && result.getCode() == 0 && result.getItem() != null
                                && !StringUtil.isEmpty(result.getItem().toString())) {
                            AppUtil.addFragment(R.id.container, getSupportFragmentManager(),
                                    VerifyCodeFragment.newInstance(4, phone, result.getItem().toString()), true);
                        } else {
                            ToastUtil.show(result != null ? result.getMessage() : "验证码发送失败", false);
                        }
                    }
                });
    }
}
