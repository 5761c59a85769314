/*
 * Overlay that either shows one of three state views (progress, error, empty) or hides itself, as
 * chosen by setState. The child views are inflated and looked up once in the constructor. show()
 * toggles the children and makes the container visible, while the hide state only sets the
 * container GONE and leaves the children as they were. setNoDataText and setOnRefreshListener
 * update the screen at once when their state is current; otherwise they take effect at the next
 * setState.
 */
package com.caldanor.nmg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldanor.nmg.R;

/**
 * 列表的加载状态页：隐藏(0)、加载中(1)、加载失败(4，设置了刷新回调时带"重新加载"按钮)、无数据(5)。
 * 放在列表上层或作为列表的空布局使用。
 */
public class HealthCodeLoadContainer extends FrameLayout {

    /**
     * 隐藏状态页，显示内容
     */
    public static final int STATE_HIDE = 0;
    /**
     * 加载中
     */
    public static final int STATE_LOADING = 1;
    /**
     * 加载失败
     */
    public static final int STATE_ERROR = 4;
    /**
     * 无数据
     */
    public static final int STATE_EMPTY = 5;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private ProgressBar progressBar;
    private ImageView stateImage;
    private TextView stateText;
    private TextView retryButton;
    private String noDataText;
    private OnRefreshListener refreshListener;
    /**
     * Last applied state, read by the setters to decide whether to refresh the screen; unknown
     * values are stored as STATE_HIDE.
     */
    private int state = STATE_HIDE;

    public HealthCodeLoadContainer(Context context) {
        this(context, null);
    }

    public HealthCodeLoadContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthCodeLoadContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true adds the inflated children straight into this FrameLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.shared_load_state_view, this, true);
        progressBar = findViewById(R.id.pb_load_state);
        stateImage = findViewById(R.id.iv_load_state);
        stateText = findViewById(R.id.tv_load_state);
        retryButton = findViewById(R.id.tv_load_retry);
        // Default empty-state text, kept until setNoDataText replaces it.
        noDataText = context.getString(R.string.shared_no_data);
        //点击"重新加载"：先隐藏状态页，再交给调用方重新请求
        retryButton.setOnClickListener(v -> {
            // Hiding first makes the container vanish even if the listener never sets a new state.
            setState(STATE_HIDE);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        });
        // Starts hidden, so a container placed in a layout shows nothing until a state is set.
        setState(STATE_HIDE);
    }

    /**
     * 无数据时显示的文字
     */
    public void setNoDataText(String text) {
        noDataText = text;
        if (state == STATE_EMPTY) {
            stateText.setText(noDataText);
        }
    }

    /**
     * 加载失败时"重新加载"的回调
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        if (state == STATE_ERROR) {
            // Only touches the button in the error state; in other states setState reads the
            // listener the next time it shows the error.
            retryButton.setVisibility(listener == null ? GONE : VISIBLE);
        }
    }

    /**
     * @param state STATE_HIDE / STATE_LOADING / STATE_ERROR / STATE_EMPTY，其他值按STATE_HIDE处理
     */
    public void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_LOADING:
                // An imageRes of 0 tells show() to hide the image, leaving only the spinner and
                // the text.
                show(true, 0, getContext().getString(R.string.shared_loading), false);
                break;
            case STATE_ERROR:
                show(false, R.drawable.shared_load_error_icon,
                        getContext().getString(R.string.shared_load_failed), refreshListener != null);
                break;
            case STATE_EMPTY:
                show(false, R.drawable.shared_load_empty_icon, noDataText, false);
                break;
            default:
                // Any other value, for example 2 or 3, is stored as STATE_HIDE, so the setters'
                // later checks see the hidden state.
                this.state = STATE_HIDE;
                setVisibility(GONE);
                break;
        }
    }

    private void show(boolean loading, int imageRes, String text, boolean retry) {
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        if (imageRes != 0) {
            stateImage.setImageResource(imageRes);
            stateImage.setVisibility(VISIBLE);
        } else {
            stateImage.setVisibility(GONE);
        }
        stateText.setText(text);
        retryButton.setVisibility(retry ? VISIBLE : GONE);
        // Made visible for every state except hide; only the default branch of setState sets it
        // GONE.
        setVisibility(View.VISIBLE);
    }
}
