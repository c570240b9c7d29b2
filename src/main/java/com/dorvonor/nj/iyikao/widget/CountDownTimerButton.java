/*
 * Button that, once startCountDown runs, disables itself and shows the seconds left each second
 * for 60 seconds. It then restores the label saved at the start and enables itself again; a
 * non-null mTimer marks a running countdown.
 */
package com.dorvonor.nj.iyikao.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button for requesting an SMS code: after startCountDown it stays disabled for 60 seconds and
 * shows the seconds left, then shows its own text again.
 */
public class CountDownTimerButton extends Button {
    private static final long TOTAL = 60 * 1000;
    private CountDownTimer mTimer;
    private CharSequence mText;

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        // A second call while the countdown runs is ignored.
        if (mTimer != null) {
            return;
        }
        mText = getText();
        setEnabled(false);
        mTimer = new CountDownTimer(TOTAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59,990 ms left shows 60, and 1 ms left shows 1.
                setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                mTimer = null;
                setText(mText);
                setEnabled(true);
            }
        };
        mTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here restores the button as if the countdown had ended.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            setText(mText);
            setEnabled(true);
        }
    }
}
