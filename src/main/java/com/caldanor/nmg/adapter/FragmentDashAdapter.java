package com.caldanor.nmg.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.util.StringUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.bean.HealthyInfoListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Article / notice rows (fragment_dash_item): title, update time, read count and cover. On the
 * home card (isHome true) the rows are compact and leave the cover out; the notice list
 * (ActivityInform) shows it when the article has one.
 */
public class FragmentDashAdapter extends BaseQuickAdapter<HealthyInfoListBean.ItemBean, BaseViewHolder> {
    private final boolean isHome;

    public FragmentDashAdapter(boolean isHome) {
        super(R.layout.fragment_dash_item);
        this.isHome = isHome;
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthyInfoListBean.ItemBean item) {
        helper.setText(R.id.tv_dash_title, StringUtil.isEmpty(item.getNam()) ? "" : item.getNam());
        helper.setText(R.id.tv_dash_time, StringUtil.isEmpty(item.getUpt()) ? "" : item.getUpt());
        helper.setText(R.id.tv_dash_click, "阅读 " + item.getClc());
        ImageView coverView = helper.getView(R.id.iv_dash_cover);
        if (isHome || StringUtil.isEmpty(item.getCov())) {
            coverView.setVisibility(View.GONE);
        } else {
            coverView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mContext, item.getCov(), R.drawable.default_rectangle_icon, coverView);
        }
    }
}
