/*
 * ButterKnife binding for AllAppEntranceActivity. The constructor looks up the required
 * RecyclerView by id and assigns it to the target's field. unbind clears both that field and the
 * stored target, so a second unbind throws IllegalStateException.
 */
package com.caldanor.nmg.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.nmg.R;

public class AllAppEntranceActivity_ViewBinding implements Unbinder {
  private AllAppEntranceActivity target;

  @UiThread
  public AllAppEntranceActivity_ViewBinding(AllAppEntranceActivity target, View source) {
    this.target = target;

    target.allAppEntranceRecyclerView = Utils.findRequiredViewAsType(source, R.id.all_app_entrance_recycler_view, "field 'allAppEntranceRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllAppEntranceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allAppEntranceRecyclerView = null;
  }
}
