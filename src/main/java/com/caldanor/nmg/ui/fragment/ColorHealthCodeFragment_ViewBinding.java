/*
 * Binds the views of ColorHealthCodeFragment's layout into its fields and wires five text views to
 * its viewClick method, following ButterKnife's Unbinder contract. The constructor looks up each
 * view by id in the source view and casts it to the field's type. The five clickable views are
 * also kept here so that unbind can later detach their listeners. unbind clears the fragment's
 * fields and those listeners, and it works only once, because this.target doubles as the bound
 * flag. The binder must be built on the UI thread, from a source view that holds every id, since
 * each lookup is required.
 */
package com.caldanor.nmg.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.nmg.R;

public class ColorHealthCodeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; it is set to null by unbind, which is how a second
   * unbind is detected.
   */
  private ColorHealthCodeFragment target;

  /**
   * Views that received a click listener, kept so unbind can remove those listeners even after the
   * fragment's own fields have been nulled.
   */
  private View changeFamilyView;
  private View estimateView;
  private View provinceView;
  private View codeLinkView;
  private View plagueSourceView;

  @UiThread
  public ColorHealthCodeFragment_ViewBinding(final ColorHealthCodeFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found untyped first and then cast into the
    // field, so the same instance is the one that gets the listener.
    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_cardName, "field 'tvCardName'", TextView.class);
    target.tvCardLocation = Utils.findRequiredViewAsType(source, R.id.tv_cardLocation, "field 'tvCardLocation'", TextView.class);
    target.tvCardNo = Utils.findRequiredViewAsType(source, R.id.tv_cardNo, "field 'tvCardNo'", TextView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    target.qrImg = Utils.findRequiredViewAsType(source, R.id.qr_img, "field 'qrImg'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvRelationType = Utils.findRequiredViewAsType(source, R.id.tv_relation_type, "field 'tvRelationType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_family, "field 'tvChangeFamily' and method 'viewClick'");
    target.tvChangeFamily = Utils.castView(view, R.id.tv_change_family, "field 'tvChangeFamily'", TextView.class);
    changeFamilyView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a double
    // tap reaches viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five clickable views share viewClick, so the fragment has to tell them apart by the
        // view it receives, for example by its id.
        target.viewClick(v);
      }
    });
    target.rlErCode = Utils.findRequiredViewAsType(source, R.id.rl_er_code, "field 'rlErCode'", RelativeLayout.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.healthTipsRecyclerView = Utils.findRequiredViewAsType(source, R.id.health_tips_recyclerview, "field 'healthTipsRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_estimate, "field 'tvEstimate' and method 'viewClick'");
    target.tvEstimate = Utils.castView(view, R.id.tv_estimate, "field 'tvEstimate'", TextView.class);
    estimateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_province, "field 'tvProvince' and method 'viewClick'");
    target.tvProvince = Utils.castView(view, R.id.tv_province, "field 'tvProvince'", TextView.class);
    provinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_code_link, "field 'tvCodeLink' and method 'viewClick'");
    target.tvCodeLink = Utils.castView(view, R.id.tv_code_link, "field 'tvCodeLink'", TextView.class);
    codeLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.tvNationCode = Utils.findRequiredViewAsType(source, R.id.tv_nation_code, "field 'tvNationCode'", TextView.class);
    target.tvNationNote = Utils.findRequiredViewAsType(source, R.id.tv_nation_note, "field 'tvNationNote'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_plague_source, "field 'tvPlagueSource' and method 'viewClick'");
    target.tvPlagueSource = Utils.castView(view, R.id.tv_plague_source, "field 'tvPlagueSource'", TextView.class);
    plagueSourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.llNucleateCheckResult = Utils.findRequiredViewAsType(source, R.id.ll_nucleate_check_result, "field 'llNucleateCheckResult'", LinearLayout.class);
    target.nucleateCheckResultHint = Utils.findRequiredViewAsType(source, R.id.nucleate_check_result_hint, "field 'nucleateCheckResultHint'", TextView.class);
    target.tvResultStr = Utils.findRequiredViewAsType(source, R.id.tv_result_str, "field 'tvResultStr'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.nucleateCheckImg = Utils.findRequiredViewAsType(source, R.id.nucleate_check_img, "field 'nucleateCheckImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local and nulling this.target before any other work makes a second call fail
    // with IllegalStateException instead of running the clearing again.
    ColorHealthCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields drops the fragment's references to the layout; fragment code that
    // reads these fields after unbind gets null.
    target.tvCardName = null;
    target.tvCardLocation = null;
    target.tvCardNo = null;
    target.llInfo = null;
    target.qrImg = null;
    target.tvUserName = null;
    target.tvRelationType = null;
    target.tvChangeFamily = null;
    target.rlErCode = null;
    target.cardView = null;
    target.healthTipsRecyclerView = null;
    target.tvEstimate = null;
    target.tvProvince = null;
    target.tvCodeLink = null;
    target.tvNationCode = null;
    target.tvNationNote = null;
    target.tvPlagueSource = null;
    target.llNucleateCheckResult = null;
    target.nucleateCheckResultHint = null;
    target.tvResultStr = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.nucleateCheckImg = null;

    // Each anonymous listener holds the fragment as target, so removing the listeners stops the
    // views from keeping the fragment reachable.
    changeFamilyView.setOnClickListener(null);
    changeFamilyView = null;
    estimateView.setOnClickListener(null);
    estimateView = null;
    provinceView.setOnClickListener(null);
    provinceView = null;
    codeLinkView.setOnClickListener(null);
    codeLinkView = null;
    plagueSourceView.setOnClickListener(null);
    plagueSourceView = null;
  }
}
