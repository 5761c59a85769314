/*
 * Binds the activity's city grid and back button by view id and clears both on unbind. unbind
 * works once: the target is nulled first, so a second call throws IllegalStateException.
 */
package com.caldanor.nmg.ui.activity;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.nmg.R;

public class SelectCloudCityActivity_ViewBinding implements Unbinder {
  private SelectCloudCityActivity target;

  @UiThread
  public SelectCloudCityActivity_ViewBinding(SelectCloudCityActivity target, View source) {
    this.target = target;

    // A required lookup, so the view must exist in the layout and have the stated type.
    target.rvCities = Utils.findRequiredViewAsType(source, R.id.rv_city_list, "field 'rvCities'", RecyclerView.class);
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCloudCityActivity target = this.target;
    // Guards against a second unbind after the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCities = null;
    target.ibBack = null;
  }
}
