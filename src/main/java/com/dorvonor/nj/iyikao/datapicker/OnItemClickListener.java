/*
 * Callback that reports the clicked object along with its position index.
 */
package com.dorvonor.nj.iyikao.datapicker;

public interface OnItemClickListener {

    void onItemClick(Object o, int position);
}
