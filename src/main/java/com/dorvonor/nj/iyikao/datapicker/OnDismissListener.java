/*
 * Callback that receives one untyped object when something is dismissed.
 */
package com.dorvonor.nj.iyikao.datapicker;

public interface OnDismissListener {
    void onDismiss(Object o);
}
