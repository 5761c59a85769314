/*
 * Binds each mutually recognised province's name into a BaseQuickAdapter row of the given layout.
 */
package com.caldanor.nmg.adapter;

import com.caldanor.core.util.StringUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.bean.MutualProvinceData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Provinces whose health code is mutually recognised (activity_mutual_province_item).
 */
public class MutualProvinceAdapter extends BaseQuickAdapter<MutualProvinceData.MutualProvince, BaseViewHolder> {

    public MutualProvinceAdapter(int layoutResId, List<MutualProvinceData.MutualProvince> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MutualProvinceData.MutualProvince item) {
        // An empty or null nam gives an empty text, so a recycled row never keeps the name of the
        // province it showed before.
        helper.setText(R.id.tv_province_name, StringUtil.isEmpty(item.getNam()) ? "" : item.getNam());
    }
}
