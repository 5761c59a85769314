/*
 * Callback that hands a selected date, of any type T, back to the caller.
 */
package com.caldanor.nmg.util;

/**
 * 日期选择回调
 */
public interface DateSelectListener<T> {

    void onSelected(T date);
}
