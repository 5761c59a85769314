/*
 * Runs a phone login screen with two modes: SMS code (loginType 0) and password (loginType 1). It
 * also offers entry points for face liveness, Wx login through HealthShareSdk, and a web "Msb"
 * login whose code comes back through onActivityResult. Text watchers, focus listeners and the
 * mode toggle share the phoneInvalid and pwdEmpty flags. Together they keep the main button
 * enabled only for a valid number, plus a non-empty password in password mode. Password and
 * web-code logins both end in loginWithToken, which authenticates the token, saves login info,
 * posts EventMessage 1 and then finishes or opens MainActivity depending on fromSource. The
 * agreement checkbox gates the face, Wx, web and main-button actions, and isLoading blocks most
 * other taps while an SMS or password request runs.
 */
package com.caldanor.nmg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.AppUtil;
import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.SpanUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.core.view.CustomClearEditText;
import com.caldanor.healthsharesdk.HealthShareSdk;
import com.caldanor.core.event.EventMessage;
import com.caldanor.nmg.MainActivity;
import com.caldanor.nmg.R;
import com.caldanor.nmg.baiduface.FaceLivenessExpActivity;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.bean.BaseResult;
import com.caldanor.nmg.bean.LoginBean;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.ui.fragment.GetCodeFragment;
import com.caldanor.nmg.ui.fragment.VerifyCodeFragment;
import com.caldanor.nmg.util.CityConfigUtil;
import com.caldanor.nmg.util.LoadingUtil;
import com.caldanor.nmg.util.LoginStateUtil;
import com.tencent.qcloud.uikit.common.utils.PopWindowUtil;

import common.base.lang.util.text.EmptyChecker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

public class FacePhoneLoginActivity extends BaseActivity {

    @BindView(R.id.phone_input_layout)
    public com.google.android.material.textfield.TextInputLayout phoneInputLayout;

    @BindView(R.id.pwd_input_layout)
    public com.google.android.material.textfield.TextInputLayout pwdLayout;

    @BindView(R.id.et_login_pwd)
    public CustomClearEditText loginPwdEt;

    @BindView(R.id.ll_login_or_get_code)
    public LinearLayout loginOrGetCodeLayout;

    @BindView(R.id.et_login_phone)
    public CustomClearEditText loginPhoneEt;

    @BindView(R.id.tv_phone_error_msg)
    public TextView validatePhoneMsg;

    @BindView(R.id.ll_forget_pwd)
    public LinearLayout forgetPwdLayout;

    @BindView(R.id.tv_new_user_hint)
    public TextView newUserHintTv;

    @BindView(R.id.tv_user_agreement)
    public TextView userAgreementTv;


    @BindView(R.id.tv_phone_pwd_or_code_login)
    public TextView phonePwdOrCodeLoginTv;

    @BindView(R.id.tv_login_or_get_code)
    public TextView loginOrGetCodeTv;

    @BindView(R.id.container)
    public FrameLayout container;

    @BindView(R.id.ll_wx_login)
    public LinearLayout llWxlogin;

    @BindView(R.id.iv_login_loading_gif)
    public ImageView loginLoadingGifIv;
    /**
     * readExtras replaces this with the "loginType" extra, and getInt gives 0 when the extra is
     * absent. viewClick and the 103 dialog flip it, and updateViewsForLoginType is called after
     * each change so the views match.
     */
    public int loginType = 0; // 0表示验证码,1表示密码登录
    private GifDrawable loadingGifDrawable = null;

    @BindView(R.id.cb_sel)
    CheckBox cbSel;

    /**
     * Set only by showLoading and hideLoading. While true, the three agreement links and the face,
     * mode-switch, forget-password and Wx clicks return early.
     */
    private boolean isLoading = false;

    @BindView(R.id.tv_msb_login)
    TextView tvMsbLogin;
    @BindView(R.id.tv_user_private)
    TextView tvUserPrivate;
    @BindView(R.id.tv_child_private)
    TextView tvChildPrivate;

    // 密码是否为空
    private boolean pwdEmpty = true;

