// Stand-in for the MPAndroidChart (2.x API) y axis (left or right value labels).
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
}
