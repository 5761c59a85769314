package com.caldanor.nmg.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.nmg.R;
import com.caldanor.nmg.bean.MultipleItem;

import java.util.List;

public class AllAppEntranceAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {
    public AllAppEntranceAdapter(List<MultipleItem> data) {
        super(data);
        // Item type 2 uses the main function template and type 3 the sub function template; no
        // layout is registered for any other type.
        addItemType(2, R.layout.template_main_fun_view);
        addItemType(3, R.layout.template_sub_fun_view);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultipleItem multipleItem) {

    }
}
