// Stand-in for the MPAndroidChart (2.x API) legend: the form and size (dp) drawn before each data set's label.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm { SQUARE, CIRCLE }

    private LegendForm mForm = LegendForm.SQUARE;
    private float mFormSize = 8f;

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public LegendForm getForm() {
        return mForm;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

    public float getFormSize() {
        return mFormSize;
    }
}
