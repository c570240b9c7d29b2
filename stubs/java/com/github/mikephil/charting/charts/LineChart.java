// Stand-in for the MPAndroidChart (2.x API) LineChart, a renderer: a View that draws each data set as a polyline of
// its entries, with the x labels below. The settings it has no use for are taken and left unused.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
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
    }

    public void setNoDataTextDescription(String text) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setGridBackgroundColor(int color) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void animateX(int durationMillis) {
    }

    /**
     * Unlike the library's LineChart, this draws no y-axis labels, grid, borders, legend,
     * description or entry circles, only the x labels and one stroked path per data set.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int n = mData == null ? 0 : mData.getXVals().size();
        if (n == 0) {
            return;
        }
        float d = getResources().getDisplayMetrics().density;
        float min = 0;
        float max = 1;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        float textSize = mXAxis.getTextSize() * d;
        float left = getPaddingLeft() + 16 * d;
        float right = getWidth() - getPaddingRight() - 16 * d;
        float top = getPaddingTop() + 8 * d;
        float bottom = getHeight() - getPaddingBottom() - textSize - 8 * d;
        float spacing = n == 1 ? 0 : (right - left) / (n - 1);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mXAxis.getTextColor());
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i++) {
            canvas.drawText(mData.getXVals().get(i), left + spacing * i, bottom + textSize + 4 * d, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * d);
        for (LineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            for (Entry e : set.getYVals()) {
                float x = left + spacing * e.getXIndex();
                float y = bottom - (e.getVal() - min) / (max - min) * (bottom - top);
                if (path.isEmpty()) {
                    path.moveTo(x, y);
                }
                path.lineTo(x, y);
            }
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
        }
    }
}
