/*
 * Collects a person's real name, id card number, ethnic group and card validity dates, then
 * submits them for real-name verification. initData sets up the text watchers that gate the
 * confirm button and starts loading the nation list. The nation picker, the two date pickers and
 * the inputs then fill realAuthInfo and the form fields. On confirm, submitRealAuth checks the id
 * card locally and sends the JSON built by buildAuthRequestBody. On a positive answer it swaps a
 * status fragment into R.id.container and records the result in shared preferences.
 */
package com.caldanor.nmg.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.AppUtil;
import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.SpanUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.base.BaseFragment;
import com.caldanor.nmg.bean.BaseResult;
import com.caldanor.nmg.bean.NationListBean;
import com.caldanor.nmg.bean.NewRealAuth;
import com.caldanor.nmg.util.DatePickerUtil;
import com.caldanor.nmg.util.DateSelectListener;
import com.caldanor.nmg.util.IdCardUtil;
import com.caldanor.nmg.util.LoadingUtil;
import com.caldanor.nmg.util.NationPicker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

public class IdcardAuthFragment extends BaseFragment {

    @BindView(R.id.et_real_name)
    public EditText realNameEt;

    @BindView(R.id.et_idcard)
    public EditText idCardEt;

    @BindView(R.id.tv_confirm)
    public TextView confirmAndSubmit;

    @BindView(R.id.tv_cardtime_start)
    public TextView tvCardtimeStart;
    @BindView(R.id.tv_idcard_nation)
    public TextView tvCardNation;

    @BindView(R.id.tv_cardtime_end)
    public TextView tvCardtimeEnd;

    @BindView(R.id.tv_auth_service_desc_1)
    public TextView tvAuthServiceDesc1;

    @BindView(R.id.tv_auth_service_desc_2)
    public TextView tvAuthServiceDesc2;
    @BindView(R.id.sv_idcard)
    public ScrollView svIdcard;

    /**
     * Track whether each input is empty. The confirm button is enabled only while both are false,
     * and each watcher updates its own flag before checking the other one.
     */
    private boolean realNameEmpty = true;
    private boolean idCardEmpty = true;

    private GifDrawable gifDrawable = null;


    /**
     * Filled by loadNationList. nationNames holds the display names in the same order as
     * nationList and feeds the picker, while nationList maps a chosen name back to its id.
     */
    List<NationListBean.ItemsBean> nationList = new ArrayList<>();
    List<String> nationNames = new ArrayList<>();

