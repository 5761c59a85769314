/*
 * Wires the views of the CloudMainActivity layout into the activity's fields and sends clicks on
 * eight of them to the activity's single onClick method. The constructor finds each view by id in
 * the source view, casts it to the expected widget type and stores it on the activity. For each
 * clickable view it also keeps its own reference, so that unbind can later detach the listener.
 * unbind clears the activity's fields and removes every listener, and a second call throws.
 */
package com.caldanor.nmg.cloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.nmg.R;

public class CloudMainActivity_ViewBinding implements Unbinder {
  private CloudMainActivity activity;

  /**
   * Held apart from activity.tvCloudUser because unbind nulls the activity's fields first and
   * still needs this reference to remove the listener; the other *View fields below follow the
   * same rule.
   */
  private View tvCloudUserView;

  private View ivCloudAppointView;

  private View ivCloudWaitView;

  private View ivCloudChufangView;

  private View ivCloudZaixianView;

  private View tvPcenter1View;

  private View tvPcenter2View;

  private View tvPcenter3View;

  @UiThread
  public CloudMainActivity_ViewBinding(CloudMainActivity activity, View source) {
    this.activity = activity;

    View view;
    // If the id is missing from source, the lookup fails with an exception that uses this
    // description to name the field and method; the cast on the next line reports a wrong widget
    // type the same way.
    view = Utils.findRequiredView(source, R.id.tv_cloud_user, "field 'tvCloudUser' and method 'onClick'");
    activity.tvCloudUser = Utils.castView(view, R.id.tv_cloud_user, "field 'tvCloudUser'", TextView.class);
    tvCloudUserView = view;
    // The debouncing listener drops a repeat click that arrives before the previous click's
    // re-enable has been posted back to the main thread, so a quick double tap reaches onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All eight clickable views share this one handler, so activity.onClick must tell them
        // apart by the clicked view's id.
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cloud_appoint, "field 'ivCloudAppoint' and method 'onClick'");
    activity.ivCloudAppoint = Utils.castView(view, R.id.iv_cloud_appoint, "field 'ivCloudAppoint'", ImageView.class);
    ivCloudAppointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cloud_wait, "field 'ivCloudWait' and method 'onClick'");
    activity.ivCloudWait = Utils.castView(view, R.id.iv_cloud_wait, "field 'ivCloudWait'", ImageView.class);
    ivCloudWaitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cloud_chufang, "field 'ivCloudChufang' and method 'onClick'");
    activity.ivCloudChufang = Utils.castView(view, R.id.iv_cloud_chufang, "field 'ivCloudChufang'", ImageView.class);
    ivCloudChufangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cloud_zaixian, "field 'ivCloudZaixian' and method 'onClick'");
    activity.ivCloudZaixian = Utils.castView(view, R.id.iv_cloud_zaixian, "field 'ivCloudZaixian'", ImageView.class);
    ivCloudZaixianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pcenter_1, "field 'tvPcenter1' and method 'onClick'");
    activity.tvPcenter1 = Utils.castView(view, R.id.tv_pcenter_1, "field 'tvPcenter1'", TextView.class);
    tvPcenter1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pcenter_2, "field 'tvPcenter2' and method 'onClick'");
    activity.tvPcenter2 = Utils.castView(view, R.id.tv_pcenter_2, "field 'tvPcenter2'", TextView.class);
    tvPcenter2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pcenter_3, "field 'tvPcenter3' and method 'onClick'");
    activity.tvPcenter3 = Utils.castView(view, R.id.tv_pcenter_3, "field 'tvPcenter3'", TextView.class);
    tvPcenter3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
    // These three views are bound without click handlers, so no separate reference is kept for
    // them and unbind only nulls the activity's fields.
    activity.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    activity.tvLeftTitle = Utils.findRequiredViewAsType(source, R.id.tv_left_title, "field 'tvLeftTitle'", TextView.class);
    activity.tvZaixianzixun = Utils.findRequiredViewAsType(source, R.id.tv_zaixianzixun, "field 'tvZaixianzixun'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying and then nulling this.activity first turns a second unbind into the
    // IllegalStateException below, instead of a NullPointerException partway through the clearing.
    CloudMainActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Nulling the fields drops the activity's references to the inflated views once the binding is
    // released.
    activity.tvCloudUser = null;
    activity.ivCloudAppoint = null;
    activity.ivCloudWait = null;
    activity.ivCloudChufang = null;
    activity.ivCloudZaixian = null;
    activity.tvPcenter1 = null;
    activity.tvPcenter2 = null;
    activity.tvPcenter3 = null;
    activity.back = null;
    activity.tvLeftTitle = null;
    activity.tvZaixianzixun = null;

    // Removing each listener releases the anonymous listener, which captures the activity, from
    // the view; the view field is cleared after its own listener is detached.
    tvCloudUserView.setOnClickListener(null);
    tvCloudUserView = null;
    ivCloudAppointView.setOnClickListener(null);
    ivCloudAppointView = null;
    ivCloudWaitView.setOnClickListener(null);
    ivCloudWaitView = null;
    ivCloudChufangView.setOnClickListener(null);
    ivCloudChufangView = null;
    ivCloudZaixianView.setOnClickListener(null);
    ivCloudZaixianView = null;
    tvPcenter1View.setOnClickListener(null);
    tvPcenter1View = null;
    tvPcenter2View.setOnClickListener(null);
    tvPcenter2View = null;
    tvPcenter3View.setOnClickListener(null);
    tvPcenter3View = null;
  }
}
