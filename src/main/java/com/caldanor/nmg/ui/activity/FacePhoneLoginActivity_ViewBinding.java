/*
 * Connects FacePhoneLoginActivity's views to its fields and click handler. The constructor looks
 * up each view in source and stores the typed views in the target's fields. It sends clicks on
 * seven views to target.viewClick. unbind may run only once: it clears those fields and listeners
 * so the views no longer lead back to the activity. source must already contain every id looked
 * up, or the constructor throws.
 */
package com.caldanor.nmg.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.core.view.CustomClearEditText;
import com.caldanor.nmg.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the bound target and the clickable views, so that unbind can undo exactly what the
 * constructor did.
 */
public class FacePhoneLoginActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a second unbind sees null and throws.
     */
    private FacePhoneLoginActivity target;

    /**
     * Kept only so unbind can remove their click listeners. The last three have no field on the
     * target.
     */
    private View loginOrGetCodeLayoutView;
    private View phonePwdOrCodeLoginTvView;
    private View llWxloginView;
    private View tvMsbLoginView;
    private View ivFacePhoneBackView;
    private View llFaceLoginView;
    private View tvForgetPwView;

    @UiThread
    public FacePhoneLoginActivity_ViewBinding(final FacePhoneLoginActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: looked up once, then cast into its field and given its
        // listener.
        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is missing from source
        // or the view has another type. The quoted name appears in that message.
        target.phoneInputLayout = Utils.findRequiredViewAsType(source, R.id.phone_input_layout, "field 'phoneInputLayout'", TextInputLayout.class);
        target.pwdLayout = Utils.findRequiredViewAsType(source, R.id.pwd_input_layout, "field 'pwdLayout'", TextInputLayout.class);
        target.loginPwdEt = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'loginPwdEt'", CustomClearEditText.class);
        view = Utils.findRequiredView(source, R.id.ll_login_or_get_code, "field 'loginOrGetCodeLayout' and method 'viewClick'");
        // castView checks the view already found against LinearLayout and throws, naming the
        // field, if it does not match.
        target.loginOrGetCodeLayout = Utils.castView(view, R.id.ll_login_or_get_code, "field 'loginOrGetCodeLayout'", LinearLayout.class);
        loginOrGetCodeLayoutView = view;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag among all its instances
        // and re-enables it with a post to the main thread. A second click on any of these views
        // before that post runs is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        target.loginPhoneEt = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'loginPhoneEt'", CustomClearEditText.class);
        target.validatePhoneMsg = Utils.findRequiredViewAsType(source, R.id.tv_phone_error_msg, "field 'validatePhoneMsg'", TextView.class);
        target.forgetPwdLayout = Utils.findRequiredViewAsType(source, R.id.ll_forget_pwd, "field 'forgetPwdLayout'", LinearLayout.class);
        target.newUserHintTv = Utils.findRequiredViewAsType(source, R.id.tv_new_user_hint, "field 'newUserHintTv'", TextView.class);
        target.userAgreementTv = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'userAgreementTv'", TextView.class);
        // Same pattern as above: one lookup, a cast, and a listener that hands the clicked view to
        // the same viewClick as v.
        view = Utils.findRequiredView(source, R.id.tv_phone_pwd_or_code_login, "field 'phonePwdOrCodeLoginTv' and method 'viewClick'");
        target.phonePwdOrCodeLoginTv = Utils.castView(view, R.id.tv_phone_pwd_or_code_login, "field 'phonePwdOrCodeLoginTv'", TextView.class);
        phonePwdOrCodeLoginTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        target.loginOrGetCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_login_or_get_code, "field 'loginOrGetCodeTv'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_wx_login, "field 'llWxlogin' and method 'viewClick'");
        target.llWxlogin = Utils.castView(view, R.id.ll_wx_login, "field 'llWxlogin'", LinearLayout.class);
        llWxloginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        target.loginLoadingGifIv = Utils.findRequiredViewAsType(source, R.id.iv_login_loading_gif, "field 'loginLoadingGifIv'", ImageView.class);
        target.cbSel = Utils.findRequiredViewAsType(source, R.id.cb_sel, "field 'cbSel'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_msb_login, "field 'tvMsbLogin' and method 'viewClick'");
        target.tvMsbLogin = Utils.castView(view, R.id.tv_msb_login, "field 'tvMsbLogin'", TextView.class);
        tvMsbLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        target.tvUserPrivate = Utils.findRequiredViewAsType(source, R.id.tv_user_private, "field 'tvUserPrivate'", TextView.class);
        target.tvChildPrivate = Utils.findRequiredViewAsType(source, R.id.tv_child_private, "field 'tvChildPrivate'", TextView.class);
        target.llAgreement = Utils.findRequiredViewAsType(source, R.id.ll_agreement, "field 'llAgreement'", LinearLayout.class);
        // The back, face-login and forget-password views get only a listener, since the target has
        // no field for them.
        view = Utils.findRequiredView(source, R.id.iv_face_phone_back, "method 'viewClick'");
        ivFacePhoneBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_face_login, "method 'viewClick'");
        llFaceLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_pw, "method 'viewClick'");
        tvForgetPwView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FacePhoneLoginActivity target = this.target;
        // A second call to unbind fails fast here instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binding holds no activity reference afterwards.
        this.target = null;

        // Nulling the target's fields lets the views be collected while the activity lives on. The
        // activity's code must not use these fields after unbind.
        target.phoneInputLayout = null;
        target.pwdLayout = null;
        target.loginPwdEt = null;
        target.loginOrGetCodeLayout = null;
        target.loginPhoneEt = null;
        target.validatePhoneMsg = null;
        target.forgetPwdLayout = null;
        target.newUserHintTv = null;
        target.userAgreementTv = null;
        target.phonePwdOrCodeLoginTv = null;
        target.loginOrGetCodeTv = null;
        target.container = null;
        target.llWxlogin = null;
        target.loginLoadingGifIv = null;
        target.cbSel = null;
        target.tvMsbLogin = null;
        target.tvUserPrivate = null;
        target.tvChildPrivate = null;
        target.llAgreement = null;

        // Removing each listener drops the anonymous class that captured target, so the views no
        // longer reference the activity.
        loginOrGetCodeLayoutView.setOnClickListener(null);
        loginOrGetCodeLayoutView = null;
        phonePwdOrCodeLoginTvView.setOnClickListener(null);
        phonePwdOrCodeLoginTvView = null;
        llWxloginView.setOnClickListener(null);
        llWxloginView = null;
        tvMsbLoginView.setOnClickListener(null);
        tvMsbLoginView = null;
        ivFacePhoneBackView.setOnClickListener(null);
        ivFacePhoneBackView = null;
        llFaceLoginView.setOnClickListener(null);
        llFaceLoginView = null;
        tvForgetPwView.setOnClickListener(null);
        tvForgetPwView = null;
    }
}
