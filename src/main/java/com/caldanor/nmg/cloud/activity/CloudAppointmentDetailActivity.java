/*
 * Shows one appointment record. start passes the registerId as an extra, and readExtras stores it.
 * initData sets the title and the back button, then calls loadDetail. loadDetail posts the id as a
 * JSON body behind a loading dialog, and on the main thread either fills the labels through
 * showDetail or shows a toast. The single status string drives the headline, the description and
 * the payment line through StatusText.
 */
package com.caldanor.nmg.cloud.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.cloud.bean.BaseCloudBean;
import com.caldanor.nmg.cloud.bean.RegistrationRecordBean;
import com.caldanor.nmg.status.StatusText;
import com.caldanor.nmg.util.LoadingUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约详情：按registerId查询预约记录，显示医院、科室、医生、就诊日期和预约、支付状态
 */
public class CloudAppointmentDetailActivity extends BaseActivity {

    /**
     * Empty string when the intent carried no id; it is still sent as is, so an empty id still
     * makes a request.
     */
    private String registerId;

    public static void start(Context context, String registerId) {
        Intent intent = new Intent(context, CloudAppointmentDetailActivity.class);
        intent.putExtra("registerId", registerId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_appointment_detail;
    }

    @Override
    protected void readExtras(Bundle extras) {
        registerId = extras.getString("registerId", "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_left_title)).setText("预约详情");
        ((ImageView) findViewById(R.id.back)).setOnClickListener(v -> finish());
        loadDetail();
    }

    private void loadDetail() {
        JSONObject json = new JSONObject();
        try {
            // If put ever failed here, the request would still go out, only without registerId.
            json.put("registerId", registerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both callbacks dismiss the dialog before checking isFinishing, so it is closed even when
        // the page is already going away.
        LoadingUtil.show(context);
        ServiceManager.getInstance().create(context, NmgApiService.class)
                .getRegisterEntity(RequestBody.create(MediaType.parse("application/json"), json.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseCloudBean<RegistrationRecordBean>>() {
                    @Override
                    public void onSuccess(BaseCloudBean<RegistrationRecordBean> bean) {
                        LoadingUtil.dismiss();
                        // Stops before touching any views once the page is finishing.
                        if (isFinishing()) {
                            return;
                        }
                        // Only code 200 with non-null data counts as success. Any other answer
                        // shows the server message, or 加载失败 when that message is empty.
                        if (bean.getCode() == 200 && bean.getData() != null) {
                            showDetail(bean.getData());
                        } else {
                            ToastUtil.show(StringUtil.isEmpty(bean.getMsg()) ? "加载失败" : bean.getMsg(), false);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        LoadingUtil.dismiss();
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.show(StringUtil.isEmpty(e.msg) ? "加载失败" : e.msg, false);
                    }
                });
    }

    private void showDetail(RegistrationRecordBean record) {
        // A null status becomes empty so StatusText always gets a string. The same value feeds the
        // headline, the description and the payment line.
        String status = StringUtil.nullToEmpty(record.getStatus());
        setText(R.id.tv_detail_status, StatusText.appointmentStatusText(status));
        setText(R.id.tv_detail_description, StatusText.statusDescription(status));
        setText(R.id.tv_detail_org, "就诊医院：" + StringUtil.nullToEmpty(record.getOrgName()));
        setText(R.id.tv_detail_dept, "就诊科室：" + StringUtil.nullToEmpty(record.getDeptName()));
        setText(R.id.tv_detail_doctor, "接诊医生：" + StringUtil.nullToEmpty(record.getEmployeeName()));
        setText(R.id.tv_detail_date, "就诊日期：" + StringUtil.nullToEmpty(record.getClinicDate()));
        setText(R.id.tv_detail_no, "预约单号：" + StringUtil.nullToEmpty(record.getRegisterNo()));
        setText(R.id.tv_detail_pay, "支付状态：" + StatusText.paymentStatusText(status));
    }

    /**
     * Each id must exist in this layout; otherwise findViewById gives null and setText throws.
     */
    private void setText(int id, String value) {
        ((TextView) findViewById(id)).setText(value);
    }
}
