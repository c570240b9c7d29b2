/*
 * Draws a column of letter labels and turns a finger's vertical position into one of them.
 * onTouchEvent maps Y to an index into b, stores it in choose, tells the listener and the overlay,
 * and invalidates so that onDraw highlights that entry. Lifting or cancelling the touch clears
 * choose and hides the overlay. setB swaps the labels and resets the selection.
 */
package com.dorvonor.nj.iyikao.location;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical index bar of letters (A-Z until setB gives others). Touching or sliding over it
 * reports the letter under the finger to the listener and shows it in the overlay TextView.
 */
public class SideLetterBar extends View {
    /**
     * Labels drawn top to bottom in equal cells; the entry itself is what the listener and the
     * overlay receive.
     */
    private String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Index of the highlighted label, or -1 while no finger is on the bar.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView overlay;
    private OnLetterChangedListener onLetterChangedListener;

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // Sized at 12 scaled pixels, so the labels follow the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setB(String[] b) {
        this.b = b;
        // The old index may not exist in the new array, so the selection is dropped.
        choose = -1;
        invalidate();
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.onLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (b.length == 0) {
            return;
        }
        // Each label gets an equal slice of the height: at 520 px with 26 labels, a cell is 20 px.
        float cell = (float) getHeight() / b.length;
        for (int i = 0; i < b.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#5C5C5C") : Color.parseColor("#8C8C8C"));
            paint.setFakeBoldText(i == choose);
            // Subtracting half of ascent plus descent (ascent is negative) moves the baseline so
            // the glyphs sit centred on the cell's middle, which is 20 * i + 10 px in that
            // example.
            canvas.drawText(b[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (b.length == 0 || getHeight() == 0) {
            return false;
        }
        // Uses the same cell arithmetic as onDraw, clamped so a finger above or below the bar
        // still picks the first or last label: at 520 px, Y = 530 gives 26, which is clamped to
        // 25.
        int index = (int) (event.getY() / getHeight() * b.length);
        index = Math.max(0, Math.min(index, b.length - 1));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only a change of cell is reported, so sliding inside one label fires once.
                if (index != choose) {
                    choose = index;
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.onLetterChanged(b[index]);
                    }
                    if (overlay != null) {
                        overlay.setText(b[index]);
                        overlay.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                // fall through: the finger has left the bar
            case MotionEvent.ACTION_CANCEL:
                // Clearing the choice removes the highlight on the next draw.
                choose = -1;
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                invalidate();
                break;
        }
        // Consuming every event, including ones that change nothing, keeps the MOVE and UP events
        // of the gesture coming to this view.
        return true;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
