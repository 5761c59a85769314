package com.caldanor.core.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

/** Styled parts of a TextView's text. */
public final class SpanUtil {

    private SpanUtil() {
    }

    /**
     * Shows {@code text} with every part from {@code open} to {@code close} (markers included,
     * e.g. 《...》) in {@code color} and clickable through {@code span}.
     */
    public static void setSpan(TextView textView, String text, ClickableSpan span, int color,
                               String open, String close) {
        SpannableString spannable = new SpannableString(text);
        int from = text.indexOf(open);
        while (from >= 0) {
            int to = text.indexOf(close, from + open.length());
            if (to < 0) {
                break;
            }
            to += close.length();
            spannable.setSpan(span, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(color), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = text.indexOf(open, to);
        }
        textView.setText(spannable);
        textView.setLinkTextColor(color);
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Shows {@code text} with the characters from start (inclusive) to end (exclusive) in bold. */
    public static void setSpanText(TextView textView, String text, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        int to = Math.min(end, text.length());
        if (start >= 0 && start < to) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }
}
