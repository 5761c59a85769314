package com.caldanor.nmg.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.AppUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseFragment;
import com.caldanor.nmg.bean.BaseResult;
import com.caldanor.nmg.util.CityConfigUtil;
import com.caldanor.nmg.util.LoadingUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks for the phone of a password reset (type 1) and sends it a CHANGE_PASSWORD code; the code is
 * entered in VerifyCodeFragment with the same type.
 */
public class GetCodeFragment extends BaseFragment {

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
        root.findViewById(R.id.tv_get_code).setOnClickListener(v -> sendCode());
    }

    private void sendCode() {
        String phone = phoneEt.getText().toString().trim();
        if (!CityConfigUtil.isMobileNumber(phone)) {
            ToastUtil.show("请输入正确的手机号", false);
            return;
        }
        LoadingUtil.show(context);
        ServiceManager.getInstance().create(context, NmgApiService.class)
                .fetchResult("api/v2/user/sms/token/noAuth?mob=" + phone + "&typ=CHANGE_PASSWORD")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResult>() {
                    @Override
                    public void onFailure(ApiException e) {
                        LoadingUtil.dismiss();
                        if (context == null) {
                            return;
                        }
                        ToastUtil.show(e.msg, false);
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        LoadingUtil.dismiss();
                        if (context == null) {
                            return;
                        }
                        if (result != null && result.getCode() == 0 && result.getItem() != null
                                && !StringUtil.isEmpty(result.getItem().toString())) {
                            AppUtil.addFragment(R.id.container, getHostFragmentManager(),
                                    VerifyCodeFragment.newInstance(type, phone, result.getItem().toString()), true);
                        } else {
                            ToastUtil.show(result != null ? result.getMessage() : "验证码发送失败", false);
                        }
                    }
                });
    }
}
