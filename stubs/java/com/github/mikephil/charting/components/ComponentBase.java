// Stand-in for the MPAndroidChart (2.x API) component base: text colour and size (dp) of an axis or the legend.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

    private int mTextColor = Color.DKGRAY;
    private float mTextSize = 12f;

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }
}
