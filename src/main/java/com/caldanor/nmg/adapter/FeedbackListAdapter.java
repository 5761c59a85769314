/*
 * Binds the content and time of each feedback history item into a BaseQuickAdapter row.
 */
package com.caldanor.nmg.adapter;

import com.caldanor.core.util.StringUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.bean.FeedBackListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The user's feedback history (feed_back_list_item): content and time of each feedback.
 */
public class FeedbackListAdapter extends BaseQuickAdapter<FeedBackListBean.ItemBean, BaseViewHolder> {

    public FeedbackListAdapter(int layoutResId, List<FeedBackListBean.ItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedBackListBean.ItemBean item) {
        // A null or empty value becomes an empty string, which clears any text left in a recycled
        // row instead of keeping the previous item's text.
        helper.setText(R.id.tv_feed_back_item_content, StringUtil.isEmpty(item.getContent()) ? "" : item.getContent());
        helper.setText(R.id.tv_feed_back_item_time, StringUtil.isEmpty(item.getTime()) ? "" : item.getTime());
    }
}
