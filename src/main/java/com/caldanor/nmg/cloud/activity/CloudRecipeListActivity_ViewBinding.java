/*
 * Finds the RecyclerView, the title TextView and the back ImageView by id in the source view and
 * stores them in CloudRecipeListActivity's fields. unbind nulls those fields and throws if it is
 * called a second time.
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

public class CloudRecipeListActivity_ViewBinding implements Unbinder {
  private CloudRecipeListActivity activity;

  @UiThread
  public CloudRecipeListActivity_ViewBinding(CloudRecipeListActivity activity, View source) {
    this.activity = activity;

    activity.rvCloudRecipe = Utils.findRequiredViewAsType(source, R.id.rv_cloud_video_list, "field 'rvCloudRecipe'", RecyclerView.class);
    activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_left_title, "field 'tvTitle'", TextView.class);
    activity.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // this.activity is nulled before the fields are cleared, so a repeated unbind is detected by
    // the null check above.
    CloudRecipeListActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.rvCloudRecipe = null;
    activity.tvTitle = null;
    activity.back = null;
  }
}
