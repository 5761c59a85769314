/*
 * Renders each MultipleItem as a titled card whose entrances fill a nested grid, with the item's
 * view type choosing both the card layout and the column count. The caller owns the list of
 * MultipleItem passed in, and the constructor registers one layout per type. Every bind creates a
 * fresh GridLayoutManager and FragmentHomeV2FunctionAdapter for that card's entrances.
 */
package com.caldanor.nmg.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.util.StringUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.bean.AppEntranceBean;
import com.caldanor.nmg.bean.MultipleItem;
import com.caldanor.nmg.util.NavigationHelper;

import java.util.List;

public class AllAppEntranceAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {
    public AllAppEntranceAdapter(List<MultipleItem> data) {
        super(data);
        // An item's view type picks one of these two layouts, and the same type later decides the
        // grid's column count.
        addItemType(MultipleItem.TEMPLATE_MAIN_FUNCTION, R.layout.template_main_fun_view);
        addItemType(MultipleItem.TEMPLATE_SUB_FUNCTION, R.layout.template_sub_fun_view);
    }

    /**
     * Bound like HomePageAdapter's function cards: the template title in tv_model_name and its
     * entrances in a grid (four columns for main functions, three for sub functions); a tap goes
     * to NavigationHelper.handleEntranceWithFlag.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultipleItem multipleItem) {
        AppEntranceBean sourceItem = multipleItem.getItemData();
        // An item without data returns before anything is set, so the holder's views keep whatever
        // they showed before.
        if (sourceItem == null) {
            return;
        }
        TextView titleView = baseViewHolder.getView(R.id.tv_model_name);
        titleView.setText(StringUtil.isEmpty(sourceItem.getTitle()) ? "" : sourceItem.getTitle());
        List<AppEntranceBean> itemsList = sourceItem.getItems();
        RecyclerView itemsView = baseViewHolder.getView(R.id.card_model_list);
        // For example, a TEMPLATE_MAIN_FUNCTION card with eight entrances fills two rows of four;
        // any other type gets three columns.
        int columns = baseViewHolder.getItemViewType() == MultipleItem.TEMPLATE_MAIN_FUNCTION ? 4 : 3;
        itemsView.setLayoutManager(new GridLayoutManager(mContext, columns));
        // The column count and view type go to the inner adapter as well as to the grid.
        FragmentHomeV2FunctionAdapter functionAdapter = new FragmentHomeV2FunctionAdapter(R.layout.other_item, 0, columns, itemsList, baseViewHolder.getItemViewType());
        itemsView.setAdapter(functionAdapter);
        // The listener captures this bind's itemsList, so the position indexes the same list that
        // the inner adapter shows.
        functionAdapter.setOnItemClickListener((adapter, view, position) ->
                NavigationHelper.handleEntranceWithFlag(mContext, itemsList.get(position), true));
    }
}
