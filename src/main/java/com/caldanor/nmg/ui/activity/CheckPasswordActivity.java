/*
 * An empty password is rejected locally without a request. On success the returned token and an
 * expiry VALID_MILLIS ahead are saved before anything is opened. When extra "bean" is absent or
 * empty, the screen just closes after saving.
 */
package com.caldanor.nmg.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.bean.AppEntranceBean;
import com.caldanor.nmg.bean.BaseResult;
import com.caldanor.nmg.util.BeanSerializer;
import com.caldanor.nmg.util.LoadingUtil;
import com.caldanor.nmg.util.NavigationHelper;
import com.caldanor.nmg.util.ResultSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks the health password (安全口令) before a protected page opens again: the server answers a
 * right password with a token, kept with its expiry (the keys NavigationHelper reads), then the
 * entrance passed as JSON in extra "bean" is opened.
 */
public class CheckPasswordActivity extends BaseActivity {

    /** How long a checked password stays valid. */
    private static final long VALID_MILLIS = 30 * 60 * 1000L;

    /**
     * JSON of the AppEntranceBean to open after a successful check; empty when the extra is
     * absent.
     */
    private String beanJson;
    private EditText passwordEt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_password;
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        beanJson = extras.getString("bean", "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("验证安全口令");
        passwordEt = findViewById(R.id.et_check_password);
        findViewById(R.id.tv_check_confirm).setOnClickListener(v -> checkPassword());
    }

    private void checkPassword() {
        String password = passwordEt.getText().toString();
        // Empty input stops here with a prompt; no request is sent.
        if (StringUtil.isEmpty(password)) {
            ToastUtil.show("请输入安全口令", false);
            return;
        }
        LoadingUtil.show(this);
        ServiceManager.getInstance().create(this, NmgApiService.class)
                .postStringResult("api/v2/user/auth/code/check", BeanSerializer.jsonBody("password", password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<BaseResult<String>>(this::isFinishing, "安全口令错误") {
                    @Override
                    protected boolean isDone(BaseResult<String> result) {
                        // A non-empty item, the token, is the only success signal; an empty or
                        // null item means the password was rejected.
                        return !StringUtil.isEmpty(result.getItem());
                    }

                    @Override
                    protected void onDone(BaseResult<String> result) {
                        SpUtil.put("healthAuthenticationToken", result.getItem());
                        // Expiry is the current time plus 30 minutes, formatted to the minute in
                        // the default time zone; for example, a check at 14:50 stores a value
                        // ending in "15:20". Dropping the seconds can make the stored time up to a
                        // minute earlier than the exact one.
                        SpUtil.put("authenticationTokenValide", new SimpleDateFormat("yyyy-MM-dd HH:mm")
                                .format(new Date(System.currentTimeMillis() + VALID_MILLIS)));
                        // The token is saved before navigating, so the entrance opened here finds
                        // it already stored.
                        if (!StringUtil.isEmpty(beanJson)) {
                            NavigationHelper.openHealthAuthenticatedLink(
                                    BeanSerializer.fromJson(beanJson, AppEntranceBean.class), CheckPasswordActivity.this);
                        }
                        finish();
                    }
                });
    }
}
