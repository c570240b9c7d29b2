// Stand-in for the MPAndroidChart (2.x API) legend; the plain line drawing shows none.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm { SQUARE, CIRCLE }

    public void setForm(LegendForm form) {
    }

    public void setFormSize(float size) {
    }
}
