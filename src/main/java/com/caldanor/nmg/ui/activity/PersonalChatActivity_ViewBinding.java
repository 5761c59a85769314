/*
 * Binds PersonalChatActivity's views from its layout and wires two text buttons, tvGray and
 * tvAskAgain, to the activity's onViewClicked. The constructor fills the activity's fields and
 * keeps the two clickable views, so unbind can detach their listeners later. unbind may run only
 * once; after it, the activity's view fields are null.
 */
package com.caldanor.nmg.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.nmg.R;
import com.tencent.qcloud.uikit.business.chat.c2c.view.C2CChatPanel;

public class PersonalChatActivity_ViewBinding implements Unbinder {
  private PersonalChatActivity target;

  private View viewTvGray;

  private View viewTvAskAgain;

  @UiThread
  public PersonalChatActivity_ViewBinding(final PersonalChatActivity target, View source) {
    this.target = target;

    View view;
    // If an id is missing or its view has another type, an IllegalStateException is raised that
    // names the field in quotes.
    target.chatPanel = Utils.findRequiredViewAsType(source, R.id.chat_panel, "field 'chatPanel'", C2CChatPanel.class);
    target.llFinishTxt = Utils.findRequiredViewAsType(source, R.id.finish_txt, "field 'llFinishTxt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_gray, "field 'tvGray' and method 'onViewClicked'");
    target.tvGray = Utils.castView(view, R.id.tv_gray, "field 'tvGray'", TextView.class);
    viewTvGray = view;
    // The debouncing listener ignores further clicks until the main thread has run once more, so a
    // fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llFinishBtn = Utils.findRequiredViewAsType(source, R.id.finish_button, "field 'llFinishBtn'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_ask_again, "field 'tvAskAgain' and method 'onViewClicked'");
    target.tvAskAgain = Utils.castView(view, R.id.tv_ask_again, "field 'tvAskAgain'", TextView.class);
    viewTvAskAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalChatActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatPanel = null;
    target.llFinishTxt = null;
    target.tvGray = null;
    target.llFinishBtn = null;
    target.tvAskAgain = null;

    // Removing the listeners stops these views from holding references back to the activity.
    viewTvGray.setOnClickListener(null);
    viewTvGray = null;
    viewTvAskAgain.setOnClickListener(null);
    viewTvAskAgain = null;
  }
}
