/*
 * Shows a single-choice dialog of the nation names given at construction. Tapping an item closes
 * the dialog and reports the name and its index to the listener; the Cancel button only closes it.
 * setCancelable has to be called before show, because show reads the flag when it builds the
 * dialog.
 */
package com.caldanor.nmg.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/**
 * 民族选择：列表单选，选中即回调并关闭
 */
public class NationPicker {

    public interface OnNationSelectListener {
        void onSelected(String nationName, int index);
    }

    private final Context context;
    private final OnNationSelectListener listener;
    private final List<String> nationNames;
    /**
     * Defaults to true, so the back key and outside taps close the dialog unless this is turned
     * off.
     */
    private boolean cancelable = true;
    private AlertDialog dialog;

    public NationPicker(Context context, OnNationSelectListener listener, List<String> nationNames) {
        this.context = context;
        this.listener = listener;
        this.nationNames = nationNames;
    }

    /**
     * 为false时只能通过"取消"按钮关闭
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * @param selectedIndex 默认选中项
     */
    public void show(int selectedIndex) {
        // A null list gives an empty dialog instead of an exception. The array is taken at show
        // time, so later list changes do not reach an open dialog.
        String[] names = nationNames == null ? new String[0] : nationNames.toArray(new String[0]);
        // Out-of-range indices become -1, which leaves no item checked; for example, 5 with 3
        // names gives -1.
        int checked = selectedIndex >= 0 && selectedIndex < names.length ? selectedIndex : -1;
        dialog = new AlertDialog.Builder(context)
                .setTitle("选择民族")
                .setSingleChoiceItems(names, checked, (d, which) -> {
                    d.dismiss();
                    if (listener != null) {
                        // which indexes the same captured array, so the name and index always
                        // match.
                        listener.onSelected(names[which], which);
                    }
                })
                .setNegativeButton("取消", (d, which) -> d.dismiss())
                .setCancelable(cancelable)
                .create();
        dialog.show();
    }
}
