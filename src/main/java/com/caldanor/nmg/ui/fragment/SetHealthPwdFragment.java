/*
 * Takes a new health password twice and posts it with the phone, the verified code and the page
 * type from its arguments. submit checks the two entries locally before any request. Only a reply
 * that ResultSubscriber accepts runs onDone, which saves the flag and finishes the host activity.
 */
package com.caldanor.nmg.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseFragment;
import com.caldanor.nmg.bean.BaseResult;
import com.caldanor.nmg.bean.ResetHealthPwdBean;
import com.caldanor.nmg.util.BeanSerializer;
import com.caldanor.nmg.util.LoadingUtil;
import com.caldanor.nmg.util.ResultSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sets the health password (安全口令) after VerifyCodeFragment has checked the phone's code (type 2
 * from there). Success stores isHealthPwd and closes the screen.
 */
public class SetHealthPwdFragment extends BaseFragment {

    private String code;
    private String phone;
    /**
     * Sent to the server as the type field of the reset body; 0 when no arguments were set.
     */
    private int type;
    private EditText pwdEt;
    private EditText pwdAgainEt;

    public static SetHealthPwdFragment newInstance(String code, String phone, int type) {
        SetHealthPwdFragment fragment = new SetHealthPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("phone", phone);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_pwd;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            code = bundle.getString("code");
            phone = bundle.getString("phone");
            type = bundle.getInt("type");
        }
        View root = getView();
        ((TextView) root.findViewById(R.id.tv_set_pwd_title)).setText("设置安全口令");
        pwdEt = root.findViewById(R.id.et_set_pwd);
        pwdAgainEt = root.findViewById(R.id.et_set_pwd_again);
        // Back finishes the whole host activity instead of popping this fragment; context is cast
        // to Activity here and in onDone.
        root.findViewById(R.id.iv_back).setOnClickListener(v -> ((Activity) context).finish());
        root.findViewById(R.id.tv_set_pwd_confirm).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Both entries are trimmed before the checks, so "abc " and "abc" match and an all-blank
        // entry counts as empty.
        String pwd = pwdEt.getText().toString().trim();
        if (StringUtil.isEmpty(pwd)) {
            ToastUtil.show("请输入安全口令", false);
            return;
        }
        if (!pwd.equals(pwdAgainEt.getText().toString().trim())) {
            ToastUtil.show("两次输入的安全口令不一致", false);
            return;
        }
        LoadingUtil.show(context);
        // The JSON body is built from alternating keys and values: mobile, code, password and
        // type.
        ServiceManager.getInstance().create(context, NmgApiService.class)
                .postResetHealthPwd("api/v2/user/auth/code/reset",
                        BeanSerializer.jsonBody("mobile", phone, "code", code, "password", pwd, "type", type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<BaseResult<ResetHealthPwdBean>>(() -> context == null, "安全口令设置失败") {
                    @Override
                    protected void onDone(BaseResult<ResetHealthPwdBean> result) {
                        // The flag is saved as true only on success; a failed request leaves the
                        // stored value unchanged.
                        SpUtil.put("isHealthPwd", true);
                        ToastUtil.show("安全口令设置成功", true);
                        ((Activity) context).finish();
                    }
                });
    }
}
