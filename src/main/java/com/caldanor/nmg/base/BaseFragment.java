/*
 * Base fragment on QuickFragment that provides empty visibility, reload and event hooks for
 * subclasses to override. Fragment classes are launched through FrameActivity the same way
 * BaseActivity.buildIntent does it. It keeps the attached context, and it offers two gate checks
 * that read stored flags and open the login or authentication screen when a flag is missing.
 */
package com.caldanor.nmg.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caldanor.core.base.QuickFragment;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.util.SpUtil;
import com.caldanor.nmg.ui.activity.CheckAuthenticationActivity;
import com.caldanor.nmg.ui.activity.FacePhoneLoginActivity;
import com.caldanor.nmg.ui.activity.FrameActivity;

/**
 * Fragment基类
 **/

public abstract class BaseFragment extends QuickFragment {

    @Override
    public void onReload() {

    }

    @Override
    protected Intent createIntent(Class<?> fragmentClazz) {
        Intent intent;
        if (BaseFragment.class.isAssignableFrom(fragmentClazz)) {
            // 传入类参数为BaseFragment或其子类, 启动FrameActivity
            intent = new Intent(getActivity(), FrameActivity.class);
            // fragmentClazz作为参数, 在FrameActivity中实例化
            intent.putExtra("fragmentName", fragmentClazz.getName());
        } else {
            // 传入类参数非BaseFragment或其子类, 原样返回
            intent = super.createIntent(fragmentClazz);
        }
        return intent;
    }

    @Override
    protected View getFragmentLoadingView() {
        return null;
    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onEventArrived(EventMessage eventMessage) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept from attach until detach and is set to null before super.onDetach,
        // so it is null whenever the fragment is detached.
        this.context = context;
    }

    @Override
    public void onDetach() {
        context = null;
        super.onDetach();
    }

    /**
     * 判断是否登陆
     */
    public boolean checkRealLogin() {
        // A missing "isrealogin" key defaults to false and counts as not logged in. The method
        // then opens the login screen and returns false, and the caller should stop its action.
        if (!(boolean) SpUtil.get("isrealogin", false)) {
            launchActivity(FacePhoneLoginActivity.class);
            return false;
        }
        return true;
    }

    /**
     * 判断是否登录和认证
     */
    public boolean checkRealAuth() {
        boolean isLogin = (boolean) SpUtil.get("isrealogin", false);
        boolean isAuth = (boolean) SpUtil.get("isrealauth", false);
        // Login is checked before authentication, so a user who is neither logged in nor
        // authenticated is sent only to the login screen. Both flags default to false when absent.
        if (!isLogin) {
            launchActivity(FacePhoneLoginActivity.class);
            return false;
        }
        if (!isAuth) {
            launchActivity(CheckAuthenticationActivity.class);
            return false;
        }
        return true;
    }
}
