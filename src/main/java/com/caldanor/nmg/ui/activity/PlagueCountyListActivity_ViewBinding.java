/*
 * Binds PlagueCountyListActivity's list and load container fields from its layout, and clears them
 * again on unbind.
 */
package com.caldanor.nmg.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.nmg.R;
import com.caldanor.nmg.view.HealthCodeLoadContainer;

public class PlagueCountyListActivity_ViewBinding implements Unbinder {
  private PlagueCountyListActivity target;

  @UiThread
  public PlagueCountyListActivity_ViewBinding(PlagueCountyListActivity target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.loadContainer = Utils.findRequiredViewAsType(source, R.id.health_code_load_container, "field 'loadContainer'", HealthCodeLoadContainer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlagueCountyListActivity target = this.target;
    // Unbinding twice throws: target is nulled before the fields, so a repeat call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.loadContainer = null;
  }
}
