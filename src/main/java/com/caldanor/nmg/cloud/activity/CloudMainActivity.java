/*
 * Entry page of the cloud clinic. The chosen patient is kept in SpUtil as cloudrid and cloudname.
 * initData shows the stored name, and tapping the name label opens ChangeFamilyActivity. Event 19
 * carrying a FamilyMemberBean stores the new rid and name and updates the label. The other buttons
 * open the appointment page in mode 0 to 3, the video list or the recipe list, while the
 * online-consult button only shows a toast.
 */
package com.caldanor.nmg.cloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.bean.FamilyMemberBean;
import com.caldanor.nmg.ui.activity.ChangeFamilyActivity;

/**
 * 云诊室首页：选择就诊人（存为cloudrid，挂号、候诊、处方、记录都按此就诊人查询），
 * 进入预约挂号、候诊室（视频问诊列表）、处方记录和个人中心的挂号记录
 */
public class CloudMainActivity extends BaseActivity {

    @BindView(R.id.tv_cloud_user)
    TextView tvCloudUser;
    @BindView(R.id.iv_cloud_appoint)
    ImageView ivCloudAppoint;
    @BindView(R.id.iv_cloud_wait)
    ImageView ivCloudWait;
    @BindView(R.id.iv_cloud_chufang)
    ImageView ivCloudChufang;
    @BindView(R.id.iv_cloud_zaixian)
    ImageView ivCloudZaixian;
    @BindView(R.id.tv_pcenter_1)
    TextView tvPcenter1;
    @BindView(R.id.tv_pcenter_2)
    TextView tvPcenter2;
    @BindView(R.id.tv_pcenter_3)
    TextView tvPcenter3;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_left_title)
    TextView tvLeftTitle;
    @BindView(R.id.tv_zaixianzixun)
    TextView tvZaixianzixun;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvLeftTitle.setText("云诊室");
        back.setOnClickListener(v -> finish());
        // An empty stored name makes showPatient show 请选择就诊人 instead of a patient.
        showPatient((String) SpUtil.get("cloudname", ""));
    }

    private void showPatient(String name) {
        tvCloudUser.setText(StringUtil.isEmpty(name) ? "请选择就诊人" : "就诊人：" + name);
    }

    /**
     * 切换成员页选中的成员（事件19）即为就诊人
     */
    @Override
    protected void onEventComing(EventMessage eventMessage) {
        super.onEventComing(eventMessage);
        // Checks the code and the payload type before casting, so other events and a null payload
        // fall through untouched. The super call runs first for every event.
        if (eventMessage != null && eventMessage.getCode() == 19 && eventMessage.getData() instanceof FamilyMemberBean) {
            FamilyMemberBean member = (FamilyMemberBean) eventMessage.getData();
            // Writes the id and the name together so the stored patient and the shown label stay
            // matched.
            SpUtil.put("cloudrid", member.getRid());
            SpUtil.put("cloudname", member.getRen());
            showPatient(member.getRen());
        }
    }

    @OnClick({R.id.tv_cloud_user, R.id.iv_cloud_appoint, R.id.iv_cloud_wait, R.id.iv_cloud_chufang,
            R.id.iv_cloud_zaixian, R.id.tv_pcenter_1, R.id.tv_pcenter_2, R.id.tv_pcenter_3})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cloud_user:
                // Passes mode 2 and the stored rid, which is empty when no patient was chosen. The
                // choice comes back through event 19.
                ChangeFamilyActivity.start(context, 2, (String) SpUtil.get("cloudrid", ""), "");
                break;
            case R.id.iv_cloud_appoint:
                // Mode 0 opens booking; the three personal-centre links below open the same page
                // in modes 1, 2 and 3.
                CloudOfficeAppointActivity.launch(context, 0);
                break;
            case R.id.iv_cloud_wait:
                openActivity(CloudVideoListActivity.class);
                break;
            case R.id.iv_cloud_chufang:
                CloudRecipeListActivity.launch(context);
                break;
            case R.id.iv_cloud_zaixian:
                // The message is the label's current text plus 暂未开放, so renaming the label changes
                // the toast.
                ToastUtil.show(tvZaixianzixun.getText() + "暂未开放");
                break;
            case R.id.tv_pcenter_1:
                CloudOfficeAppointActivity.launch(context, 1);
                break;
            case R.id.tv_pcenter_2:
                CloudOfficeAppointActivity.launch(context, 2);
                break;
            case R.id.tv_pcenter_3:
                CloudOfficeAppointActivity.launch(context, 3);
                break;
            default:
                break;
        }
    }
}
