/*
 * Wires the activity's four view fields to views found by id in the source view;
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind nulls those
 * fields and drops the target reference.
 */
package com.caldanor.nmg.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.nmg.R;

public class ThirdAppAuthManagerActivity_ViewBinding implements Unbinder {
    private ThirdAppAuthManagerActivity target;

    @UiThread
    public ThirdAppAuthManagerActivity_ViewBinding(ThirdAppAuthManagerActivity target, View source) {
        this.target = target;

        target.topTips = Utils.findRequiredViewAsType(source, R.id.top_tips, "field 'topTips'", TextView.class);
        target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'noDataView'", LinearLayout.class);
        target.tvNOData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNOData'", TextView.class);
        target.authManagerRecyclerView = Utils.findRequiredViewAsType(source, R.id.auth_manager_recycler_view, "field 'authManagerRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThirdAppAuthManagerActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are nulled, so this binding no longer holds
        // the activity.
        this.target = null;

        target.topTips = null;
        target.noDataView = null;
        target.tvNOData = null;
        target.authManagerRecyclerView = null;
    }
}
