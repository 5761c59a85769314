/*
 * Binds ConsultRoomActivity's four view fields from the inflated layout and attaches click
 * listeners to five button views, each forwarding to target.onClick. unbind reverses this,
 * clearing the fields and listeners so the views no longer hold the activity.
 */
package com.caldanor.nmg.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.nmg.R;

public class ConsultRoomActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private ConsultRoomActivity target;

  private View viewPublicCode;

  private View viewPublicRecord;

  private View viewScanCode;

  private View viewScanRecord;

  private View viewRegulatorCode;

  @UiThread
  public ConsultRoomActivity_ViewBinding(final ConsultRoomActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type, so the
    // layout must contain all four views.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    target.rlTripInfoRegistration = Utils.findRequiredViewAsType(source, R.id.rl_trip_info_registration, "field 'rlTripInfoRegistration'", RelativeLayout.class);
    target.tvScanTips = Utils.findRequiredViewAsType(source, R.id.tv_scan_tips, "field 'tvScanTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_public_code, "method 'onClick'");
    viewPublicCode = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_public_record, "method 'onClick'");
    viewPublicRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scan_code, "method 'onClick'");
    viewScanCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scan_record, "method 'onClick'");
    viewScanRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_regulator_code, "method 'onClick'");
    viewRegulatorCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultRoomActivity target = this.target;
    // Calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.ibBack = null;
    target.rlTripInfoRegistration = null;
    target.tvScanTips = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reference the activity.
    viewPublicCode.setOnClickListener(null);
    viewPublicCode = null;
    viewPublicRecord.setOnClickListener(null);
    viewPublicRecord = null;
    viewScanCode.setOnClickListener(null);
    viewScanCode = null;
    viewScanRecord.setOnClickListener(null);
    viewScanRecord = null;
    viewRegulatorCode.setOnClickListener(null);
    viewRegulatorCode = null;
  }
}
