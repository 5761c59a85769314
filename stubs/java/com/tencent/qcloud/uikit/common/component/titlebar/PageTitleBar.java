// Stand-in for Tencent TUIKit 1.x (com.tencent.qcloud.uikit, the chat UI kit over the IM SDK):
// the chat server is a host that is not rebuilt; this plain stand-in lets the code run.
package com.tencent.qcloud.uikit.common.component.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The chat page's title bar. */
public class PageTitleBar extends LinearLayout {

    private final TextView leftTitle;
    private final TextView centerTitle;
    private final TextView rightTitle;

    public PageTitleBar(Context context) {
        this(context, null);
    }

    public PageTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        leftTitle = new TextView(context);
        centerTitle = new TextView(context);
        centerTitle.setGravity(Gravity.CENTER);
        centerTitle.setTextSize(17);
        centerTitle.setTextColor(0xFF333333);
        rightTitle = new TextView(context);
        addView(leftTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(centerTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title, POSITION position) {
        switch (position) {
            case LEFT:
                leftTitle.setText(title);
                break;
            case RIGHT:
                rightTitle.setText(title);
                break;
            default:
                centerTitle.setText(title);
        }
    }

    /** Stand-in only: the text shown at that position. */
    public CharSequence getTitle(POSITION position) {
        switch (position) {
            case LEFT:
                return leftTitle.getText();
            case RIGHT:
                return rightTitle.getText();
            default:
                return centerTitle.getText();
        }
    }

    public enum POSITION {
        LEFT, CENTER, RIGHT
    }
}
