/*
 * Binds the five views of a feedback detail layout onto FeedBackDetailFragment's fields and clears
 * them again through the Unbinder contract. The constructor fills the fields from source, and
 * unbind nulls them once.
 */
package com.caldanor.nmg.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.nmg.R;

public class FeedBackDetailFragment_ViewBinding implements Unbinder {
  private FeedBackDetailFragment target;

  @UiThread
  public FeedBackDetailFragment_ViewBinding(final FeedBackDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // so a layout without one of these ids fails here rather than later.
    target.tvFeedBackVersion = Utils.findRequiredViewAsType(source, R.id.tv_feed_back_version, "field 'tvFeedBackVersion'", TextView.class);
    target.tvFeedBackTime = Utils.findRequiredViewAsType(source, R.id.tv_feed_back_time, "field 'tvFeedBackTime'", TextView.class);
    target.tvFeedBackType = Utils.findRequiredViewAsType(source, R.id.tv_feed_back_type, "field 'tvFeedBackType'", TextView.class);
    target.tvFeedBackContent = Utils.findRequiredViewAsType(source, R.id.tv_feed_back_content, "field 'tvFeedBackContent'", TextView.class);
    target.rvUploadList = Utils.findRequiredViewAsType(source, R.id.rv_upload_list, "field 'rvUploadList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackDetailFragment target = this.target;
    // A second unbind call throws, since target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFeedBackVersion = null;
    target.tvFeedBackTime = null;
    target.tvFeedBackType = null;
    target.tvFeedBackContent = null;
    target.rvUploadList = null;
  }
}
