/*
 * Callback that receives the chosen time as one string.
 */
package com.dorvonor.nj.iyikao.datapicker;

public interface OnConfirmeListener {
    void result(String time);
}
