/*
 * Reuses the phone-verify layout. The typed phone, trimmed, goes to GetCodeFragment.sendCode with
 * "third", the scene "ADD_RELATION" and page type 5. The later request combines the member's
 * details from the extras with the phone, code and code token passed back by the verify step.
 */
package com.caldanor.nmg.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.bean.BaseResult;
import com.caldanor.nmg.ui.fragment.GetCodeFragment;
import com.caldanor.nmg.ui.fragment.VerifyCodeFragment;
import com.caldanor.nmg.util.BeanSerializer;
import com.caldanor.nmg.util.LoadingUtil;
import com.caldanor.nmg.util.ResultSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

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
        // Missing extras become empty strings, which are still sent as they are in the add
        // request.
        name = extras.getString("name", "");
        idCard = extras.getString("idCard", "");
        relation = extras.getString("relation", "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("验证成员手机号");
        phoneEt = findViewById(R.id.et_phone);
        // Page type 5 is what routes the entered code back to submitVerifyCode on this activity.
        findViewById(R.id.tv_next).setOnClickListener(v -> GetCodeFragment.sendCode(this, this::isFinishing,
                getSupportFragmentManager(), phoneEt.getText().toString().trim(), "third", "ADD_RELATION", 5));
    }

    /**
     * Called by VerifyCodeFragment (page type 5) with the entered code.
     */
    public void submitVerifyCode(String phone, String code, String codeToken, VerifyCodeFragment.ActionListener listener) {
        // BeanSerializer.jsonBody takes alternating keys and values, so each name is followed by
        // its value. The phone sent is the one passed in by the verify step, not re-read from
        // phoneEt.
        LoadingUtil.show(this);
        ServiceManager.getInstance().create(this, NmgApiService.class)
                .postBooleanWithBody("api/v2/user/person/add", BeanSerializer.jsonBody("name", name, "idCard", idCard,
                        "relation", relation, "mobile", phone, "code", code, "token", codeToken))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<BaseResult<Boolean>>(this::isFinishing, "添加失败") {
                    @Override
                    protected boolean isDone(BaseResult<Boolean> result) {
                        // Only an item equal to Boolean.TRUE counts as done; a false or null item
                        // does not.
                        return Boolean.TRUE.equals(result.getItem());
                    }

                    @Override
                    protected void onDone(BaseResult<Boolean> result) {
                        ToastUtil.show("添加成功", true);
                        // Event 26 goes out before finish, so listeners learn of the new member as
                        // this screen closes.
                        EventBus.getDefault().post(new EventMessage<>(26));
                        finish();
                    }
                });
    }
}
