/*
 * Binds each hospital to a row of the caller's layout, showing its name and its address.
 */
package com.caldanor.nmg.cloud.adapter;

import com.caldanor.nmg.R;
import com.caldanor.nmg.cloud.bean.CloudHospitalBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 云诊室挂号的医院列表（cloud_hospital_item_view）：医院名称、地址
 */
public class CloudHospitalListAdapter extends BaseQuickAdapter<CloudHospitalBean, BaseViewHolder> {

    public CloudHospitalListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudHospitalBean item) {
        // A null name or address is shown as empty text rather than passed to the view.
        helper.setText(R.id.tv_hospital_name, item.getOrgName() == null ? "" : item.getOrgName());
        helper.setText(R.id.tv_hospital_address, item.getAddress() == null ? "" : item.getAddress());
    }
}
