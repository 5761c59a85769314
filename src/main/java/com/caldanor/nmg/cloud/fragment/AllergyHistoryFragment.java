/*
 * Collects an allergy answer and an illness description for one appointment, saves them, and then
 * requests a payment page that opens in the in-app browser. The two requests run one after the
 * other. saveIllness shows the loading indicator and calls openPayment only on a 200 answer;
 * openPayment then closes the indicator whatever its outcome. The appointment id arrives through
 * fragment arguments, and the relation id comes from the stored cloudrid preference.
 */
package com.caldanor.nmg.cloud.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.base.BaseFragment;
import com.caldanor.nmg.cloud.bean.BaseCloudBean;
import com.caldanor.nmg.util.LoadingUtil;
import com.caldanor.nmg.util.NavigationHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约成功后填写过敏史和病情，保存后打开支付页（requestCode 100，支付页返回后
 * CloudOfficeAppointActivity 进入视频问诊列表）
 */
public class AllergyHistoryFragment extends BaseFragment {

    /**
     * Read from arguments in initData. It is empty when none was given, and is then still sent as
     * is.
     */
    private String registerId;

    /**
     * Arguments survive fragment recreation, unlike plain fields, so the id is kept through it.
     */
    public static AllergyHistoryFragment newInstance(String registerId) {
        Bundle args = new Bundle();
        args.putString("registerId", registerId);
        AllergyHistoryFragment fragment = new AllergyHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_allergy_history;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        registerId = getArguments() == null ? "" : getArguments().getString("registerId", "");
        View root = getView();
        ((TextView) root.findViewById(R.id.tv_left_title)).setText("病情描述");
        root.findViewById(R.id.iv_back).setOnClickListener(v -> requireActivity().onBackPressed());
        root.findViewById(R.id.tv_submit).setOnClickListener(v -> saveIllness());
    }

    private RequestBody json(JSONObject json) {
        return RequestBody.create(MediaType.parse("application/json"), json.toString());
    }

    private void saveIllness() {
        View root = getView();
        // Only the yes button decides; with neither button checked the answer is treated as no.
        boolean allergy = ((RadioButton) root.findViewById(R.id.rb_allergy_yes)).isChecked();
        String allergyText = ((EditText) root.findViewById(R.id.et_allergy)).getText().toString().trim();
        String illness = ((EditText) root.findViewById(R.id.et_illness)).getText().toString().trim();
        // Illness is required after trimming: three spaces, for example, become empty, show a
        // toast and send nothing. Allergy detail may be empty.
        if (StringUtil.isEmpty(illness)) {
            ToastUtil.show("请填写病情描述", false);
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("registerId", registerId);
            body.put("allergyHistory", allergy ? "1" : "0");
            // Detail text is dropped unless yes is checked, so text typed before switching to no
            // is not sent.
            body.put("allergyDetail", allergy ? allergyText : "");
            body.put("illnessDesc", illness);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stays up across both requests. Every exit path in the two callbacks closes it, except a
        // 200 save, which leaves that to openPayment.
        LoadingUtil.show(context);
        ServiceManager.getInstance().create(context, NmgApiService.class)
                .saveIllness(json(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseCloudBean>() {
                    @Override
                    public void onSuccess(BaseCloudBean bean) {
                        if (context == null) {
                            LoadingUtil.dismiss();
                            return;
                        }
                        if (bean.getCode() == 200) {
                            openPayment();
                        } else {
                            LoadingUtil.dismiss();
                            ToastUtil.show(StringUtil.isEmpty(bean.getMsg()) ? "保存失败" : bean.getMsg(), false);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        LoadingUtil.dismiss();
                        if (context != null) {
                            ToastUtil.show(StringUtil.isEmpty(e.msg) ? "保存失败" : e.msg, false);
                        }
                    }
                });
    }

    private void openPayment() {
        JSONObject body = new JSONObject();
        try {
            body.put("registerId", registerId);
            // Same stored id as the appointment's relationshipId, but sent here under the key
            // relationId.
            body.put("relationId", SpUtil.get("cloudrid", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServiceManager.getInstance().create(context, NmgApiService.class)
                .payH5(json(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseCloudBean<String>>() {
                    @Override
                    public void onSuccess(BaseCloudBean<String> bean) {
                        // Closed first, so the indicator is gone whether the browser opens or an
                        // error shows.
                        LoadingUtil.dismiss();
                        if (context == null) {
                            return;
                        }
                        // When the code is not 200 or isEmpty rejects the data, the toast shows
                        // msg or a default text instead.
                        if (bean.getCode() == 200 && !StringUtil.isEmpty(bean.getData())) {
                            // The cast requires the host context to be a BaseActivity.
                            NavigationHelper.openWebBrowser((BaseActivity) context, bean.getData(), "支付", "",
                                    true, "", "", false);
                        } else {
                            ToastUtil.show(StringUtil.isEmpty(bean.getMsg()) ? "支付失败" : bean.getMsg(), false);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        LoadingUtil.dismiss();
                        if (context != null) {
                            ToastUtil.show(StringUtil.isEmpty(e.msg) ? "支付失败" : e.msg, false);
                        }
                    }
                });
    }
}
