/*
 * Fills each row of the caller's layout from one appointment, converting its status through
 * StatusText. It starts from the list the caller passes in.
 */
package com.caldanor.nmg.cloud.adapter;

import com.caldanor.core.util.StringUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.cloud.bean.CloudVideoListBean;
import com.caldanor.nmg.status.StatusText;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 视频问诊列表（cloud_video_list_item）：预约信息、状态，以及进入视频、取消预约、诊断、处方四个按钮
 * （点击交给列表的OnItemChildClickListener）
 */
public class CloudVideoListAdapter extends BaseQuickAdapter<CloudVideoListBean, BaseViewHolder> {

    public CloudVideoListAdapter(int layoutResId, List<CloudVideoListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudVideoListBean item) {
        // A null status becomes empty before StatusText converts it.
        String status = StringUtil.nullToEmpty(item.getStatus());
        helper.setText(R.id.tv_video_org, StringUtil.nullToEmpty(item.getOrgName()));
        helper.setText(R.id.tv_video_doctor, StringUtil.nullToEmpty(item.getDeptName()) + "  " + StringUtil.nullToEmpty(item.getEmployeeName()));
        helper.setText(R.id.tv_video_date, "就诊日期：" + StringUtil.nullToEmpty(item.getClinicDate()));
        helper.setText(R.id.tv_video_status, StatusText.appointmentStatusText(status));
        // Registered on every bind. The list's item-child listener receives each click along with
        // the tapped view and the row position.
        helper.addOnClickListener(R.id.tv_enter_video, R.id.tv_cancel_appoint, R.id.tv_cloud_zhenduan, R.id.tv_cloud_chufang);
    }
}
