/*
 * Binds FeedBackListFragment's RecyclerView and SmartRefreshLayout into the matching fields and
 * nulls them on unbind. Each lookup throws if its id is missing or the view has another type. A
 * second unbind throws IllegalStateException because target is cleared the first time.
 */
package com.caldanor.nmg.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.nmg.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FeedBackListFragment_ViewBinding implements Unbinder {
  private FeedBackListFragment target;

  @UiThread
  public FeedBackListFragment_ViewBinding(FeedBackListFragment target, View source) {
    this.target = target;

    target.rvHistoryList = Utils.findRequiredViewAsType(source, R.id.rv_history_list, "field 'rvHistoryList'", RecyclerView.class);
    target.dashRefresh = Utils.findRequiredViewAsType(source, R.id.dash_refresh, "field 'dashRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the two fields are cleared; the adapter and listeners the fragment set on these views
    // are not touched here.
    target.rvHistoryList = null;
    target.dashRefresh = null;
  }
}
