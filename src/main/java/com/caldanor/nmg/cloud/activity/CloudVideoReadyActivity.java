/*
 * Shows one video appointment and polls its state. readExtras takes the appointment from the
 * extras, falling back to an empty bean, and seeds status from it. initData fills the fixed labels
 * and shows that first status. onResume and the refresh button both call refreshStatus. It sends
 * the register id, an empty string and the current status, and a code 200 answer with a status
 * replaces status and redraws the two status labels.
 */
package com.caldanor.nmg.cloud.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.caldanor.nmg.cloud.bean.CloudVideoListBean;
import com.caldanor.nmg.cloud.bean.CloudVideoReadyBean;
import com.caldanor.nmg.status.StatusText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 视频候诊：显示预约信息，每次回到页面或点"刷新状态"时通过心跳接口取当前就诊状态
 */
public class CloudVideoReadyActivity extends BaseActivity {

    private CloudVideoListBean appointment;
    /**
     * Starts empty rather than null so StatusText always gets a string. It is replaced only by a
     * non-null status from the extras or from the server.
     */
    private String status = "";

    public static void start(Context context, int type, CloudVideoListBean bean) {
        Intent intent = new Intent(context, CloudVideoReadyActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("appointment", bean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_video_ready;
    }

    @Override
    protected void readExtras(Bundle extras) {
        appointment = (CloudVideoListBean) extras.getSerializable("appointment");
        // A missing extra gives an empty bean, so the labels and requests below never deal with a
        // null appointment object.
        if (appointment == null) {
            appointment = new CloudVideoListBean();
        }
        if (appointment.getStatus() != null) {
            status = appointment.getStatus();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_left_title)).setText("视频问诊");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        setText(R.id.tv_ready_org, "就诊医院：" + StringUtil.nullToEmpty(appointment.getOrgName()));
        setText(R.id.tv_ready_doctor, "接诊医生：" + StringUtil.nullToEmpty(appointment.getDeptName()) + "  " + StringUtil.nullToEmpty(appointment.getEmployeeName()));
        setText(R.id.tv_ready_date, "就诊日期：" + StringUtil.nullToEmpty(appointment.getClinicDate()));
        findViewById(R.id.tv_ready_refresh).setOnClickListener(v -> refreshStatus());
        showStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the page comes to the front, so the status is fetched again after every
        // return.
        refreshStatus();
    }

    private void refreshStatus() {
        ServiceManager.getInstance().create(context, NmgApiService.class)
                .refreshVideoStatus(appointment.getRegisterId(), "", status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseCloudBean<CloudVideoReadyBean>>() {
                    @Override
                    public void onSuccess(BaseCloudBean<CloudVideoReadyBean> bean) {
                        if (isFinishing()) {
                            return;
                        }
                        // A 200 answer without a status leaves the old one shown. Other codes
                        // toast only when the server sent a message, so a failed poll can pass
                        // silently.
                        if (bean.getCode() == 200 && bean.getData() != null && bean.getData().getStatus() != null) {
                            status = bean.getData().getStatus();
                            showStatus();
                        } else if (!StringUtil.isEmpty(bean.getMsg())) {
                            ToastUtil.show(bean.getMsg(), false);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        if (isFinishing()) {
                            return;
                        }
                        // Unlike a bad code, a failed request always reaches the toast call,
                        // whatever e.msg holds.
                        ToastUtil.show(e.msg, false);
                    }
                });
    }

    private void showStatus() {
        // The headline and the description both come from status, so they always change together.
        setText(R.id.tv_ready_status, StatusText.appointmentStatusText(status));
        setText(R.id.tv_ready_description, StatusText.statusDescription(status));
    }

    private void setText(int id, String value) {
        ((TextView) findViewById(id)).setText(value);
    }
}
