package com.caldanor.nmg.adapter;

import android.view.View;
import android.widget.ImageView;

import com.caldanor.core.glide.ImageLoader;
import com.caldanor.nmg.R;
import com.caldanor.nmg.bean.FeedBackImageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Images of a feedback (feed_back_item_view). Mode 1 only shows them (feedback detail); any other
 * mode also shows the delete mark of each image.
 */
public class FeedBackImageAdapter extends BaseQuickAdapter<FeedBackImageBean, BaseViewHolder> {
    private final int mode;

    public FeedBackImageAdapter(int layoutResId, List<FeedBackImageBean> data, int mode) {
        super(layoutResId, data);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedBackImageBean item) {
        ImageView picView = helper.getView(R.id.iv_feed_back_pic);
        ImageLoader.loadImage(mContext, item.getPicUrl(), R.drawable.default_rectangle_icon, picView);
        helper.getView(R.id.iv_feed_back_delete).setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
    }
}