    /**
     * Holds the picked nation id and the start and end dates until the request body is built. The
     * name and id card are instead read straight from the inputs.
     */
    NewRealAuth realAuthInfo = new NewRealAuth();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_idcard_auth;
    }

    /**
     * Runs two local checks before any network call: a trimmed id card that is empty, or one that
     * IdCardUtil does not accept, each stops with a toast. The loading indicator is shown only
     * after both pass, so these early returns never leave it on screen.
     */
    private void submitRealAuth() {
        String idCard = idCardEt.getText().toString().trim();
        if (StringUtil.isEmpty(idCard)) {
            ToastUtil.show("身份证号不能为空！");
            return;
        }
        // "1" means the id card number passed validation
        if (!"1".equals(IdCardUtil.checkIdCard(idCard))) {
            ToastUtil.show("请输入合法的身份证号！");
            return;
        }
        LoadingUtil.show(context);
        ServiceManager.getInstance().create(context, NmgApiService.class)
                .postUpdateResult("api/v2/user/real/ocr/asyn", buildAuthRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResult<Boolean>>() {
                    @Override
                    public void onFailure(ApiException e) {
                        // If the fragment has lost its context or is detached, the callback
                        // returns without touching views or dismissing the loading indicator.
                        if (IdcardAuthFragment.this.context == null || isDetached()) {
                            return;
                        }
                        LoadingUtil.dismiss();
                        ToastUtil.show("认证失败", false);
                    }

                    @Override
                    public void onSuccess(BaseResult<Boolean> result) {
                        if (IdcardAuthFragment.this.context == null || isDetached()) {
                            return;
                        }
                        LoadingUtil.dismiss();
                        // There are three outcomes. Code 0 with a true item replaces this fragment
                        // with the status screen and stores "authStatus" as "TRUE" and "isrealauth"
                        // as true. Code 0 with a false item shows the server's message. A non-zero code or a null result
                        // shows a failure toast and stores "isrealauth" as false.
                        if (result != null) {
                            if (result.getCode() == 0) {
                                if (result.getItem()) {
                                    AppUtil.replaceFragment(R.id.container, getHostFragmentManager(), ShowStatusFragment.newInstance(true, false, false), false);
                                    SpUtil.put("authStatus", "TRUE");
                                    SpUtil.put("isrealauth", true);
                                } else {
                                    ToastUtil.show(result.getMessage(), true);
                                }
                            } else {
                                ToastUtil.show("认证失败", false);
                                SpUtil.put("isrealauth", Boolean.FALSE);
                            }
                        } else {
                            ToastUtil.show("认证失败", false);
                            SpUtil.put("isrealauth", Boolean.FALSE);
                        }
                    }
                });
    }

    /**
     * The name and id card are sent as the raw text of the inputs, while submitRealAuth validated
     * the trimmed id card. If a put throws, only the stack trace is printed, and the fields added
     * before it are still sent.
     */
    private RequestBody buildAuthRequestBody() {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("realName", this.realNameEt.getText().toString());
            requestObject.put("idCard", this.idCardEt.getText().toString());
            requestObject.put("nationId", realAuthInfo.getNationId());
            requestObject.put("startDate", realAuthInfo.getStartDate());
            requestObject.put("endDate", realAuthInfo.getEndDate());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent with the application/json media type as the body of the asynchronous verification
        // call.
        return RequestBody.create(MediaType.parse("application/json"), requestObject.toString());
    }

    /**
     * Replaces both lists only when the response code is 0, building nationNames from the items in
     * order. Any other code keeps the previous lists, which start empty, and a failure shows the
     * exception's msg.
     */
    private void loadNationList() {
        ServiceManager.getInstance().create(context, NmgApiService.class)
                .getNationList("user_service/api/v1/nation/list")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<NationListBean>() {
                    @Override
                    public void onFailure(ApiException ex) {
                        ToastUtil.show(ex.msg);
                    }

                    @Override
                    public void onSuccess(NationListBean bean) {

                        if (bean.getCode() == 0) {
                            nationList = bean.getItems();
                            nationNames = new ArrayList<>();
                            for (NationListBean.ItemsBean itemsBean : nationList) {
                                nationNames.add(itemsBean.getName());
                            }

                        }
                    }
                });
    }

    public static IdcardAuthFragment newInstance() {
        return new IdcardAuthFragment();
    }

    /**
     * Matches the chosen name against nationList and stores that item's id; the picker's index is
     * not used. If several items share the name, the last match wins. If none matches, the
     * previous id is kept.
     */
    private void onNationSelected(String nationName, int index) {
        tvCardNation.setText(nationName);
        for (NationListBean.ItemsBean item : nationList) {
            if (item.getName().equals(nationName)) {
                realAuthInfo.setNationId(item.getId());
            }
        }

    }

    /**
     * The picker gets nationNames as it is at call time, so opening it before loadNationList
     * succeeds shows the list as it then is, which is empty at first. Cancelling cannot dismiss
     * it, and it opens at position 0.
     */
    private void showNationPicker() {
        NationPicker nationPicker = new NationPicker(context, (nationName, index) -> onNationSelected(nationName, index), nationNames);

        nationPicker.setCancelable(false);
        nationPicker.show(0);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        confirmAndSubmit.setEnabled(false);
        // The confirm button is enabled only when both name and id card are filled in
        realNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty CharSequence fails the length check, so clearing the field marks it
                // empty and disables the button. The id card watcher below follows the same rule
                // with the flags swapped.
                if (s != null && !s.equals("") && s.toString().length() > 0) {
                    realNameEmpty = false;
                    if (!idCardEmpty) {
                        confirmAndSubmit.setEnabled(true);
                    } else {
                        confirmAndSubmit.setEnabled(false);
                    }
                } else {
                    realNameEmpty = true;
                    confirmAndSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        idCardEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && !s.equals("") && s.toString().length() > 0) {
                    idCardEmpty = false;
                    if (!realNameEmpty) {
                        confirmAndSubmit.setEnabled(true);
                    } else {
                        confirmAndSubmit.setEnabled(false);
                    }
                } else {
                    idCardEmpty = true;
                    confirmAndSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        tvAuthServiceDesc1.setText(getString(R.string.auth_service_desc_1));
        // SpanUtil styles characters 0 to 10 of the second description string.
        SpanUtil.setSpanText(tvAuthServiceDesc2, getString(R.string.auth_service_desc_2), 0, 10);
        String idCardAsk = getString(R.string.idcard_ask);

        SpannableStringBuilder builder = new SpannableStringBuilder(idCardAsk);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#2A8BFF"));

        // The colour covers from 15 characters before the end up to, but not including, the last
        // character. For a 40-character string that is indices 25 to 38. The string must be at
        // least 15 characters long, or setSpan gets a negative start.
        builder.setSpan(colorSpan, idCardAsk.length() - 15, idCardAsk.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        loadNationList();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }

    @Override
    protected void onEventArrived(EventMessage event) {

    }

    /**
     * Stops the GIF, and frees it only if one was set and is not yet recycled, before the base
     * class teardown runs.
     */
    @Override
    public void onDestroy() {
        if (gifDrawable != null) {
            gifDrawable.stop();
            if (!gifDrawable.isRecycled()) {
                gifDrawable.recycle();
            }
        }
        super.onDestroy();
    }

    @OnClick({R.id.tv_confirm, R.id.iv_back, R.id.tv_cardtime_start, R.id.tv_cardtime_end, R.id.tv_idcard_nation})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back finishes the host only when the context is a BaseActivity. Otherwise the
                // tap does nothing.
                if (context != null) {
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).finish();
                    }
                }
                break;
            case R.id.tv_confirm:
                submitRealAuth();
                break;

            case R.id.tv_cardtime_start:
                // The start date can be picked from 1900-01-01 up to today's date, formatted as
                // yyyy-MM-dd. This picker gets false as its last argument, where the end-date
                // picker gets true.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                String currentDate = simpleDateFormat.format(new Date());
                DatePickerUtil.showDatePicker(context, new DateSelectListener<String>() {
                    @Override
                    public void onSelected(String s) {
                        realAuthInfo.setStartDate(s);
                        tvCardtimeStart.setText(s);
                    }
                }, "1900-01-01", currentDate, false);

                break;

            case R.id.tv_cardtime_end:

                // The end date can be picked from today up to 2099-01-01, and this picker is
                // called with true as its last argument.
                String currentEndDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
                DatePickerUtil.showDatePicker(context, new DateSelectListener<String>() {
                    @Override
                    public void onSelected(String s) {
                        tvCardtimeEnd.setText(s);
                        // A long-term card is sent with an empty end date
                        String endDate = "长期".equals(s) ? "" : s;
                        // For a long-term card, realAuthInfo holds an empty end date while the
                        // text view still shows the picked label.
                        realAuthInfo.setEndDate(endDate);
                    }
                }, currentEndDate, "2099-01-01", true);
                break;


            case R.id.tv_idcard_nation:
                showNationPicker();
                break;

        }
    }


}
