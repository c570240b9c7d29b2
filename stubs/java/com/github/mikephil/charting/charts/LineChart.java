// Stand-in for the MPAndroidChart (2.x API) LineChart: a View that draws the data sets as polylines over a value
// grid, with the x labels, left and right value labels, the legend and the description; animateX reveals the
// points from left to right.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    private String mDescription = "Description";
    private String mNoDataTextDescription;
    private boolean mDrawBorders;
    private boolean mDrawGridBackground = true;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private float mPhaseX = 1f;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    // The plain drawing neither drags nor zooms: these gesture settings change nothing here.
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        int n = mData == null ? 0 : mData.getXVals().size();
        if (n == 0) {
            text(Color.rgb(247, 189, 51), 12 * d, Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            if (mNoDataTextDescription != null) {
                canvas.drawText(mNoDataTextDescription, getWidth() / 2f, getHeight() / 2f + 16 * d, mPaint);
            }
            return;
        }
        float min = 0;
        float max = 0;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        max = max == min ? min + 1 : max + (max - min) * 0.1f;
        float leftWidth = 0;
        float rightWidth = 0;
        for (int i = 0; i <= 4; i++) {
            String tick = label(min + (max - min) * i / 4);
            text(0, mAxisLeft.getTextSize() * d, Paint.Align.RIGHT);
            leftWidth = Math.max(leftWidth, mPaint.measureText(tick));
            text(0, mAxisRight.getTextSize() * d, Paint.Align.LEFT);
            rightWidth = Math.max(rightWidth, mPaint.measureText(tick));
        }
        float left = getPaddingLeft() + leftWidth + 6 * d;
        float right = getWidth() - getPaddingRight() - rightWidth - 6 * d;
        float xText = mXAxis.getTextSize() * d;
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float legendHeight = Math.max(mLegend.getFormSize(), mLegend.getTextSize()) * d + 8 * d;
        float top = getPaddingTop() + 8 * d + (xBottom ? 0 : xText + 4 * d);
        float bottom = getHeight() - getPaddingBottom() - legendHeight - (xBottom ? xText + 4 * d : 0);

        mPaint.setStyle(Paint.Style.FILL);
        if (mDrawGridBackground) {
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
        for (int i = 0; i <= 4; i++) {
            float v = min + (max - min) * i / 4;
            float y = bottom - (bottom - top) * i / 4;
            mPaint.setColor(Color.LTGRAY);
            mPaint.setStrokeWidth(d / 2);
            canvas.drawLine(left, y, right, y, mPaint);
            text(mAxisLeft.getTextColor(), mAxisLeft.getTextSize() * d, Paint.Align.RIGHT);
            canvas.drawText(label(v), left - 4 * d, y + mPaint.getTextSize() / 3, mPaint);
            text(mAxisRight.getTextColor(), mAxisRight.getTextSize() * d, Paint.Align.LEFT);
            canvas.drawText(label(v), right + 4 * d, y + mPaint.getTextSize() / 3, mPaint);
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(left, top, right, bottom, mPaint);
        }

        float spacing = n == 1 ? 0 : (right - left) / (n - 1);
        text(mXAxis.getTextColor(), xText, Paint.Align.CENTER);
        float widestX = 0;
        for (String x : mData.getXVals()) {
            widestX = Math.max(widestX, mPaint.measureText(x));
        }
        int step = spacing == 0 ? 1 : Math.max(1, (int) Math.ceil((widestX + 4 * d) / spacing));
        for (int i = 0; i < n; i += step) {
            float x = n == 1 ? (left + right) / 2 : left + spacing * i;
            canvas.drawText(mData.getXVals().get(i), x, xBottom ? bottom + xText + 2 * d : top - 4 * d, mPaint);
        }

        float legendX = getPaddingLeft() + 4 * d;
        float legendY = getHeight() - getPaddingBottom() - legendHeight / 2;
        for (LineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            float[] points = new float[set.getYVals().size() * 2];
            int count = 0;
            for (Entry e : set.getYVals()) {
                if (e.getXIndex() <= mPhaseX * (n - 1)) {
                    points[count++] = n == 1 ? (left + right) / 2 : left + spacing * e.getXIndex();
                    points[count++] = bottom - (e.getVal() - min) / (max - min) * (bottom - top);
                    if (count == 2) {
                        path.moveTo(points[0], points[1]);
                    } else {
                        path.lineTo(points[count - 2], points[count - 1]);
                    }
                }
            }
            mPaint.setColor(set.getColor());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(set.getLineWidth() * d);
            canvas.drawPath(path, mPaint);
            mPaint.setColor(set.getCircleColor());
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i += 2) {
                canvas.drawCircle(points[i], points[i + 1], set.getCircleSize() * d, mPaint);
            }
            mPaint.setColor(set.getColor());

            float form = mLegend.getFormSize() * d;
            mPaint.setStyle(Paint.Style.FILL);
            if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(legendX + form / 2, legendY, form / 2, mPaint);
            } else {
                canvas.drawRect(legendX, legendY - form / 2, legendX + form, legendY + form / 2, mPaint);
            }
            text(mLegend.getTextColor(), mLegend.getTextSize() * d, Paint.Align.LEFT);
            canvas.drawText(set.getLabel(), legendX + form + 4 * d, legendY + mPaint.getTextSize() / 3, mPaint);
            legendX += form + mPaint.measureText(set.getLabel()) + 16 * d;
        }
        if (mDescription != null && mDescription.length() > 0) {
            text(Color.BLACK, 9 * d, Paint.Align.RIGHT);
            canvas.drawText(mDescription, right - 4 * d, bottom - 4 * d, mPaint);
        }
    }

    private void text(int color, float size, Paint.Align align) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        mPaint.setTextSize(size);
        mPaint.setTextAlign(align);
    }

    private static String label(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value);
    }
}
