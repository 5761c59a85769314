/*
 * Binds IdcardAuthFragment's name and ID number inputs, date and nation fields, description texts
 * and scroll view from source. It routes five clickable views, the confirm button, the two date
 * fields, the nation field and the back icon, to the fragment's single viewClick. unbind nulls the
 * fragment's fields and then detaches each kept listener; it works once only.
 */
package com.caldanor.nmg.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.nmg.R;

public class IdcardAuthFragment_ViewBinding implements Unbinder {
  private IdcardAuthFragment target;

  /**
   * Each clickable view is kept here so unbind can clear its listener, including iv_back, which
   * has no field on the fragment.
   */
  private View confirmAndSubmitView;
  private View tvCardtimeStartView;
  private View tvCardNationView;
  private View tvCardtimeEndView;
  private View ivBackView;

  @UiThread
  public IdcardAuthFragment_ViewBinding(final IdcardAuthFragment target, View source) {
    this.target = target;

    View view;
    // Lookups run in this order and each throws on a missing id or a wrong class, stopping the
    // binding at that view.
    target.realNameEt = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'realNameEt'", EditText.class);
    target.idCardEt = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'idCardEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'confirmAndSubmit' and method 'viewClick'");
    target.confirmAndSubmit = Utils.castView(view, R.id.tv_confirm, "field 'confirmAndSubmit'", TextView.class);
    confirmAndSubmitView = view;
    // Clicks pass through a debouncing listener before reaching viewClick, which receives the
    // clicked view and must dispatch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cardtime_start, "field 'tvCardtimeStart' and method 'viewClick'");
    target.tvCardtimeStart = Utils.castView(view, R.id.tv_cardtime_start, "field 'tvCardtimeStart'", TextView.class);
    tvCardtimeStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_idcard_nation, "field 'tvCardNation' and method 'viewClick'");
    target.tvCardNation = Utils.castView(view, R.id.tv_idcard_nation, "field 'tvCardNation'", TextView.class);
    tvCardNationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cardtime_end, "field 'tvCardtimeEnd' and method 'viewClick'");
    target.tvCardtimeEnd = Utils.castView(view, R.id.tv_cardtime_end, "field 'tvCardtimeEnd'", TextView.class);
    tvCardtimeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.tvAuthServiceDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_auth_service_desc_1, "field 'tvAuthServiceDesc1'", TextView.class);
    target.tvAuthServiceDesc2 = Utils.findRequiredViewAsType(source, R.id.tv_auth_service_desc_2, "field 'tvAuthServiceDesc2'", TextView.class);
    target.svIdcard = Utils.findRequiredViewAsType(source, R.id.sv_idcard, "field 'svIdcard'", ScrollView.class);
    // The back icon is bound for clicks only, so no fragment field receives it and unbind has no
    // field to null for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'viewClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IdcardAuthFragment target = this.target;
    // Calling unbind twice throws, as target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.realNameEt = null;
    target.idCardEt = null;
    target.confirmAndSubmit = null;
    target.tvCardtimeStart = null;
    target.tvCardNation = null;
    target.tvCardtimeEnd = null;
    target.tvAuthServiceDesc1 = null;
    target.tvAuthServiceDesc2 = null;
    target.svIdcard = null;

    // Listener removal uses the views kept above, since the fragment's fields were already nulled.
    confirmAndSubmitView.setOnClickListener(null);
    confirmAndSubmitView = null;
    tvCardtimeStartView.setOnClickListener(null);
    tvCardtimeStartView = null;
    tvCardNationView.setOnClickListener(null);
    tvCardNationView = null;
    tvCardtimeEndView.setOnClickListener(null);
    tvCardtimeEndView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
