/*
 * Single-line TextView that recomputes its text size on each text or width change. refit starts
 * from the size the view was created with and steps down one pixel at a time until the text fits
 * between the paddings or reaches 8sp.
 */
package com.dorvonor.nj.iyikao.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Single-line TextView that shrinks its text size (down to 8sp) until the text fits its width.
 */
public class AutoFitTextView extends TextView {
    private final float mMaxSize;
    private final float mMinSize;
    private final Paint mPaint = new Paint();

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        mMaxSize = getTextSize();
        mMinSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
    }

    private void refit(String text, int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        if (available <= 0) {
            // Before layout the width is 0, so no size is set here; onSizeChanged does the first
            // fit.
            return;
        }
        float size = mMaxSize;
        // Measuring on a copy leaves the view's own paint untouched while sizes are tried.
        mPaint.set(getPaint());
        mPaint.setTextSize(size);
        while (size > mMinSize && mPaint.measureText(text) > available) {
            size -= 1;
            mPaint.setTextSize(size);
        }
        // The last step can go below the floor: from 20 px with a 10.5 px floor, the loop stops at
        // 10, which is raised to 10.5.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, mMinSize));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refit(getText().toString(), w);
        }
    }
}
