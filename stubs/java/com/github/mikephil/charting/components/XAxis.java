// Stand-in for the MPAndroidChart (2.x API) x axis; the plain line drawing puts its labels at the bottom.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {

    public enum XAxisPosition { TOP, BOTTOM }

    public void setPosition(XAxisPosition position) {
    }
}
