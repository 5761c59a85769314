package com.caldanor.nmg.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseFragment;
import com.caldanor.nmg.ui.activity.FacePhoneLoginActivity;

/**
 * The second tab: the signed-in account's name and phone from the saved login, or a login entry
 * (opens FacePhoneLoginActivity) when signed out. Refreshed whenever the tab shows and after a
 * login (MainActivity.refreshLoginState).
 */
public class FragmentUserCenter extends BaseFragment {
    private View userInfoView;
    private TextView userNameView;
    private TextView userPhoneView;
    private TextView loginView;

    public static FragmentUserCenter getInstance() {
        return new FragmentUserCenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_center;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        userInfoView = getView().findViewById(R.id.ll_user_info);
        userNameView = getView().findViewById(R.id.tv_user_name);
        userPhoneView = getView().findViewById(R.id.tv_user_phone);
        loginView = getView().findViewById(R.id.tv_user_login);
        loginView.setOnClickListener(v -> launchActivity(FacePhoneLoginActivity.class));
        showLoginState(context);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        showLoginState(context);
    }

    /** Shows the saved account (own* keys of the saved login) or, signed out, the login entry. */
    public void showLoginState(Context context) {
        if (loginView == null || context == null) {
            return;
        }
        boolean loggedIn = (boolean) SpUtil.get("isrealogin", false);
        if (loggedIn) {
            String name = SpUtil.get("ownusername", "").toString();
            userNameView.setText(StringUtil.isEmpty(name) ? "未填写姓名" : name);
            userPhoneView.setText(SpUtil.get("ownusermobile", "").toString());
            userInfoView.setVisibility(View.VISIBLE);
            loginView.setVisibility(View.GONE);
        } else {
            userInfoView.setVisibility(View.GONE);
            loginView.setVisibility(View.VISIBLE);
        }
    }
}
