/*
 * Binds the three views of CloudOfficeDoctorListFragment from its layout and clears them again.
 * The constructor looks up each view by id and assigns it to the matching field, and unbind nulls
 * those fields along with its own target reference.
 */
package com.caldanor.nmg.cloud.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.nmg.R;
import com.caldanor.nmg.view.HealthCodeLoadContainer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CloudOfficeDoctorListFragment_ViewBinding implements Unbinder {
  private CloudOfficeDoctorListFragment target;

  @UiThread
  public CloudOfficeDoctorListFragment_ViewBinding(CloudOfficeDoctorListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or if the view has a
    // different type.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SmartRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.loadContainer = Utils.findRequiredViewAsType(source, R.id.loadContainer, "field 'loadContainer'", HealthCodeLoadContainer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudOfficeDoctorListFragment target = this.target;
    // A second unbind throws, because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.rvList = null;
    target.loadContainer = null;
  }
}
