package com.caldanor.nmg.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.util.StringUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.bean.AppEntranceBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Entrances of one home function card (template types 21 to 26). Each row shows the entrance
 * title in tv_name and, where the row layout has them, the icon in iv_icon (the grey icon when the
 * entrance is not in use) and the subtitle in tv_sub_name. itemSpacing (px) is left around each
 * row.
 */
public class FragmentHomeV2FunctionAdapter extends BaseQuickAdapter<AppEntranceBean, BaseViewHolder> {
    private final int itemSpacing;

    public FragmentHomeV2FunctionAdapter(int layoutResId, int itemSpacing, List<AppEntranceBean> data, int templateType) {
        this(layoutResId, itemSpacing, 1, data, templateType);
    }

    public FragmentHomeV2FunctionAdapter(int layoutResId, int itemSpacing, int columns, List<AppEntranceBean> data, int templateType) {
        super(layoutResId, data);
        // columns and templateType only mirror the caller's layout manager and card type; the
        // row layout already fits them.
        this.itemSpacing = itemSpacing;
    }

    @Override
    protected void convert(BaseViewHolder helper, AppEntranceBean item) {
        bindEntrance(helper, item, itemSpacing);
    }

    /**
     * Shared with FragmentHomeFunctionAdapter and AllAppEntranceAdapter: title, icon, subtitle and
     * spacing of one entrance row.
     */
    static void bindEntrance(BaseViewHolder helper, AppEntranceBean item, int spacing) {
        TextView nameView = helper.getView(R.id.tv_name);
        if (nameView != null) {
            nameView.setText(StringUtil.isEmpty(item.getTitle()) ? "" : item.getTitle());
        }
        TextView subView = helper.getView(R.id.tv_sub_name);
        if (subView != null) {
            subView.setText(StringUtil.isEmpty(item.getSubTitle()) ? "" : item.getSubTitle());
        }
        ImageView iconView = helper.getView(R.id.iv_icon);
        if (iconView != null) {
            String image = item.isUse() || StringUtil.isEmpty(item.getGrayImage()) ? item.getImage() : item.getGrayImage();
            ImageLoader.loadImage(iconView.getContext(), image, R.drawable.default_rectangle_icon, iconView);
        }
        if (spacing > 0 && helper.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
            int half = spacing / 2;
            params.setMargins(half, half, half, half);
        }
    }
}
