/*
 * Collects a phone number and requests an SMS code for it. initData reads the page type from the
 * arguments and wires the back and send buttons, and the send button calls the static sendCode,
 * which validates the number, shows a loading indicator and issues the request. A reply with a
 * non-empty token pushes VerifyCodeFragment on the host fragment manager.
 */
package com.caldanor.nmg.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.util.AppUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseFragment;
import com.caldanor.nmg.bean.BaseResult;
import com.caldanor.nmg.util.CityConfigUtil;
import com.caldanor.nmg.util.LoadingUtil;
import com.caldanor.nmg.util.ResultSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks for the phone of a password reset (type 1) and sends it a CHANGE_PASSWORD code; the code is
 * entered in VerifyCodeFragment with the same type.
 */
public class GetCodeFragment extends BaseFragment {

    /**
     * Page type from the arguments; stays 0 when the fragment was created without arguments.
     */
    private int type;
    private EditText phoneEt;

    public static GetCodeFragment newInstance(int type) {
        GetCodeFragment fragment = new GetCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_get_code;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        View root = getView();
        phoneEt = root.findViewById(R.id.et_get_code_phone);
        root.findViewById(R.id.iv_back).setOnClickListener(v -> AppUtil.popBackStack(getHostFragmentManager()));
        // The phone text is read and trimmed at click time; the screen callback returns true once
        // context is null.
        root.findViewById(R.id.tv_get_code).setOnClickListener(v -> sendCode(context, () -> context == null,
                getHostFragmentManager(), phoneEt.getText().toString().trim(), "noAuth", "CHANGE_PASSWORD", type));
    }

    /**
     * Sends phone a typ code through api/v2/user/sms/token/{sender} ("third" or "noAuth"); the code
     * token it answers opens VerifyCodeFragment of pageType in R.id.container of fragmentManager.
     */
    public static void sendCode(Context context, ResultSubscriber.Screen screen, FragmentManager fragmentManager,
                                String phone, String sender, String typ, int pageType) {
        // An invalid number stops here with a toast, before any loading indicator or request.
        if (!CityConfigUtil.isMobileNumber(phone)) {
            ToastUtil.show("请输入正确的手机号", false);
            return;
        }
        LoadingUtil.show(context);
        // For example sender "noAuth", typ "CHANGE_PASSWORD" and phone P give the path
        // api/v2/user/sms/token/noAuth?mob=P&typ=CHANGE_PASSWORD.
        ServiceManager.getInstance().create(context, NmgApiService.class)
                .fetchResult("api/v2/user/sms/token/" + sender + "?mob=" + phone + "&typ=" + typ)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<BaseResult>(screen, "验证码发送失败") {
                    @Override
                    protected boolean isDone(BaseResult result) {
                        // Only a non-null item whose string form is non-empty counts as done; any
                        // other reply does not reach onDone.
                        return result.getItem() != null && !StringUtil.isEmpty(result.getItem().toString());
                    }

                    @Override
                    protected void onDone(BaseResult result) {
                        // The item's string form is passed on as the code token, together with
                        // pageType and phone.
                        AppUtil.addFragment(R.id.container, fragmentManager,
                                VerifyCodeFragment.newInstance(pageType, phone, result.getItem().toString()), true);
                    }
                });
    }
}
