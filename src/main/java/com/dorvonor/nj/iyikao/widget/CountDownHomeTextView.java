package com.dorvonor.nj.iyikao.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Countdown to the next exam on the home page; the same timer as CountDownTextView, shown as
 * days, hours, minutes and seconds.
 */
public class CountDownHomeTextView extends CountDownTextView {

    public CountDownHomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String format(long seconds) {
        // Hours wrap at 24 here. For example, 90061 seconds shows "1天01时01分01秒".
        return String.format(Locale.CHINA, "%d天%02d时%02d分%02d秒", seconds / 86400, seconds / 3600 % 24,
                seconds / 60 % 60, seconds % 60);
    }
}
