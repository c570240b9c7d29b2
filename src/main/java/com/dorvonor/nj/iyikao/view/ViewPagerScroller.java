/*
 * Scroller whose page scrolls always take 800 ms and ease out. initViewPagerScroll swaps it into a
 * ViewPager's private mScroller field by reflection, so the pager's page changes then use it.
 */
package com.dorvonor.nj.iyikao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Scroller that makes a ViewPager turn its pages slower; initViewPagerScroll puts it into the
 * pager's private mScroller field.
 */
public class ViewPagerScroller extends Scroller {
    private static final int DURATION = 800;

    public ViewPagerScroller(Context context) {
        super(context, new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                t -= 1.0f;
                // Quintic ease-out: 0 gives 0, 1 gives 1, and 0.5 already gives 0.96875, so the
                // motion starts fast and settles slowly.
                return t * t * t * t * t + 1.0f;
            }
        });
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration the caller asks for is ignored.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            // If the field cannot be found or set, the pager keeps its own scroller.
            Log.e("ViewPagerScroller", "initViewPagerScroll", e);
        }
    }
}
