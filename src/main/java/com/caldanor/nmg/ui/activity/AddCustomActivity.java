package com.caldanor.nmg.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.event.EventMessage;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adding a family member, step two: the member's phone gets an ADD_RELATION code, entered in
 * VerifyCodeFragment (page type 5), which hands it to {@link #submitVerifyCode}. The member
 * (extras "name", "idCard", "relation" from FamilyIdcardAuthActivity) is then added; success
 * posts event 26.
 */
public class AddCustomActivity extends BaseActivity {

    private String name;
    private String idCard;
    private String relation;
    private EditText phoneEt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_verify;
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        name = extras.getString("name", "");
        idCard = extras.getString("idCard", "");
        relation = extras.getString("relation", "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("验证成员手机号");
        phoneEt = findViewById(R.id.et_phone);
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
                .fetchResult("api/v2/user/sms/token/third?mob=" + phone + "&typ=ADD_RELATION")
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
                                    VerifyCodeFragment.newInstance(5, phone, result.getItem().toString()), true);
                        } else {
                            ToastUtil.show(result != null ? result.getMessage() : "验证码发送失败", false);
                        }
                    }
                });
    }

    /**
     * Called by VerifyCodeFragment (page type 5) with the entered code.
     */
    public void submitVerifyCode(String phone, String code, String codeToken, VerifyCodeFragment.ActionListener listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("name", name);
            body.put("idCard", idCard);
            body.put("relation", relation);
            body.put("mobile", phone);
            body.put("code", code);
            body.put("token", codeToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoadingUtil.show(this);
        ServiceManager.getInstance().create(this, NmgApiService.class)
                .postBooleanWithBody("api/v2/user/person/add",
                        RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResult<Boolean>>() {
                    @Override
                    public void onFailure(ApiException e) {
                        LoadingUtil.dismiss();
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.show(e.msg, false);
                    }

                    @Override
                    public void onSuccess(BaseResult<Boolean> result) {
                        LoadingUtil.dismiss();
                        if (isFinishing()) {
                            return;
                        }
                        if (result != null && result.getCode() == 0 && Boolean.TRUE.equals(result.getItem())) {
                            ToastUtil.show("添加成功", true);
                            EventBus.getDefault().post(new EventMessage<>(26));
                            finish();
                        } else {
                            ToastUtil.show(result != null ? result.getMessage() : "添加失败", false);
                        }
                    }
                });
    }
}
