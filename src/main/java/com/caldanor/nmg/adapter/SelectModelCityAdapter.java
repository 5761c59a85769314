package com.caldanor.nmg.adapter;

import com.caldanor.core.util.StringUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.bean.ChannalCityBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Cities of the city pickers (model_city_view), in list order; taps are handled by the screen.
 */
public class SelectModelCityAdapter extends BaseQuickAdapter<ChannalCityBean, BaseViewHolder> {

    public SelectModelCityAdapter(int layoutResId, List<ChannalCityBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannalCityBean item) {
        helper.setText(R.id.tv_city_name, StringUtil.isEmpty(item.getName()) ? "" : item.getName());
    }
}
