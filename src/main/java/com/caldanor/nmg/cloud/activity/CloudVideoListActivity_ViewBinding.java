/*
 * Attaches CloudVideoListActivity's list, title and back views by id from the given root view, and
 * detaches them on unbind. Each lookup with findRequiredViewAsType fails if the view is missing or
 * of another type.
 */
package com.caldanor.nmg.cloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.nmg.R;

public class CloudVideoListActivity_ViewBinding implements Unbinder {
  private CloudVideoListActivity target;

  @UiThread
  public CloudVideoListActivity_ViewBinding(CloudVideoListActivity target, View source) {
    this.target = target;

    target.rvCloudVideo = Utils.findRequiredViewAsType(source, R.id.rv_cloud_video_list, "field 'rvCloudVideo'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_left_title, "field 'tvTitle'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudVideoListActivity target = this.target;
    // unbind clears the views and the stored target, so a second call finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCloudVideo = null;
    target.tvTitle = null;
    target.back = null;
  }
}
