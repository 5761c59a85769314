/*
 * Binds ThirdPartyAuthFragment to its layout with Butterknife: the constructor finds the four
 * TextViews and two buttons in source, assigns the fields on the target and installs debounced
 * click listeners that forward to onClick. unbind undoes all of it in the same shape, and may be
 * called only once.
 */
package com.caldanor.nmg.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.nmg.R;

public class ThirdPartyAuthFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ThirdPartyAuthFragment target;

  /**
   * Held only so unbind can remove the listener installed on this button.
   */
  private View viewAuthAgree;

  private View viewAuthRefuse;

  /**
   * Every bound id is required, so a layout missing one throws while binding. Both buttons go to
   * the same onClick, which switches on the view id.
   */
  @UiThread
  public ThirdPartyAuthFragment_ViewBinding(final ThirdPartyAuthFragment target, View source) {
    this.target = target;

    View view;
    target.tvAuthName = Utils.findRequiredViewAsType(source, R.id.tv_auth_name, "field 'tvAuthName'", TextView.class);
    target.tvAuthDesc = Utils.findRequiredViewAsType(source, R.id.tv_auth_desc, "field 'tvAuthDesc'", TextView.class);
    target.tvAuthScope = Utils.findRequiredViewAsType(source, R.id.tv_auth_scope, "field 'tvAuthScope'", TextView.class);
    target.tvAuthNotes = Utils.findRequiredViewAsType(source, R.id.tv_auth_notes, "field 'tvAuthNotes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_auth_agree, "method 'onClick'");
    viewAuthAgree = view;
    // Butterknife's debouncing listener ignores further clicks until its posted re-enable runs, so
    // a rapid double tap does not start acknowledge twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_auth_refuse, "method 'onClick'");
    viewAuthRefuse = view;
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
    ThirdPartyAuthFragment target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAuthName = null;
    target.tvAuthDesc = null;
    target.tvAuthScope = null;
    target.tvAuthNotes = null;

    // Removing the listeners drops the anonymous classes' references to the fragment, so the views
    // no longer keep it alive.
    viewAuthAgree.setOnClickListener(null);
    viewAuthAgree = null;
    viewAuthRefuse.setOnClickListener(null);
    viewAuthRefuse = null;
  }
}
