/*
 * Collects an SMS verification code for several account flows, chosen by an integer page type from
 * the fragment arguments. It sends or re-sends the code and runs a 60-second resend countdown.
 * When the custom input reports the code complete, it hands off to that flow's next step: SMS
 * login, password setting, mobile change, health-password verification, or a host activity's own
 * handler. codeToken is the shared state: each successful send replaces it, and the login and
 * change-mobile bodies send it along. Network calls run on the io scheduler and deliver on the
 * main thread, and each callback returns early when context is null or the fragment is detached.
 */
package com.caldanor.nmg.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.AppUtil;
import com.caldanor.core.util.DensityUtil;
import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.core.view.CustomInputEditText;
import com.caldanor.nmg.MyApplication;
import com.caldanor.nmg.R;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.base.BaseFragment;
import com.caldanor.nmg.bean.BaseResult;
import com.caldanor.nmg.bean.LoginBean;
import com.caldanor.nmg.ui.activity.AddCustomActivity;
import com.caldanor.nmg.ui.activity.BindPhoneActivity;
import com.caldanor.nmg.ui.activity.CancellationAccountActivity;
import com.caldanor.nmg.ui.activity.FacePhoneLoginActivity;
import com.caldanor.nmg.util.CityConfigUtil;
import com.caldanor.nmg.util.LoadingUtil;
import com.caldanor.nmg.util.LoginStateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the input listener so that the code box calls onInputComplete once all digits are
 * entered and calls onInputChanged on each edit.
 */
public class VerifyCodeFragment extends BaseFragment implements CustomInputEditText.InputListener{

    @BindView(R.id.tv_middle_text)
    public TextView middleText;
    @BindView(R.id.et_input_verify_code)
    public CustomInputEditText inputVerifyCodeEt;
    @BindView(R.id.tv_verify_error)
    public TextView verifyErrorInfoTv;
    @BindView(R.id.tv_regain_verify_code)
    public TextView regainVerifyCodeTv;
    @BindView(R.id.tv_phone_no)
    public TextView phoneNoTv;
    @BindView(R.id.tv_top_model)
    public TextView topModelTv;

    /**
     * Besides the values listed, the switches below also handle 3 to 7. It stays 0 when no
     * arguments bundle is present.
     */
    private int pageType;//0:登录（默认）  1：修改密码 2: 微信登录
    private String phoneNumber;
    /**
     * Read from the "ownusermobile" preference in initData, defaulting to an empty string, and
     * sent as oldAccount when changing the mobile number.
     */
    private String ownMobile;
    /**
     * Starts as the token passed in the arguments and is overwritten whenever a send or
     * cancel-code request returns a non-empty token. The login, change-mobile and cancel
     * submissions use whichever value is current.
     */
    private String codeToken;
    /**
     * A new timer is created on every startCountDown call. onDestroyView cancels the current one
     * so that its callbacks stop touching the views.
     */
    private CountDownTimer countDownTimer;
    /**
     * Built around this fragment and passed to AddCustomActivity.submitVerifyCode when page type 5
     * completes input.
     */
    public ActionListener actionListener = new VerifyCodeActionListener(this);
    private boolean isCountingDown ;

