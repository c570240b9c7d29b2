package com.dorvonor.nj.iyikao.datapicker.LoopView;

/**
 * Callback when current center item changed
 *
 */
public interface OnItemSelectedListener {

    /**
     * Called with the LoopView whose center item changed.
     */
    void onItemSelected(LoopView loopView);
}
