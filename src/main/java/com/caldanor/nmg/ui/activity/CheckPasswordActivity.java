package com.caldanor.nmg.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the health password (安全口令) before a protected page opens again: the server answers a
 * right password with a token, kept with its expiry (the keys NavigationHelper reads), then the
 * entrance passed as JSON in extra "bean" is opened.
 */
public class CheckPasswordActivity extends BaseActivity {

    /** How long a checked password stays valid. */
    private static final long VALID_MILLIS = 30 * 60 * 1000L;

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
        if (StringUtil.isEmpty(password)) {
            ToastUtil.show("请输入安全口令", false);
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoadingUtil.show(this);
        ServiceManager.getInstance().create(this, NmgApiService.class)
                .postStringResult("api/v2/user/auth/code/check",
                        RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResult<String>>() {
                    @Override
                    public void onFailure(ApiException e) {
                        LoadingUtil.dismiss();
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.show(e.msg, false);
                    }

                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        LoadingUtil.dismiss();
                        if (isFinishing()) {
                            return;
                        }
                        if (result != null && result.getCode() == 0 && !StringUtil.isEmpty(result.getItem())) {
                            SpUtil.put("healthAuthenticationToken", result.getItem());
                            SpUtil.put("authenticationTokenValide", new SimpleDateFormat("yyyy-MM-dd HH:mm")
                                    .format(new Date(System.currentTimeMillis() + VALID_MILLIS)));
                            if (!StringUtil.isEmpty(beanJson)) {
                                NavigationHelper.openHealthAuthenticatedLink(
                                        BeanSerializer.fromJson(beanJson, AppEntranceBean.class), CheckPasswordActivity.this);
                            }
                            finish();
                        } else {
                            ToastUtil.show(result != null ? result.getMessage() : "安全口令错误", false);
                        }
                    }
                });
    }
}
