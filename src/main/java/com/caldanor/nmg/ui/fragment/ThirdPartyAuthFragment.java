/*
 * Shows the requesting app's name, description, scope lines and notes from the ThirdAppAuthBean
 * passed to newInstance. Butterknife binds the four TextViews and routes both buttons to onClick;
 * agree calls acknowledge, which posts the app id and scope as JSON to the OAuth acknowledge
 * endpoint. On a confirmed result the fragment pops itself and, when hosted by WebBrowserActivity,
 * asks it to load its page; refuse finishes the activity.
 */
package com.caldanor.nmg.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.api.OAuthApi;
import com.caldanor.nmg.base.BaseFragment;
import com.caldanor.nmg.bean.BaseResult;
import com.caldanor.nmg.bean.ThirdAppAuthBean;
import com.caldanor.nmg.ui.activity.WebBrowserActivity;
import com.caldanor.nmg.util.LoadingUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方应用授权页：盖在网页之上，展示申请授权的应用和权限。
 * 同意后提交确认授权，成功则移除本页并由 WebBrowserActivity 加载网页；拒绝则关闭网页。
 */
public class ThirdPartyAuthFragment extends BaseFragment {
    /**
     * Shared by newInstance and initData, so the key written and the key read cannot drift apart.
     */
    private static final String ARG_AUTH_BEAN = "authBean";

    @BindView(R.id.tv_auth_name)
    TextView tvAuthName;
    @BindView(R.id.tv_auth_desc)
    TextView tvAuthDesc;
    @BindView(R.id.tv_auth_scope)
    TextView tvAuthScope;
    @BindView(R.id.tv_auth_notes)
    TextView tvAuthNotes;

    /**
     * Remains null when there are no arguments or no bean was stored; acknowledge then sends empty
     * strings for both fields.
     */
    private ThirdAppAuthBean authBean;

    public static ThirdPartyAuthFragment newInstance(ThirdAppAuthBean bean) {
        ThirdPartyAuthFragment fragment = new ThirdPartyAuthFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_AUTH_BEAN, bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_third_party_auth;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            authBean = (ThirdAppAuthBean) bundle.getSerializable(ARG_AUTH_BEAN);
        }
        // Without a bean the TextViews keep whatever text the layout gives them.
        if (authBean == null) {
            return;
        }
        tvAuthName.setText(authBean.getName());
        tvAuthDesc.setText(authBean.getDesc());
        // Scope lines get a "· " bullet, so {"read profile", "", "phone"} becomes "· read
        // profile\n· phone".
        tvAuthScope.setText(joinLines(authBean.getContent(), "· "));
        tvAuthNotes.setText(joinLines(authBean.getNotes(), ""));
    }

    /**
     * Joins the non-empty entries with newlines, each prefixed; a null array or one holding only
     * null or empty strings yields "".
     */
    private String joinLines(String[] lines, String prefix) {
        StringBuilder builder = new StringBuilder();
        if (lines != null) {
            for (String line : lines) {
                if (StringUtil.isEmpty(line)) {
                    continue;
                }
                // The newline is added before every kept entry except the first, so the result
                // never starts or ends with a separator.
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(prefix).append(line);
            }
        }
        return builder.toString();
    }

    @OnClick({R.id.btn_auth_agree, R.id.btn_auth_refuse})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_auth_agree) {
            acknowledge();
        } else if (view.getId() == R.id.btn_auth_refuse) {
            // getActivity() is null once the fragment is detached, so the refuse tap then does
            // nothing.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * 确认授权，成功后加载网页
     */
    private void acknowledge() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only logged, and the request is still sent with whatever fields were
        // put before it.
        try {
            jsonObject.put("appId", authBean == null ? "" : authBean.getAppId());
            jsonObject.put("scope", authBean == null ? "" : authBean.getScope());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // Both callbacks below dismiss this loading indicator before doing anything else.
        LoadingUtil.show(getActivity());
        ServiceManager.getInstance().create(context, OAuthApi.class)
                .acknowledge(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResult<Boolean>>() {
                    @Override
                    public void onFailure(ApiException e) {
                        LoadingUtil.dismiss();
                        // A null context means the fragment is no longer attached, so the failure
                        // toast is skipped.
                        if (context != null) {
                            ToastUtil.show("授权失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<Boolean> response) {
                        LoadingUtil.dismiss();
                        FragmentActivity activity = getActivity();
                        // Results arriving after the fragment is detached or the activity has
                        // begun finishing are dropped, after the loading indicator is dismissed.
                        if (context == null || activity == null || activity.isFinishing()) {
                            return;
                        }
                        // Success needs all three: a non-null response, code 0 and an item equal
                        // to Boolean.TRUE; anything else shows the failure toast.
                        if (response != null && response.getCode() == 0 && Boolean.TRUE.equals(response.getItem())) {
                            // Pops the activity's top back stack entry, which removes this page
                            // when it was added to the back stack, before the page underneath is
                            // loaded.
                            activity.getSupportFragmentManager().popBackStack();
                            if (activity instanceof WebBrowserActivity) {
                                ((WebBrowserActivity) activity).loadPageByType();
                            }
                        } else {
                            ToastUtil.show("授权失败，请稍后再试");
                        }
                    }
                });
    }
}
