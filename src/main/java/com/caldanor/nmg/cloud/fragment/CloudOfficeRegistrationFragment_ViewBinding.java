/*
 * Binds the six views of CloudOfficeRegistrationFragment and routes clicks on the right title view
 * and the back button to its onClick. The constructor looks up each view by id and keeps the two
 * clickable views in fields, so that unbind can remove their listeners after clearing the target's
 * fields.
 */
package com.caldanor.nmg.cloud.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.nmg.R;
import com.caldanor.nmg.view.HealthCodeLoadContainer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CloudOfficeRegistrationFragment_ViewBinding implements Unbinder {
  private CloudOfficeRegistrationFragment target;

  private View tvRight2View;

  private View clickView;

  @UiThread
  public CloudOfficeRegistrationFragment_ViewBinding(final CloudOfficeRegistrationFragment target,
      View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ConstraintLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_left_title, "field 'tvTitle'", TextView.class);
    // This view is both a field and a click source, so it is found once and then cast separately;
    // the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.tv_right_2_view, "field 'tvRight2Title' and method 'onClick'");
    target.tvRight2Title = Utils.castView(view, R.id.tv_right_2_view, "field 'tvRight2Title'", TextView.class);
    tvRight2View = view;
    // ButterKnife's DebouncingOnClickListener drops a click that follows another too quickly, then
    // forwards the clicked view to onClick, where its id selects the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SmartRefreshLayout.class);
    target.loadContainer = Utils.findRequiredViewAsType(source, R.id.loadContainer, "field 'loadContainer'", HealthCodeLoadContainer.class);
    // The back button has no field, so it is kept only in clickView, which lets unbind remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudOfficeRegistrationFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.tvTitle = null;
    target.tvRight2Title = null;
    target.rvList = null;
    target.swipeRefresh = null;
    target.loadContainer = null;

    // Removing the listeners means these views no longer hold the anonymous listeners that capture
    // the fragment.
    tvRight2View.setOnClickListener(null);
    tvRight2View = null;
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