    /**
     * Read from the "from" extra, default -1. With 0, a successful login only finishes this screen
     * while back or exit opens MainActivity; any other value does the reverse. The value is also
     * forwarded to the face liveness screen.
     */
    private int fromSource = -1;
    @BindView(R.id.ll_agreement)
    LinearLayout llAgreement;
    /**
     * Mirrors cbSel through its change listener and starts false, so every gated action shows the
     * agreement toast until the box is ticked.
     */
    private boolean agreementChecked=false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_phone_login;
    }

    @Override
    protected boolean isTitleVisible() {
        return false;
    }

    /**
     * Written by the phone watcher and read by the password watcher. It starts true so the main
     * button stays off until a valid number is typed.
     */
    private boolean phoneInvalid = true;
    private HealthShareSdk healthShareSdk;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The same instance serves the Wx-installed check below and loginWithWx in viewClick.
        healthShareSdk = HealthShareSdk.getInstance(this);
        // Starts disabled; only the text watchers, the mode toggle and hideLoading turn it back
        // on.
        loginOrGetCodeLayout.setEnabled(false);
        updateViewsForLoginType();
        initLoadingGif();
        loginPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: in code mode, typing a number that isMobileNumber accepts enables the
                // button at once. In password mode it is enabled only if pwdEmpty is already
                // false. Clearing the field sets phoneInvalid and disables it.
                if (s != null && !s.equals("") && s.toString().length() > 0) {
                    // 手机号验证
                    if (CityConfigUtil.isMobileNumber(s.toString())) {
                        phoneInvalid = false;
                        if (loginType == 0) {
                            loginOrGetCodeLayout.setEnabled(true);
                        } else {
                            if (!pwdEmpty) {
                                loginOrGetCodeLayout.setEnabled(true);
                            } else {
                                loginOrGetCodeLayout.setEnabled(false);
                            }
                        }
                    } else {
                        phoneInvalid = true;
                        loginOrGetCodeLayout.setEnabled(false);
                    }
                } else {
                    phoneInvalid = true;
                    loginOrGetCodeLayout.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // On focus the phone line turns yellow; on blur a non-empty invalid number shows the red
        // error state.
        loginPhoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onPhoneFocusChanged(hasFocus);
            }
        });
        // Only restyles the underline and hint; the password is never validated beyond being
        // non-empty.
        loginPwdEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loginPwdEt.setBackground(getResources().getDrawable(R.drawable.bottom_yellow_line));
                } else {
                    loginPwdEt.setBackground(getResources().getDrawable(R.drawable.bottom_gray_line));
                }
                pwdLayout.setHintTextAppearance(R.style.TextInputAppTheme);
            }
        });
        loginPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the phone watcher: a non-empty password enables the button only while
                // phoneInvalid is false.
                if (s != null && !s.equals("") && s.toString().length() > 0) {
                    pwdEmpty = false;
                    if (!phoneInvalid) { // 手机号有效
                        loginOrGetCodeLayout.setEnabled(true);
                    } else {    // 手机号无效
                        loginOrGetCodeLayout.setEnabled(false);
                    }
                } else {
                    pwdEmpty = true;
                    loginOrGetCodeLayout.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cbSel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreementChecked=isChecked;
            }
        });

        // Each span opens WebViewActivity with a fixed agreement page under the "url" key, using
        // the same highlight color and 《 》 delimiters, and each ignores taps while isLoading.
        SpanUtil.setSpan(userAgreementTv, getString(R.string.user_agreement_str), new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (isLoading) {
                    return;
                }
                Bundle bundle = new Bundle();
                //蒙健康用户服务协议
                bundle.putString("url", "https://agreement.example/http_agree/neimeng/useragre.html");
                openActivity(WebViewActivity.class, bundle);
            }
        }, getResources().getColor(R.color.color_FB942D), "《", "》");

        SpanUtil.setSpan(tvUserPrivate, getString(R.string.user_private_str), new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (isLoading) {
                    return;
                }
                Bundle bundle = new Bundle();
                //蒙健康隐私政策
                bundle.putString("url", "https://agreement.example/http_agree/neimeng/privpoli.html");
                openActivity(WebViewActivity.class, bundle);
            }
        }, getResources().getColor(R.color.color_FB942D), "《", "》");
        SpanUtil.setSpan(tvChildPrivate, getString(R.string.user_child_private), new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (isLoading) {
                    return;
                }
                Bundle bundle = new Bundle();
                //儿童隐私政策
                bundle.putString("url", "https://agreement.example/http_agree/neimeng/childagree.html");
                openActivity(WebViewActivity.class, bundle);
            }
        }, getResources().getColor(R.color.color_FB942D), "《", "》");

        //判断手机是否安装微信客户端
        if (!healthShareSdk.isWxInstalled()) {//如果未安装微信客户端
            // Only dims the button; it stays clickable, and viewClick still calls loginWithWx when
            // the client is missing.
            llWxlogin.setAlpha(0.5f);
        } else {
            llWxlogin.setAlpha(1f);
        }
    }

    @Override
    protected void onEventComing(EventMessage event) {
        super.onEventComing(event);
        // An event with code 22 must carry a String; it is handed to handleWxCode on the UI thread
        // because the event may arrive on another thread.
        if (event != null && event.getCode() == 22) {
            String code = (String) event.getData();
            runOnUiThread(() -> handleWxCode(code));
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden when the touch lands outside the focused EditText,
        // and the event then takes the normal dispatch path.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // For every other action this repeats the default Activity dispatch, the window first and
        // then onTouchEvent. The user-interaction callback skipped here is made only for
        // ACTION_DOWN anyway.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Any loginType other than 0 or 1 leaves the views unchanged. The main button's enabled state
     * is not touched here, so callers set it themselves.
     */
    public void updateViewsForLoginType() {
        if (loginType == 0) {
            pwdLayout.setVisibility(View.GONE);
            forgetPwdLayout.setVisibility(View.GONE);
            newUserHintTv.setVisibility(View.VISIBLE);
            loginOrGetCodeTv.setText("获取验证码");
            phonePwdOrCodeLoginTv.setText("手机号密码登录");
        } else if (loginType == 1) {
            pwdLayout.setVisibility(View.VISIBLE);
            forgetPwdLayout.setVisibility(View.VISIBLE);
            newUserHintTv.setVisibility(View.GONE);
            loginOrGetCodeTv.setText("登录");
            phonePwdOrCodeLoginTv.setText("手机号验证码登录");
        }
    }

    /**
     * The GIF is created once and reused; showLoading and hideLoading only toggle the view's
     * visibility.
     */
    public void initLoadingGif() {
        try {
            if (loadingGifDrawable == null) {
                loadingGifDrawable = new GifDrawable(getResources(), R.drawable.login_loading);
            }
            // The decoder is native: where its library cannot load (a JVM run) no GIF is shown.
        } catch (IOException | LinkageError e) {
            e.printStackTrace();
        }
        if (loadingGifDrawable != null) {
            // Limits the animation to 10 loops instead of an endless one.
            loadingGifDrawable.setLoopCount(10);
            loginLoadingGifIv.setImageDrawable(loadingGifDrawable);
        }
    }

    @Override
    protected void readExtras(Bundle arguments) {
        super.readExtras(arguments);
        //0表示验证码登录，1表示密码登录
        loginType = arguments.getInt("loginType");
        fromSource = arguments.getInt("from", -1);
    }

    /**
     * One ButterKnife handler for seven views, branching on the clicked view's id.
     */
    @OnClick({R.id.iv_face_phone_back, R.id.ll_face_login, R.id.ll_login_or_get_code,
            R.id.ll_wx_login, R.id.tv_forget_pw, R.id.tv_msb_login, R.id.tv_phone_pwd_or_code_login})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_face_phone_back:
                exitOrGoMain();
                break;
            case R.id.ll_face_login:
                if (isLoading) {
                    return;
                }
                // The face flow needs the agreement ticked. It passes "resource" as "0" plus
                // fromSource so the liveness screen knows the origin.
                if (!agreementChecked) {
                    ToastUtil.show("请先勾选《蒙健康用户服务协议》、《蒙健康隐私政策》和《蒙健康儿童隐私政策》", false);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("resource", "0");
                bundle.putInt("from",fromSource);
                openActivity(FaceLivenessExpActivity.class, bundle);
                break;
            case R.id.tv_phone_pwd_or_code_login://验证码OR密码登录
                if (isLoading) {
                    return;
                }
                // Recomputes the button state for the mode being entered. Example: phone valid and
                // password empty, switching to password mode disables the button; switching back
                // to code mode enables it, since only the phone counts there.
                String phone = loginPhoneEt.getText().toString().trim();
                String pwd = loginPwdEt.getText().toString();
                if (loginType == 0) {
                    loginType = 1;
                    if (CityConfigUtil.isPhoneNumber(phone) && (!StringUtil.isEmpty(pwd))) {
                        loginOrGetCodeLayout.setEnabled(true);
                    } else {
                        loginOrGetCodeLayout.setEnabled(false);
                    }
                } else if (loginType == 1) {
                    loginType = 0;
                    if (CityConfigUtil.isPhoneNumber(phone)) {
                        loginOrGetCodeLayout.setEnabled(true);
                    } else {
                        loginOrGetCodeLayout.setEnabled(false);
                    }
                }
                updateViewsForLoginType();
                break;
            case R.id.tv_forget_pw://找回密码
                if (isLoading) {
                    return;
                }
                // Shows GetCodeFragment with argument 1 in the container over the form; the code
                // path in sendSmsCode passes 0 to its own fragment.
                AppUtil.addFragment(R.id.container, getSupportFragmentManager(),
                        GetCodeFragment.newInstance(1), true);
                break;
            case R.id.tv_msb_login:
                openMsbWebLogin();
                break;
            case R.id.ll_login_or_get_code: // 获取验证码或登录
                // There is no isLoading check here because showLoading has already disabled this
                // button. loginByPassword re-checks the agreement itself.
                if (!agreementChecked) {
                    ToastUtil.show("请先勾选《蒙健康用户服务协议》、《蒙健康隐私政策》和《蒙健康儿童隐私政策》", false);
                    return;
                }
                if (loginType == 0) {
                    sendSmsCode(loginPhoneEt.getText().toString().trim());
                } else if (loginType == 1) { // 密码登录
                    loginByPassword();
                }
                break;
            case R.id.ll_wx_login: // 微信登录
                if (isLoading) {
                    return;
                }
                if (!agreementChecked) {
                    ToastUtil.show("请先勾选《蒙健康用户服务协议》、《蒙健康隐私政策》和《蒙健康儿童隐私政策》", false);
                    return;
                }
                // The Wx login is refused without a network connection, after the agreement check.
                if (!CaldanorNetUtil.isNetworkConnected(this)) {
                    ToastUtil.show("设备当前未联网，请检查网络设置", false);
                    return;
                }
                healthShareSdk.loginWithWx();
                break;
            default:
                break;
        }
    }

    public boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {//判断输入框是否被点击
                return false;
            }
            // 使EditText触发一次失去焦点事件
            v.setFocusable(false);
            v.setFocusableInTouchMode(true);
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 matches startActivityForResult in openMsbWebLogin. A result with no
        // Intent is ignored; otherwise its "code" extra is exchanged for a token.
        if (requestCode == 9) {
            if (data == null) {
                return;
            }
            Bundle extras = data.getExtras();
            String code = extras.getString("code");
            loginByMsbCode(code);
        }
    }

    //通过网页登录返回的code登录
    private void loginByMsbCode(String code) {
        // Uses the LoadingUtil dialog rather than showLoading, so isLoading and the main button
        // are unchanged during this request.
        LoadingUtil.show(this);
        ServiceManager.getInstance().create(this, NmgApiService.class)
                .verifyCode("api/v2/user-nmg/msb/code/login",code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResult<String>>() {
                    @Override
                    public void onFailure(ApiException e) {
                        if(isFinishing()){
                            return;
                        }
                        LoadingUtil.dismiss();
                        ToastUtil.show(e.msg,false);
                    }

                    @Override
                    public void onSuccess(BaseResult<String> baseResult) {
                        LoadingUtil.dismiss();
                        if(isFinishing()){
                            return;
                        }
                        // An empty or missing token ends the flow silently, with the dialog
                        // already dismissed.
                        if(baseResult==null||EmptyChecker.isEmpty(baseResult.getItem())){
                            return;
                        }
                        String token = baseResult.getItem();
                        loginWithToken(token);
                    }
                });
    }

    //获取验证码
    public void sendSmsCode(String mobile) {
        // The mobile is appended to the query string as typed (trimmed). showLoading blocks
        // further taps until one of the callbacks calls hideLoading.
        showLoading();
        ServiceManager.getInstance().create(this, NmgApiService.class).fetchResult("api/v2/user/sms/token/noAuth?mob=" + mobile + "&typ=LOGIN")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResult>() {
                    @Override
                    public void onFailure(ApiException e) {
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.show(e.msg, false);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(BaseResult response) {
                        if (isFinishing()) {
                            return;
                        }
                        hideLoading();
                        if (response != null) {
                            if (response.getCode() == 0) {
                                // A code of 0 opens VerifyCodeFragment only when the item is
                                // non-empty; the item's string form is passed on as its third
                                // argument. A code of 0 with an empty item leaves the form as it
                                // was.
                                if (response.getItem() != null && !StringUtil.isEmpty(response.getItem().toString())) {
                                    ToastUtil.show(response.getMessage(), true);
                                    //跳转到验证码填写页面，登录功能
                                    AppUtil.addFragment(R.id.container, getSupportFragmentManager(), VerifyCodeFragment.newInstance(
                                            0, mobile, response.getItem().toString()), true);
                                }
                            } else {
                                ToastUtil.show(response.getMessage(), false);
                            }
                        } else {
                            ToastUtil.show("验证码发送失败", false);
                        }
                    }
                });
    }

    /**
     * Builds a JSON body {"account": phone, "password": password}, both trimmed. A JSONException
     * is only logged, and whatever was put before it is still sent.
     */
    private RequestBody buildLoginBody() {
        JSONObject loginBody = new JSONObject();
        try {
            loginBody.put("account", loginPhoneEt.getText().toString().trim());
            loginBody.put("password", loginPwdEt.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), loginBody.toString());
    }

    /**
     * Re-checks the agreement, which also guards any caller that bypasses viewClick.
     */
    void loginByPassword() {
        if(!agreementChecked){
            ToastUtil.show("请先勾选《蒙健康用户服务协议》、《蒙健康隐私政策》和《蒙健康儿童隐私政策》", false);
            return;
        }
        showLoading();
        ServiceManager.getInstance().create(this, NmgApiService.class)
                .postStringResult("api/v2/user/login/pwd", buildLoginBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResult<String>>() {
                    @Override
                    public void onFailure(ApiException e) {
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.show(e.msg, false);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(BaseResult<String> response) {
                        if (isFinishing()) {
                            return;
                        }
                        hideLoading();
                        if (response != null) {
                            if (response.getCode() == 0) {
                                // Only a non-empty token is stored under "h_token" and then
                                // authenticated; an empty one gives a failure toast.
                                String token = response.getItem();
                                if (!StringUtil.isEmpty(token)) {
                                    SpUtil.put("h_token", token);
                                    loginWithToken(token);
                                } else {
                                    ToastUtil.show("登录失败", false);
                                }
                            } else if (response.getCode() == 103) {
                                // A code of 103 opens a two-button dialog. Confirming only
                                // switches the screen to code mode; cancelling does nothing.
                                PopWindowUtil.buildCustomDialog(FacePhoneLoginActivity.this, "",
                                        "当前手机号尚未注册爱健康账号，请先注册", "取消", "立即注册",
                                        false, true, new PopWindowUtil.EnsureListener() {
                                            @Override
                                            public void sure(Object param) {
                                                loginType = 0;
                                                updateViewsForLoginType();
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        });
                            } else {
                                // Any other code shows the server message and clears stored login
                                // info.
                                ToastUtil.show(response.getMessage(), false);
                                LoginStateUtil.clearLoginInfo();
                            }
                        } else {
                            ToastUtil.show("登录失败", false);
                            LoginStateUtil.clearLoginInfo();
                        }
                    }
                });
    }

    /**
     * Blurring with an empty field or a valid number restores the gray style. Example: leaving the
     * field with "12345" shows the red error state.
     */
    public void onPhoneFocusChanged(boolean hasFocus) {
        String phone = loginPhoneEt.getText().toString().trim();
        if (hasFocus) {
            updatePhoneFieldStyle(true);
        } else {
            if (StringUtil.isEmpty(phone) || CityConfigUtil.isMobileNumber(phone)) { // 为空或手机号有效
                updatePhoneFieldStyle(false);
            } else {
                showPhoneError();
            }
        }
    }

    /**
     * 显示手机号错误提醒
     */
    public void showPhoneError() {
        validatePhoneMsg.setVisibility(View.VISIBLE);
        loginPhoneEt.setBackground(getResources().getDrawable(R.drawable.bottom_red_line));
        phoneInputLayout.setHintTextAppearance(R.style.TextInputErrorAppTheme);
    }

    /**
     * Always hides the error text. isYellow picks the focused yellow underline, otherwise the idle
     * gray one.
     */
    public void updatePhoneFieldStyle(boolean isYellow) {
        validatePhoneMsg.setVisibility(View.GONE);
        if (isYellow) {
            loginPhoneEt.setBackground(getResources().getDrawable(R.drawable.bottom_yellow_line));
        } else {
            loginPhoneEt.setBackground(getResources().getDrawable(R.drawable.bottom_gray_line));
        }
        phoneInputLayout.setHintTextAppearance(R.style.TextInputAppTheme);
    }

    /**
     * Final step of password and web-code logins. On code 0 it saves the login, then posts
     * EventMessage 1 for other listeners, then calls onLoginSuccess. Any failure or null result
     * clears the stored login info.
     */
    private void loginWithToken(String token) {
        LoadingUtil.show(this);
        ServiceManager.getInstance().create(this, NmgApiService.class)
                .authByToken(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<LoginBean>() {
                    @Override
                    public void onFailure(ApiException e) {
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.show(e.msg, false);
                        LoadingUtil.dismiss();
                        LoginStateUtil.clearLoginInfo();
                    }

                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        if (isFinishing()) {
                            return;
                        }
                        LoadingUtil.dismiss();
                        if (loginBean != null) {
                            if (loginBean.getCode() == 0) {
                                ToastUtil.show("登录成功", true);
                                LoginStateUtil.saveLoginInfo(loginBean, FacePhoneLoginActivity.this);
                                EventBus.getDefault().post(new EventMessage<>(1));
                                onLoginSuccess();
                            } else {
                                ToastUtil.show(loginBean.getMessage(), false);
                                LoginStateUtil.clearLoginInfo();
                            }
                        } else {
                            ToastUtil.show("登录失败", false);
                            LoginStateUtil.clearLoginInfo();
                        }
                    }
                });
    }

    /**
     * fromSource 0 returns to the caller by finishing; other origins open MainActivity.
     */
    public void onLoginSuccess() {
        if(fromSource==0){
            finish();
        }else {
            goToMain();
        }
    }

    /**
     * Fetches the web login URL and opens WebBrowserActivity with it under request code 9, so the
     * code returns through onActivityResult. No loading state is shown, and an empty URL does
     * nothing.
     */
    private void openMsbWebLogin() {
        if(!agreementChecked){
            ToastUtil.show("请先勾选《蒙健康用户服务协议》、《蒙健康隐私政策》和《蒙健康儿童隐私政策》", false);
            return;
        }
        ServiceManager
                .getInstance()
                .create(this, NmgApiService.class)
                .fetchString("api/v2/user-nmg/msb/redirect/url")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResult<String>>() {
                    @Override
                    public void onFailure(ApiException e) {
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.show(e.msg, false);
                    }

                    @Override
                    public void onSuccess(BaseResult<String> baseResult) {
                        if (isFinishing()) {
                            return;
                        }
                        if (baseResult == null || EmptyChecker.isEmpty(baseResult.getItem())) {
                            return;
                        }
                        String url = baseResult.getItem();
                        Intent intent = new Intent(FacePhoneLoginActivity.this, WebBrowserActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("enableTitle", false);
                        intent.putExtra("linkType", "NONE");
                        intent.putExtra("appCode", "TYRZ");
                        startActivityForResult(intent, 9);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The GIF holds native decoder memory, so it is stopped and recycled once, guarded by
        // isRecycled, before the activity is torn down.
        if (loadingGifDrawable != null) {
            loadingGifDrawable.stop();
            if (!loadingGifDrawable.isRecycled()) {
                loadingGifDrawable.recycle();
            }
        }
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // A fragment on the back stack (code entry) is popped; otherwise exitOrGoMain() applies
        // the origin rule.
        if (!AppUtil.isBackStackEmpty(getSupportFragmentManager())) {
            super.onBackPressed();
            return;
        }
        exitOrGoMain();
    }
    /**
     * Inverse of onLoginSuccess: with fromSource 0, leaving opens MainActivity, otherwise it only
     * finishes.
     */
    private void exitOrGoMain(){
        if(fromSource==0){
            goToMain();
        }else {
            finish();
        }
    }

    // 跳转首页
    private void goToMain() {
        // MainActivity is started before finish so the task does not end empty.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }



    public void onWxCodeReceived(String code) {
    }
    /**
     * Only reached from onEventComing on the UI thread; it forwards the code to the public hook
     * above.
     */
    private void handleWxCode(String code) {
        onWxCodeReceived(code);
    }

    /**
     * Clears isLoading, hides the GIF and re-enables the main button. The null checks let the
     * callbacks run even when the views are null.
     */
    private void hideLoading() {
        isLoading = false;
        if (loginLoadingGifIv != null) {
            loginLoadingGifIv.setVisibility(View.GONE);
        }
        if (loginOrGetCodeLayout != null) {
            loginOrGetCodeLayout.setEnabled(true);
        }
    }

    /**
     * Called only by sendSmsCode and loginByPassword; disabling the main button prevents a second
     * request while one is pending.
     */
    private void showLoading() {
        isLoading = true;
        loginLoadingGifIv.setVisibility(View.VISIBLE);
        loginOrGetCodeLayout.setEnabled(false);
    }

}
