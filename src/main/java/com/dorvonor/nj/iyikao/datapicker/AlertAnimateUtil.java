/*
 * Picks the dialog's show or hide animation from its gravity: slide for bottom, fade for center,
 * and -1 for any other gravity.
 */
package com.dorvonor.nj.iyikao.datapicker;

import android.view.Gravity;

import com.dorvonor.nj.iyikao.R;

public class AlertAnimateUtil {

    private static final int INVALID = -1;

    static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            case Gravity.CENTER:
                return isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
            // Gravity is matched exactly, so combined flags such as BOTTOM|CENTER_HORIZONTAL end
            // up here.
            default:
                return INVALID;
        }
    }
}
