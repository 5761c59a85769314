/*
 * Binds the single RecyclerView of ConsultRegisterFragment's layout into its rvList field and
 * clears it on unbind, where a second unbind throws IllegalStateException.
 */
package com.caldanor.nmg.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.nmg.R;

public class ConsultRegisterFragment_ViewBinding implements Unbinder {
  private ConsultRegisterFragment target;

  @UiThread
  public ConsultRegisterFragment_ViewBinding(ConsultRegisterFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultRegisterFragment target = this.target;
    // target is the only bound state, and nulling it before clearing rvList makes a repeated
    // unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
