package com.caldanor.nmg.adapter;

import com.caldanor.core.util.StringUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.bean.AppointmentHospitalBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Hospitals of the appointment register list (appointment_register_item) for one city and page
 * type.
 */
public class CloudRegisterAdapter extends BaseQuickAdapter<AppointmentHospitalBean, BaseViewHolder> {
    public CloudRegisterAdapter(int layoutResId, List<AppointmentHospitalBean> data, String cityCode, String pageType) {
        super(layoutResId, data);
        // cityCode and pageType pick the list on the caller's side; the rows only show names.
    }

    @Override
    protected void convert(BaseViewHolder helper, AppointmentHospitalBean item) {
        helper.setText(R.id.tv_hospital_name, StringUtil.isEmpty(item.getHospitalName()) ? "" : item.getHospitalName());
    }
}
