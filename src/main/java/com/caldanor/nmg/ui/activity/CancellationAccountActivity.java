/*
 * Reuses the phone-verify layout with the phone field hidden, so the code goes to the stored
 * account phone instead of a typed one. "下一步" adds VerifyCodeFragment with page type 7, the
 * "ownusermobile" preference (empty when unset) and an empty third argument. The server reply
 * counts as success only when its item is true. Local account data is then cleared before the
 * sign-out event goes out.
 */
package com.caldanor.nmg.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.util.AppUtil;
import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.MainActivity;
import com.caldanor.nmg.R;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.bean.BaseResult;
import com.caldanor.nmg.ui.fragment.VerifyCodeFragment;
import com.caldanor.nmg.util.AccountUtil;
import com.caldanor.nmg.util.LoadingUtil;
import com.caldanor.nmg.util.ResultSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Cancelling the account: a notice, then VerifyCodeFragment (page type 7) asks for the code sent to
 * the account's phone and hands it to {@link #cancelAccount}. A cancelled account is signed out
 * (event 2) and the app returns to MainActivity.
 */
public class CancellationAccountActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_verify;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("注销账号");
        // The number comes from preferences, so the input field is hidden rather than validated.
        findViewById(R.id.et_phone).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_notice)).setText("注销后，账号的全部信息将被删除且无法恢复，请谨慎操作。");
        TextView nextView = findViewById(R.id.tv_next);
        nextView.setText("下一步");
        nextView.setOnClickListener(v -> AppUtil.addFragment(R.id.container, getSupportFragmentManager(),
                VerifyCodeFragment.newInstance(7, SpUtil.get("ownusermobile", "").toString(), ""), true));
    }

    /**
     * Called by VerifyCodeFragment (page type 7) with the entered code and its code token.
     */
    public void cancelAccount(String code, String codeToken) {
        LoadingUtil.show(this);
        ServiceManager.getInstance().create(this, NmgApiService.class)
                .cancelUser(code, codeToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<BaseResult<Boolean>>(this::isFinishing, "注销失败") {
                    @Override
                    protected boolean isDone(BaseResult<Boolean> result) {
                        // Only Boolean.TRUE counts as done; a false or null item is treated as a
                        // failed cancellation.
                        return Boolean.TRUE.equals(result.getItem());
                    }

                    @Override
                    protected void onDone(BaseResult<Boolean> result) {
                        ToastUtil.show("账号已注销", true);
                        // Stored account data is cleared before event 2 is posted, so listeners
                        // already see the signed-out state.
                        AccountUtil.clear(CancellationAccountActivity.this);
                        EventBus.getDefault().post(new EventMessage<>(2));
                        Intent intent = new Intent(CancellationAccountActivity.this, MainActivity.class);
                        // CLEAR_TOP with SINGLE_TOP removes the activities above an existing
                        // MainActivity and delivers the intent to that instance instead of
                        // creating a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
    }
}
