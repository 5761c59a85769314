/*
 * Binds each authorised third-party app's logo, name, grant time and scope lines into a fixed row
 * layout. The cancel button hands that row's grant to an optional listener set by the screen.
 */
package com.caldanor.nmg.adapter;

import android.widget.ImageView;

import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.util.StringUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.bean.ThirdAppAuthBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Third-party apps the user has authorised (third_auth_manager_item): logo, name, grant time and
 * the granted scopes, one a line. The cancel button hands the row's grant to the listener.
 */
public class ThirdAuthManagerAdapter extends BaseQuickAdapter<ThirdAppAuthBean, BaseViewHolder> {
    /**
     * Optional: while this is null, cancel taps do nothing.
     */
    private OnCancelAuthListener onCancelAuthListener;

    public ThirdAuthManagerAdapter(List<ThirdAppAuthBean> data) {
        super(R.layout.third_auth_manager_item, data);
    }

    public void setOnCancelAuthListener(OnCancelAuthListener listener) {
        this.onCancelAuthListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ThirdAppAuthBean item) {
        ImageView logoView = helper.getView(R.id.iv_auth_app_logo);
        ImageLoader.loadImage(mContext, item.getLogoUrl(), R.drawable.default_rectangle_icon, logoView);
        helper.setText(R.id.tv_auth_app_name, StringUtil.isEmpty(item.getName()) ? "" : item.getName());
        // An empty grant time gives an empty label rather than the bare prefix.
        helper.setText(R.id.tv_auth_time, StringUtil.isEmpty(item.getGrantTime()) ? "" : "授权时间：" + item.getGrantTime());
        // Joins the scope lines with newlines and no trailing separator, so ["a", "b"] gives
        // "a\nb" and a null list gives an empty text.
        StringBuilder scopes = new StringBuilder();
        if (item.getContent() != null) {
            for (String line : item.getContent()) {
                if (scopes.length() > 0) {
                    scopes.append('\n');
                }
                scopes.append(line);
            }
        }
        helper.setText(R.id.tv_auth_content, scopes.toString());
        // A new click listener is set on each bind and captures this row's item, so a recycled
        // view reports the bean it shows now.
        helper.getView(R.id.tv_cancel_auth).setOnClickListener(v -> {
            if (onCancelAuthListener != null) {
                onCancelAuthListener.onCancelAuth(item);
            }
        });
    }

    public interface OnCancelAuthListener {
        void onCancelAuth(ThirdAppAuthBean bean);
    }
}
