// Stand-in for the Banner library's (1.4 API) click listener; the position is 1-based.
package com.youth.banner.listener;

public interface OnBannerClickListener {

    void OnBannerClick(int position);
}
