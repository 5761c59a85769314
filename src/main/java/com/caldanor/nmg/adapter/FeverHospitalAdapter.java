package com.caldanor.nmg.adapter;

import com.caldanor.core.util.StringUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.bean.FeverHospitalBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Fever clinics of the register list (appointment_register_item). A null list shows as empty.
 */
public class FeverHospitalAdapter extends BaseQuickAdapter<FeverHospitalBean, BaseViewHolder> {
    public FeverHospitalAdapter(int layoutResId, List<FeverHospitalBean> data, String cityCode, String pageType) {
        super(layoutResId, data);
        // cityCode and pageType pick the list on the caller's side; the rows only show names.
    }

    @Override
    protected void convert(BaseViewHolder helper, FeverHospitalBean item) {
        helper.setText(R.id.tv_hospital_name, StringUtil.isEmpty(item.getHospitalName()) ? "" : item.getHospitalName());
    }
}
