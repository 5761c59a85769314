/*
 * Draws a row of rounded boxes itself and uses the underlying EditText only to hold the digits.
 * The length filter caps the text at the box count, and onTextChanged keeps the cursor at the end,
 * redraws and notifies the listener. onDraw paints one character per box. Measuring sizes the view
 * to fit the row plus padding, and onDraw centres the row when the view is wider. The error flag
 * overrides every box colour until setInputError(false) clears it.
 */
package com.caldanor.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.caldanor.nmg.R;

/**
 * A verification-code input: {@link #BOX_COUNT} digit boxes in a row, one character in each. The
 * listener hears every change and, when the last box is filled, that the code is complete.
 */
public class CustomInputEditText extends AppCompatEditText {

    public static final int BOX_COUNT = 6;

    /** Hears the code input. */
    public interface InputListener {
        /** All boxes are filled ({@link #getInputStr()} is the code). */
        void onInputComplete();

        /** The input changed. */
        void onInputChanged();
    }

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private int boxSpacing;
    private int boxSize;
    private boolean inputError;
    private InputListener inputListener;

    public CustomInputEditText(Context context) {
        this(context, null);
    }

    public CustomInputEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CustomInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // The defaults are 8 dp gaps and 44 dp boxes, truncated to whole pixels: at density 2.75
        // that is 22 px and 121 px.
        boxSpacing = (int) (8 * density);
        boxSize = (int) (44 * density);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter drops characters past the sixth, whether typed, pasted or set, so the text
        // never outgrows the boxes onDraw paints.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(BOX_COUNT)});
        // With the cursor, long-click menu and background off, only the boxes drawn in onDraw
        // show, and long-press selection and pasting are unavailable.
        setCursorVisible(false);
        setLongClickable(false);
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        // The stroke is one dp wide but never thinner than 1 px.
        boxPaint.setStrokeWidth(Math.max(1f, density));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(context, R.color.core_input_text));
    }

    /** Box gap and box side, in pixels. */
    public void setBoxSize(int spacing, int size) {
        boxSpacing = spacing;
        boxSize = size;
        requestLayout();
        invalidate();
    }

    public void setInputListener(InputListener listener) {
        inputListener = listener;
    }

    /** The code typed so far. */
    public String getInputStr() {
        return getText() == null ? "" : getText().toString();
    }

    public void setInputStr(String input) {
        setText(input);
        // Putting the selection at the end keeps the next typed digit appended after the code.
        setSelection(getText() == null ? 0 : getText().length());
    }

    /** Shows the boxes in the error colour (true) or normally (false). */
    public void setInputError(boolean error) {
        inputError = error;
        invalidate();
    }

    public void showSoftInput() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (text != null && text.length() > 0) {
            // Forcing the selection to the end means typing always appends and backspace removes
            // the last digit, never one in the middle.
            setSelection(text.length());
        }
        invalidate();
        if (inputListener != null) {
            inputListener.onInputChanged();
            // Completion is reported after the change callback each time the length becomes six,
            // including through setInputStr.
            if (text != null && text.length() == BOX_COUNT) {
                inputListener.onInputComplete();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is the row plus padding: six 121 px boxes and five 22 px gaps give
        // 726 + 110 = 836 px wide and 121 px tall. resolveSize lets the parent cap or override
        // this.
        int width = BOX_COUNT * boxSize + (BOX_COUNT - 1) * boxSpacing + getPaddingLeft() + getPaddingRight();
        int height = boxSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * super.onDraw is not called, so the EditText never paints its own text; only the boxes and
     * the characters drawn below appear.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        String input = getInputStr();
        int total = BOX_COUNT * boxSize + (BOX_COUNT - 1) * boxSpacing;
        // Width beyond the row is split evenly on both sides. When the view is narrower than the
        // row, the boxes start at the left padding and run past the right edge.
        float left = getPaddingLeft() + Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f);
        float top = getPaddingTop();
        // Insetting each rectangle by half the stroke keeps the outline inside its boxSize square
        // instead of straddling the edge.
        float half = boxPaint.getStrokeWidth() / 2;
        textPaint.setTextSize(boxSize * 0.5f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < BOX_COUNT; i++) {
            float x = left + i * (boxSize + boxSpacing);
            box.set(x + half, top + half, x + boxSize - half, top + boxSize - half);
            int colorRes;
            if (inputError) {
                colorRes = R.color.core_input_box_error;
            } else if (i == input.length() && hasFocus()) {
                colorRes = R.color.core_input_box_active;
            } else {
                colorRes = R.color.core_input_box;
            }
            boxPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
            // The corner radius is an eighth of the side, 15.125 px for a 121 px box.
            canvas.drawRoundRect(box, boxSize / 8f, boxSize / 8f, boxPaint);
            if (i < input.length()) {
                // Shifting by half of ascent plus descent centres the glyph vertically: with
                // ascent -50 and descent 12, the baseline sits 19 px below the box centre.
                float baseline = box.centerY() - (fm.ascent + fm.descent) / 2;
                canvas.drawText(String.valueOf(input.charAt(i)), box.centerX(), baseline, textPaint);
            }
        }
    }
}