    /**
     * Stores the type, phone and token under the same keys that initData reads back.
     */
    public static VerifyCodeFragment newInstance(int type, String phoneNumber, String codeToken){
        VerifyCodeFragment fragment = new VerifyCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", type);
        bundle.putString("phoneNo", phoneNumber);
        bundle.putString("codeToken", codeToken);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Same as newInstance, with the extra "wxCode" entry added to the bundle.
     */
    public static VerifyCodeFragment newWxInstance(int type, String phoneNumber, String codeWx, String codeToken){
        VerifyCodeFragment fragment = new VerifyCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", type);
        bundle.putString("phoneNo", phoneNumber);
        bundle.putString("wxCode",codeWx);
        bundle.putString("codeToken", codeToken);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verify_code;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Box size is (screen width minus 49dp) / 23, truncated to int, and the box is three times
        // as wide as it is tall. For example, a 1080 px screen where dp2px returns 147 gives (1080
        // - 147) / 23 = 40.56, so setBoxSize(40, 120).
        int boxSpacing = (int) ((MyApplication.getInstance().getScreenWidth() - DensityUtil.dp2px(getContext(), 49.0F))/23.0F);
        inputVerifyCodeEt.setBoxSize(boxSpacing,boxSpacing*3);
        ownMobile = (String) SpUtil.get("ownusermobile", "");
        Bundle bundle = getArguments();
        // Without arguments, phoneNumber and codeToken stay null and pageType stays 0.
        if (bundle != null) {
            pageType = bundle.getInt("pageType");
            phoneNumber = bundle.getString("phoneNo");
            codeToken = bundle.getString("codeToken");
            if (pageType == 2) {
                bundle.getString("wxCode", "");
            }
        }
        // The phone label is only overwritten when a number was supplied, so the layout's default
        // text shows otherwise.
        if (!StringUtil.isEmpty(phoneNumber)) {
            phoneNoTv.setText(phoneNumber);
        }
        // Types 3, 6 and 7 send a code as soon as the page opens. Type 3 passes an empty phone
        // because its URL has no mob parameter, and type 7 uses the cancel endpoint. Every other
        // type only starts the countdown without sending, so later requests use the code and token
        // supplied through the arguments.
        if (pageType == 3) {
            sendVerifyCode("");
        } else if (pageType == 6) {
            topModelTv.setText("验证手机号");
            middleText.setText("验证码已发送至注册账号");
            sendVerifyCode(phoneNumber);
        } else if (pageType == 7) {
            topModelTv.setText("注销账号·验证手机号");
            middleText.setText("验证码已发送至当前登录账号");
            //注销账号页面验证码
            requestCancelCode();
        } else {
            startCountDown();
        }

        // Registers this fragment for completion and change callbacks, then focuses the box and
        // raises the keyboard.
        inputVerifyCodeEt.setInputListener(this);
        inputVerifyCodeEt.requestFocus();
        if (inputVerifyCodeEt != null) {
            inputVerifyCodeEt.showSoftInput();
        }
        // Tapping the box raises the keyboard again after it has been dismissed.
        inputVerifyCodeEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputVerifyCodeEt.showSoftInput();
            }
        });
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * Resend reaches this handler only after the countdown's onFinish re-enables the view. Type 7
     * re-requests through the cancel endpoint and every other type goes through sendVerifyCode.
     * Back finishes the hosting activity for types 6 and 3, which cast context to BaseActivity.
     * Other types pop the host fragment back stack instead.
     */
    @OnClick({R.id.iv_back, R.id.tv_regain_verify_code})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_regain_verify_code:
                if (pageType == 7) {
                    requestCancelCode();
                } else {
                    sendVerifyCode(phoneNumber);
                }
                break;
            case R.id.iv_back:
                if (pageType == 6 || pageType == 3) {
                    ((BaseActivity) context).finish();
                } else {
                    AppUtil.popBackStack(getHostFragmentManager());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on pageType once the full code is entered. Types 5 and 7 act only when the host
     * context is the matching activity; otherwise nothing happens. Types 1 and 3 move on to
     * SetPwdFragment, passing the entered code and the current codeToken and adding the
     * transaction to the back stack.
     */
    @Override
    public void onInputComplete() {
        switch (pageType) {
            case 0:
                loginBySms();
                break;
            case 1:
            case 3:
                AppUtil.showFragment(R.id.container, getHostFragmentManager(),
                        SetPwdFragment.newInstance(pageType, phoneNumber, inputVerifyCodeEt.getInputStr(), codeToken), true);
                break;
            case 2:
                handleWxPageType();
                break;
            case 4:
                changeMobile();
                break;
            case 5:
                if (context != null && context instanceof AddCustomActivity) {
                    ((AddCustomActivity) context).submitVerifyCode(phoneNumber, inputVerifyCodeEt.getInputStr(), codeToken, actionListener);
                }
                break;
            case 6:
                // Hides the keyboard before the verify request starts, so the loading indicator is
                // not covered.
                inputVerifyCodeEt.hideSoftInput();
                verifyAuthCode();
                break;
            case 7:
                if (context != null && context instanceof CancellationAccountActivity) {
                    ((CancellationAccountActivity) context).cancelAccount(inputVerifyCodeEt.getInputStr(), codeToken);
                }
                break;
            default:
                break;
        }
    }

    private void handleWxPageType() {


    }

    /**
     * When the first edit is made after an error is shown, the error text is hidden and the box's
     * error styling is cleared. Later edits do nothing here.
     */
    @Override
    public void onInputChanged() {
        if (verifyErrorInfoTv.getVisibility() == View.VISIBLE) {
            verifyErrorInfoTv.setVisibility(View.INVISIBLE);
            inputVerifyCodeEt.setInputError(false);
        }
    }


    /**
     * Builds the request path from pageType. Types 0, 1, 4 and 5 put the phone into a mob query
     * parameter with a typ value; for example, type 1 with phone p gives
     * "api/v2/user/sms/token/noAuth?mob=p&typ=CHANGE_PASSWORD". Types 3, 6 and 7 use fixed paths,
     * and any other type leaves the path empty.
     */
    public void sendVerifyCode(String phone) {
        String requestUrl = "";
        switch (pageType) {
            case 0:
                requestUrl = "api/v2/user/sms/token/noAuth?mob="+phone+"&typ=LOGIN";
                break;
            case 1:
                requestUrl = "api/v2/user/sms/token/noAuth?mob="+phone+"&typ=CHANGE_PASSWORD";
                break;
            case 3:
                requestUrl = "api/v2/user/sms/token/change";
                break;
            case 6:
                requestUrl = "api/v2/user/auth/code/sms";
                break;
            case 4:
                requestUrl = "api/v2/user/sms/token/third?mob="+phone+"&typ=RESET";
                break;
            case 5:
                requestUrl = "api/v2/user/sms/token/third?mob="+phone+"&typ=ADD_RELATION";
                break;
            case 7:
                requestUrl = "api/v2/user/user/cancel";
                break;
            default:
                break;
        }
        // The countdown starts before the response arrives, so the resend button stays disabled
        // for 60 seconds even if the send fails.
        startCountDown();


         ServiceManager.getInstance().create(context, NmgApiService.class).fetchResult(requestUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<BaseResult>() {
                @Override
                public void onFailure(ApiException e) {
                    if (context == null || isDetached()) {
                        return;
                    }
                    ToastUtil.show("验证码发送失败", false);
                }

                @Override
                public void onSuccess(BaseResult baseResult) {
                    if (context == null || isDetached()) {
                        return;
                    }
                    if (baseResult != null) {
                        if (baseResult.getCode() == 0) {
                            // The item's string form becomes the new token. An empty string is not
                            // stored; the server message is shown in its place.
                            String newCodeToken = baseResult.getItem().toString();
                            if (!StringUtil.isEmpty(newCodeToken)) {
                                codeToken = newCodeToken;
                                ToastUtil.show("验证码发送成功", true);
                            } else {
                                ToastUtil.show(baseResult.getMessage(), false);
                            }
                        } else {
                            ToastUtil.show(baseResult.getMessage(), false);
                        }
                    } else {
                        ToastUtil.show("验证码发送失败", false);
                    }
                }
            });
    }


    public void startCountDown() {
        // Runs for 60000 ms with a tick every 1000 ms. Each tick shows the whole seconds
        // remaining: for example, 59990 ms left gives 59990 / 1000 = 59, shown as "59s后可重新获取" in
        // dimmed grey.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                regainVerifyCodeTv.setText((millisUntilFinished / 1000) + "s后可重新获取");
                regainVerifyCodeTv.setTextColor(getResources().getColor(R.color.color_333333));
                regainVerifyCodeTv.setAlpha(0.5f);
            }

            @Override
            public void onFinish() {
                // On finish, the resend view is enabled again and restyled in full-opacity orange,
                // so that viewClick can accept a resend.
                isCountingDown = false;
                regainVerifyCodeTv.setEnabled(true);
                regainVerifyCodeTv.setText("重新获取");
                regainVerifyCodeTv.setTextColor(getActivity().getResources().getColor(R.color.color_FB942D));
                regainVerifyCodeTv.setAlpha(1f);
            }
        };

        // Disabled until onFinish, which blocks repeat sends while the timer runs.
        regainVerifyCodeTv.setEnabled(false);//设置不可点击
        countDownTimer.start();//开始计时

    }
    @Override
    public void onDestroyView() {
        // Cancelling here stops onTick and onFinish from running against views that are being
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * 验证码登录 下一步
     */
    private void loginBySms() {

        // An empty code shows a prompt and sends no request, so no loading dialog is left open.
        if (CityConfigUtil.isEmpty(inputVerifyCodeEt.getInputStr())) {
            ToastUtil.show(R.string.write_code);
            return;
        }
        LoadingUtil.show(context);

        // Posts the JSON from buildLoginBody, which holds the mobile, the entered code and the
        // current codeToken.
        ServiceManager.getInstance().create(context, NmgApiService.class).postStringResult("api/v2/user/login/sms", buildLoginBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<BaseResult<String>>() {
                @Override
                public void onFailure(ApiException e) {
                    if (context == null || isDetached()) {
                        return;
                    }
                    LoadingUtil.dismiss();
                    ToastUtil.show(e.msg , false);
                }

                @Override
                public void onSuccess(BaseResult<String> smsResult) {
                    if (context == null || isDetached()) {
                        return;
                    }
                    LoadingUtil.dismiss();
                    if (smsResult != null) {
                        // Code 0 means the item is an access token; it is saved under "h_token"
                        // and exchanged through loginByToken. Code 103 means a password must be
                        // set first; its item replaces codeToken as the token handed to
                        // SetPwdFragment. Any other code shows the server message and clears
                        // stored login info.
                        if (smsResult.getCode() == 0) {
                            String accessToken = smsResult.getItem();
                            if (!StringUtil.isEmpty(accessToken)) {
                                SpUtil.put("h_token", accessToken);
                                loginByToken(accessToken);
                            } else {
                                ToastUtil.show("登录失败", false);
                            }
                        } else if (smsResult.getCode() == 103){
                            //需要设置登录密码
                            String needSetPwdToken = smsResult.getItem();
                            if (!StringUtil.isEmpty(needSetPwdToken)) {
                                AppUtil.showFragment(R.id.container, getHostFragmentManager(),
                                        SetPwdFragment.newInstance(pageType, phoneNumber, inputVerifyCodeEt.getInputStr(), needSetPwdToken), true);
                            } else {
                                ToastUtil.show("登录失败", false);
                            }
                        } else {
                            // The input is cleared only when the message matches this exact text;
                            // other errors keep the digits.
                            if ("验证码错误".equals(smsResult.getMessage())) {
                                clearInputText();
                            }
                            ToastUtil.show(smsResult.getMessage(), false);
                            LoginStateUtil.clearLoginInfo();
                        }
                    } else {
                        ToastUtil.show("验证失败", false);
                    }
                }
            });
    }


    /**
     * Exchanges the access token for the user's login details. Every failure path clears stored
     * login info. On success it saves the info, posts event 1 on the default EventBus, and then
     * branches on the real-name flag.
     */
    private void loginByToken(String accessToken) {

        LoadingUtil.show(context);
        ServiceManager.getInstance().create(context, NmgApiService.class).authByToken(accessToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<LoginBean>() {
                @Override
                public void onFailure(ApiException e) {
                    if (context == null || isDetached()) {
                        return;
                    }
                    LoadingUtil.dismiss();
                    ToastUtil.show(e.msg, false);
                    LoginStateUtil.clearLoginInfo();
                }


                @Override
                public void onSuccess(LoginBean loginResult) {
                    if (context == null || isDetached()) {
                        return;
                    }
                    LoadingUtil.dismiss();
                    if (loginResult != null) {
                        if (loginResult.getCode() == 0) {
                            ToastUtil.show("登录成功", true);
                            LoginStateUtil.saveLoginInfo(loginResult, context);
                            EventBus.getDefault().post(new EventMessage<>(1));
                            // 判断是否实名认证
                            boolean isRealname = (Boolean) SpUtil.get("isrealauth", Boolean.FALSE);
                            // The flag is read after saveLoginInfo has run, and defaults to false
                            // when unset. Verified users finish through FacePhoneLoginActivity;
                            // everyone else is sent to IdcardAuthFragment without a back stack
                            // entry.
                            if (isRealname) {
                                notifyFaceLoginFinished();
                            } else {
                                AppUtil.showFragment(R.id.container, getHostFragmentManager(), IdcardAuthFragment.newInstance(), false);
                            }
                        } else {
                            ToastUtil.show(loginResult.getMessage(), false);
                            LoginStateUtil.clearLoginInfo();
                        }
                    } else {
                        ToastUtil.show("验证失败", false);
                        LoginStateUtil.clearLoginInfo();
                    }
                }
            });
    }


    /**
     * 修改手机号
     */
    private void changeMobile() {
        // Sends the new number as account and ownMobile as oldAccount, along with the entered code
        // and the current codeToken.
        LoadingUtil.show(context);
        ServiceManager.getInstance().create(context, NmgApiService.class).postBooleanWithBody("api/v2/user/user/mobile/change", buildChangeMobileBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<BaseResult<Boolean>>() {
                @Override
                public void onFailure(ApiException e) {
                    if (context == null || isDetached()) {
                        return;
                    }
                    LoadingUtil.dismiss();
                }

                @Override
                public void onSuccess(BaseResult<Boolean> retBody) {
                    if (context == null || isDetached()) {
                        return;
                    }
                    LoadingUtil.dismiss();
                    if (retBody != null) {
                        // Success needs both code 0 and a true item. Only then is the new number
                        // saved and the page closed.
                        if (retBody.getCode() == 0 && retBody.getItem()) {
                            ToastUtil.show(retBody.getMessage(), true);
                            //保存新的的手机号，处理完以后关闭页面
                            saveNewPhone(phoneNumber);
                        } else {
                            // Clears the input only for this exact error message, and then shows
                            // the message.
                            if ("验证码错误".equals(retBody.getMessage())) {
                                clearInputText();
                            }
                            ToastUtil.show(retBody.getMessage(), false);
                        }
                    } else {
                        ToastUtil.show("修改失败", false);
                    }
                }
            });
    }

    /**
     * Beyond the preference rule above, "useraccount" is always set to the new number. Event 10
     * carries the number on the default EventBus, and the host is finished only when it is
     * BindPhoneActivity.
     */
    private void saveNewPhone(String newPhone) {
        // userphone 与 ownusermobile 相同时两者都替换，不同时只替换 ownusermobile
        if (SpUtil.get("userphone", "").equals(SpUtil.get("ownusermobile", ""))) {
            SpUtil.put("userphone", newPhone);
            SpUtil.put("ownusermobile", newPhone);
        } else {
            SpUtil.put("ownusermobile", newPhone);
        }
        SpUtil.put("useraccount", newPhone);
        EventBus.getDefault().post(new EventMessage<>(10,newPhone));
        if (context != null && context instanceof BindPhoneActivity) {
            ((BindPhoneActivity) context).finish();
        }
    }

    /**
     * Null-guarded so that it can be called from the response callbacks.
     */
    private void clearInputText() {
        if (inputVerifyCodeEt != null) {
            inputVerifyCodeEt.setInputStr("");
        }
    }

    /**
     * Notifies the host only when it is FacePhoneLoginActivity; any other host receives no
     * callback.
     */
    private void notifyFaceLoginFinished() {
        if (context != null && context instanceof FacePhoneLoginActivity) {
            ((FacePhoneLoginActivity) context).onLoginSuccess();
        }
    }

    /**
     * Builds a JSON body with account, code, oldAccount and token. If a put throws JSONException,
     * the trace is printed and the body holds only the keys added before it.
     */
    private RequestBody buildChangeMobileBody() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("account", phoneNumber);
            jsonObj.put("code", inputVerifyCodeEt.getInputStr());
            jsonObj.put("oldAccount", ownMobile);
            jsonObj.put("token", codeToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), jsonObj.toString());
    }

    /**
     * Builds a JSON body with mobile, code and token in the same way, sent as application/json.
     */
    private RequestBody buildLoginBody() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("mobile", phoneNumber);
            jsonObj.put("code", inputVerifyCodeEt.getInputStr());
            jsonObj.put("token", codeToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), jsonObj.toString());
    }


    /**
     * The code is read once and reused for the request and for SetHealthPwdFragment, so later
     * edits cannot change what is passed on.
     */
    private void verifyAuthCode() {
        String code = inputVerifyCodeEt.getInputStr();

        if (CityConfigUtil.isEmpty(code)) {
            ToastUtil.show(R.string.write_code);
            return;
        }
        LoadingUtil.show(context);
        ServiceManager.getInstance().create(context, NmgApiService.class).queryMotStatus("api/v2/user/auth/code/verify", code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<BaseResult<Boolean>>() {
                @Override
                public void onFailure(ApiException e) {
                    if (context == null || isDetached()) {
                        return;
                    }
                    LoadingUtil.dismiss();
                    ToastUtil.show(e.msg , false);
                }

                @Override
                public void onSuccess(BaseResult<Boolean> retBody) {
                    if (context == null || isDetached()) {
                        return;
                    }
                    LoadingUtil.dismiss();
                    if (retBody != null) {
                        // On a true result, moves on to SetHealthPwdFragment with the code, the
                        // phone and mode 2, without a back stack entry.
                        if (retBody.getCode() == 0 && retBody.getItem()) {
                            AppUtil.showFragment(R.id.container, getHostFragmentManager(),
                                    SetHealthPwdFragment.newInstance(code, phoneNumber, 2), false);
                        } else {
                            // This flow matches a different error text from the login and
                            // change-mobile flows before it clears the input.
                            if ("短信验证码错误,请重试".equals(retBody.getMessage())) {
                                clearInputText();
                            }
                            ToastUtil.show(retBody.getMessage(), false);
                        }
                    } else {
                        ToastUtil.show("验证失败", false);
                    }
                }
            });
    }


    /**
     * 注销账号发送验证码
     */
    public void requestCancelCode() {
        // Follows the same pattern as sendVerifyCode: the countdown starts first, and a non-empty
        // token replaces codeToken. Here the item is already a String, so it is used directly
        // without toString.
        startCountDown();
        ServiceManager.getInstance().create(context, NmgApiService.class).cancelSmsToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<BaseResult<String>>() {
                @Override
                public void onFailure(ApiException e) {
                    if (context == null || isDetached()) {
                        return;
                    }
                    ToastUtil.show("验证码发送失败", false);
                }

                @Override
                public void onSuccess(BaseResult<String> baseResult) {
                    if (context == null || isDetached()) {
                        return;
                    }
                    if (baseResult != null) {
                        if (baseResult.getCode() == 0) {
                            String newCodeToken = baseResult.getItem();
                            if (!StringUtil.isEmpty(newCodeToken)) {
                                codeToken = newCodeToken;
                                ToastUtil.show("验证码发送成功", true);
                            } else {
                                ToastUtil.show(baseResult.getMessage(), false);
                            }
                        } else {
                            ToastUtil.show(baseResult.getMessage(), false);
                        }
                    } else {
                        ToastUtil.show("验证码发送失败", false);
                    }
                }
            });

    }



    /**
     * A type with no methods. Its only use here is the actionListener field handed to
     * AddCustomActivity for page type 5.
     */
    public interface ActionListener {

    }

}
