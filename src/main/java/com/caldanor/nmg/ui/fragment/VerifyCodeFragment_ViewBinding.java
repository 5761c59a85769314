/*
 * Binds VerifyCodeFragment to its layout with Butterknife: the constructor assigns five TextViews
 * and the code input field on the target, and wires the resend text and the back icon to the
 * fragment's viewClick through debounced listeners. unbind clears the fields and listeners and
 * throws if called twice.
 */
package com.caldanor.nmg.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.core.view.CustomInputEditText;
import com.caldanor.nmg.R;

public class VerifyCodeFragment_ViewBinding implements Unbinder {
  private VerifyCodeFragment target;

  /**
   * Kept only so unbind can remove the click listener; the back icon has no field on the fragment.
   */
  private View regainVerifyCodeTvView;
  private View ivBackView;

  @UiThread
  public VerifyCodeFragment_ViewBinding(final VerifyCodeFragment target, View source) {
    this.target = target;

    View view;
    target.middleText = Utils.findRequiredViewAsType(source, R.id.tv_middle_text, "field 'middleText'", TextView.class);
    target.inputVerifyCodeEt = Utils.findRequiredViewAsType(source, R.id.et_input_verify_code, "field 'inputVerifyCodeEt'", CustomInputEditText.class);
    target.verifyErrorInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_verify_error, "field 'verifyErrorInfoTv'", TextView.class);
    // The resend view is both a field and a click target, so it is fetched once, then cast to
    // TextView with a message naming the field if the type is wrong.
    view = Utils.findRequiredView(source, R.id.tv_regain_verify_code, "field 'regainVerifyCodeTv' and method 'viewClick'");
    target.regainVerifyCodeTv = Utils.castView(view, R.id.tv_regain_verify_code, "field 'regainVerifyCodeTv'", TextView.class);
    regainVerifyCodeTvView = view;
    // Both click targets call the same viewClick with the clicked view, so the fragment has to
    // tell them apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.phoneNoTv = Utils.findRequiredViewAsType(source, R.id.tv_phone_no, "field 'phoneNoTv'", TextView.class);
    target.topModelTv = Utils.findRequiredViewAsType(source, R.id.tv_top_model, "field 'topModelTv'", TextView.class);
    // The back icon is looked up only for its click, so no field on the fragment is set for it.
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
    VerifyCodeFragment target = this.target;
    // A second unbind throws rather than touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.middleText = null;
    target.inputVerifyCodeEt = null;
    target.verifyErrorInfoTv = null;
    target.regainVerifyCodeTv = null;
    target.phoneNoTv = null;
    target.topModelTv = null;

    // Removing the listeners drops the anonymous classes' references to the fragment.
    regainVerifyCodeTvView.setOnClickListener(null);
    regainVerifyCodeTvView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
