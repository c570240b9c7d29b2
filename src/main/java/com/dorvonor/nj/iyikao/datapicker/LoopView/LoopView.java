/*
 * Draws items as a vertical wheel centred on index selected and shifted by offset. onTouchEvent
 * turns drag distance into offset and steps selected once per row crossed, wrapping at both ends,
 * while onDraw reads the same two fields to place the text. setItems resets both, and the listener
 * is called at most once per gesture, at release.
 */
package com.dorvonor.nj.iyikao.datapicker.LoopView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: shows the items around the selected one in five rows; dragging turns the wheel
 * (round, so it loops), and on release it settles on the row in the centre and tells the
 * OnItemSelectedListener when that item changed.
 */
public class LoopView extends View {
    private static final int ROWS = 5;
    private List<String> items = new ArrayList<>();
    private int selected;
    /**
     * The selection at ACTION_DOWN, compared at release so the listener fires only when the
     * gesture changed the item.
     */
    private int downSelected;
    private float offset;
    private float lastY;
    private OnItemSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * The list is kept as given, not copied; resetting selected avoids an index past the end of a
     * shorter list.
     */
    public void setItems(List<String> items) {
        this.items = items;
        selected = 0;
        offset = 0;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedItem() {
        return selected;
    }

    private float rowHeight() {
        return (float) getHeight() / ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = items.size();
        if (n == 0) {
            return;
        }
        float row = rowHeight();
        float centre = getHeight() / 2f;
        // Draws seven rows, one beyond each edge of the five visible, so rows that offset brings
        // in are not blank while dragging.
        for (int i = -ROWS / 2 - 1; i <= ROWS / 2 + 1; i++) {
            float y = centre + i * row + offset;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Wraps both ways: with n = 4, selected 0 and i = -2, -2 % 4 is -2, plus 4 gives 2, so
            // item 2 shows two rows above the centre.
            String text = items.get(((selected + i) % n + n) % n);
            // Shifts the baseline by half of ascent plus descent so the glyphs are centred on y
            // rather than sitting on it.
            canvas.drawText(text, getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // At zero height rowHeight is 0, and the while loops below would never end on a nonzero
        // offset.
        if (items.isEmpty() || getHeight() == 0) {
            return false;
        }
        float row = rowHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                downSelected = selected;
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // a full row dragged down shows the previous item in the centre, and up the next
                while (offset > row / 2) {
                    offset -= row;
                    selected = (selected - 1 + items.size()) % items.size();
                }
                while (offset < -row / 2) {
                    offset += row;
                    selected = (selected + 1) % items.size();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps the wheel so the selected row sits exactly in the centre.
                offset = 0;
                invalidate();
                if (listener != null && selected != downSelected) {
                    listener.onItemSelected(this);
                }
                break;
        }
        return true;
    }
}
