// Stand-in for the MagicIndicator library's IPagerIndicator (a View): told which title view is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {

    /**
     * Takes the selected title view; the library's IPagerIndicator takes page positions and scroll
     * offsets instead.
     */
    void onPageSelected(View selectedTitle);
}
