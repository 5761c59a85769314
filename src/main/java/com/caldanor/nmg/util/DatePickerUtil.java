/*
 * Opens a system date dialog limited to optional yyyy-MM-dd bounds, starting on today clamped into
 * that range. The chosen date goes to the listener formatted the same way, and an optional neutral
 * button reports LONG_TERM instead.
 */
package com.caldanor.nmg.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期选择，结果格式 yyyy-MM-dd
 */
public class DatePickerUtil {

    /**
     * 长期有效时回调的值
     */
    public static final String LONG_TERM = "长期";

    /**
     * @param startDate 可选的最早日期 yyyy-MM-dd
     * @param endDate   可选的最晚日期 yyyy-MM-dd
     * @param longTerm  是否提供"长期"选项
     */
    public static void showDatePicker(Context context, DateSelectListener<String> listener,
                                      String startDate, String endDate, boolean longTerm) {
        // One format instance per call serves both for parsing the bounds and, in the callback,
        // for formatting the result.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date start = parse(format, startDate);
        Date end = parse(format, endDate);

        //默认选中今天，超出范围时取最近的边界
        Calendar selected = Calendar.getInstance();
        // If start is later than today the dialog opens on start; if end is earlier than today it
        // opens on end.
        if (start != null && selected.getTime().before(start)) {
            selected.setTime(start);
        }
        if (end != null && selected.getTime().after(end)) {
            selected.setTime(end);
        }

        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            // The picker's month is zero-based like Calendar's, so it is passed through unchanged;
            // the time of day left in picked is dropped by the date-only format.
            picked.set(year, month, dayOfMonth);
            if (listener != null) {
                listener.onSelected(format.format(picked.getTime()));
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        if (start != null) {
            // The bounds are parsed to midnight of their day, so the whole start day and the end
            // day itself stay selectable.
            dialog.getDatePicker().setMinDate(start.getTime());
        }
        if (end != null) {
            dialog.getDatePicker().setMaxDate(end.getTime());
        }
        if (longTerm) {
            // The neutral button reports LONG_TERM instead of a date, so listeners must handle
            // that value as well.
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, LONG_TERM, (d, which) -> {
                if (listener != null) {
                    listener.onSelected(LONG_TERM);
                }
            });
        }
        dialog.show();
    }

    /**
     * An empty or unparsable date returns null, which means no bound on that side.
     */
    private static Date parse(SimpleDateFormat format, String date) {
        if (date == null || date.length() == 0) {
            return null;
        }
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
