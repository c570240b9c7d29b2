// Stand-in for the MPAndroidChart (2.x API) LineDataSet: the entries and the line's colour; the plain line drawing
// takes the other settings and leaves them unused.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {

    private final List<Entry> mYVals;
    private int mColor = Color.DKGRAY;

    public LineDataSet(List<Entry> yVals, String label) {
        mYVals = yVals;
    }

    public List<Entry> getYVals() {
        return mYVals;
    }

    public void setLineWidth(float width) {
    }

    public void setCircleSize(float size) {
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setCircleColor(int color) {
    }

    public void setHighLightColor(int color) {
    }
}
