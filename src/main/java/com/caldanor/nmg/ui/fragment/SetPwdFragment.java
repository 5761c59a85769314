/*
 * Collects a new password twice, requires it to be non-empty and both entries to match after
 * trimming, then posts it with the phone, code and token from the arguments to the password-change
 * endpoint. newInstance packs those four values into a Bundle, initData reads them back and wires
 * the back and confirm buttons, and submit runs the request on the io scheduler and handles the
 * result on the main thread.
 */
package com.caldanor.nmg.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.util.AppUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseFragment;
import com.caldanor.nmg.bean.BaseResult;
import com.caldanor.nmg.util.BeanSerializer;
import com.caldanor.nmg.util.LoadingUtil;
import com.caldanor.nmg.util.ResultSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sets the login password of phone with the SMS code and its token (from VerifyCodeFragment: type 0
 * a new account without password, 1 a forgotten password, 3 a change while signed in). Afterwards
 * type 3 closes its screen; the others return to the login form to sign in with the password.
 */
public class SetPwdFragment extends BaseFragment {

    /**
     * Left at 0, with the strings null, when the fragment has no arguments Bundle, because
     * initData only reads them when one exists.
     */
    private int type;
    private String phone;
    private String code;
    private String token;
    private EditText pwdEt;
    private EditText pwdAgainEt;

    /**
     * The Bundle keys written here are the ones initData reads, so renaming one on a single side
     * silently leaves that field at its default.
     */
    public static SetPwdFragment newInstance(int type, String phone, String code, String token) {
        SetPwdFragment fragment = new SetPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("phone", phone);
        bundle.putString("code", code);
        bundle.putString("token", token);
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
            type = bundle.getInt("type");
            phone = bundle.getString("phone");
            code = bundle.getString("code");
            token = bundle.getString("token");
        }
        // initData reads the inflated view through getView(), so it must run after the view is
        // created; a null root would throw on the next line.
        View root = getView();
        ((TextView) root.findViewById(R.id.tv_set_pwd_title)).setText("设置登录密码");
        pwdEt = root.findViewById(R.id.et_set_pwd);
        pwdAgainEt = root.findViewById(R.id.et_set_pwd_again);
        root.findViewById(R.id.iv_back).setOnClickListener(v -> AppUtil.popBackStack(getHostFragmentManager()));
        root.findViewById(R.id.tv_set_pwd_confirm).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Both entries are trimmed before comparing, so " abc " and "abc" count as the same
        // password, and the trimmed form is what gets sent.
        String pwd = pwdEt.getText().toString().trim();
        if (StringUtil.isEmpty(pwd)) {
            ToastUtil.show("请输入密码", false);
            return;
        }
        if (!pwd.equals(pwdAgainEt.getText().toString().trim())) {
            ToastUtil.show("两次输入的密码不一致", false);
            return;
        }
        LoadingUtil.show(context);
        // The phone number travels under the "account" key, next to the SMS code and token from
        // the earlier step.
        ServiceManager.getInstance().create(context, NmgApiService.class)
                .postBooleanWithBody("api/v2/user/user/password/change",
                        BeanSerializer.jsonBody("account", phone, "code", code, "password", pwd, "token", token))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<BaseResult<Boolean>>(() -> context == null, "密码设置失败") {
                    // Only a result whose item is Boolean.TRUE counts as done, so a null or false
                    // item never reaches onDone.
                    @Override
                    protected boolean isDone(BaseResult<Boolean> result) {
                        return Boolean.TRUE.equals(result.getItem());
                    }

                    @Override
                    protected void onDone(BaseResult<Boolean> result) {
                        ToastUtil.show("密码设置成功", true);
                        // The cast assumes the fragment's context is an Activity; finishing it
                        // closes the whole screen rather than popping one fragment.
                        if (type == 3) {
                            ((Activity) context).finish();
                        } else {
                            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the
                            // host manager's back stack, leaving only what was shown before the
                            // first entry was added.
                            getHostFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    }
                });
    }
}
