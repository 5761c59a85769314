package com.caldanor.nmg.adapter;

import com.caldanor.nmg.bean.AppEntranceBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Entrance grid of the consult room (nmg_card_model_item): title, icon and spacing per entrance,
 * bound like the home function cards.
 */
public class FragmentHomeFunctionAdapter extends BaseQuickAdapter<AppEntranceBean, BaseViewHolder> {
    private final int itemSpacing;

    public FragmentHomeFunctionAdapter(int layoutResId, int itemSpacing, int columns, List<AppEntranceBean> data, int templateType) {
        super(layoutResId, data);
        // columns and templateType mirror the caller's grid; the row layout already fits them.
        this.itemSpacing = itemSpacing;
    }

    @Override
    protected void convert(BaseViewHolder helper, AppEntranceBean item) {
        FragmentHomeV2FunctionAdapter.bindEntrance(helper, item, itemSpacing);
    }
}
