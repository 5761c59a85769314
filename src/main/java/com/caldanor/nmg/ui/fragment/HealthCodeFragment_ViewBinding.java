/*
 * Binds HealthCodeFragment's views from source and wires three of them to the fragment's
 * viewClick, then undoes both in unbind. The click views are kept in fields of this object so
 * unbind can detach their listeners after nulling the fragment's fields; unbind may run only once.
 */
package com.caldanor.nmg.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.nmg.R;

public class HealthCodeFragment_ViewBinding implements Unbinder {
  private HealthCodeFragment target;

  /**
   * Kept only so unbind can remove the click listener; the fragment's own field is nulled
   * separately.
   */
  private View tvShowFamilyView;
  private View tvAddFamilyView;
  private View tvHealthInfoApplyView;

  /**
   * target is final because the click listeners below capture it.
   */
  @UiThread
  public HealthCodeFragment_ViewBinding(final HealthCodeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView lets one view serve both as the field and as the click
    // source; either step throws if the id is missing or the type is wrong.
    view = Utils.findRequiredView(source, R.id.tv_show_family, "field 'tvShowFamily' and method 'viewClick'");
    target.tvShowFamily = Utils.castView(view, R.id.tv_show_family, "field 'tvShowFamily'", TextView.class);
    tvShowFamilyView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap does not run viewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three clickable views share viewClick, which must tell them apart by the view passed
        // in.
        target.viewClick(v);
      }
    });
    target.ivHealthCode = Utils.findRequiredViewAsType(source, R.id.iv_health_code, "field 'ivHealthCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_family, "field 'tvAddFamily' and method 'viewClick'");
    target.tvAddFamily = Utils.castView(view, R.id.tv_add_family, "field 'tvAddFamily'", TextView.class);
    tvAddFamilyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.tvShowName = Utils.findRequiredViewAsType(source, R.id.tv_show_name, "field 'tvShowName'", TextView.class);
    target.tvRelationType = Utils.findRequiredViewAsType(source, R.id.tv_relation_type, "field 'tvRelationType'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIdcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvIdcard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_health_info_apply, "field 'tvHealthInfoApply' and method 'viewClick'");
    target.tvHealthInfoApply = Utils.castView(view, R.id.tv_health_info_apply, "field 'tvHealthInfoApply'", TextView.class);
    tvHealthInfoApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.rvLayoutBg = Utils.findRequiredViewAsType(source, R.id.rv_layout_bg, "field 'rvLayoutBg'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.expandedImageView = Utils.findRequiredViewAsType(source, R.id.expanded_image, "field 'expandedImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthCodeFragment target = this.target;
    // A second call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShowFamily = null;
    target.ivHealthCode = null;
    target.tvAddFamily = null;
    target.tvShowName = null;
    target.tvRelationType = null;
    target.tvName = null;
    target.tvIdcard = null;
    target.tvHealthInfoApply = null;
    target.rvLayoutBg = null;
    target.container = null;
    target.expandedImageView = null;

    // Listeners are removed from the kept views, whose listeners still hold the captured fragment,
    // and then the references are dropped.
    tvShowFamilyView.setOnClickListener(null);
    tvShowFamilyView = null;
    tvAddFamilyView.setOnClickListener(null);
    tvAddFamilyView = null;
    tvHealthInfoApplyView.setOnClickListener(null);
    tvHealthInfoApplyView = null;
  }
}
