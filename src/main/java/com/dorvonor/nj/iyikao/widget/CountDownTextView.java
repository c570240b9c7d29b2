package com.dorvonor.nj.iyikao.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Exam timer: counts the time given by setTimes down by one second a second while it runs and
 * tells the listener when it reaches zero. It shows hours:minutes:seconds.
 */
public class CountDownTextView extends TextView implements Runnable {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mSeconds;
    private boolean mRun;
    private countOnlisteren mListener;

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * times = {days, hours, minutes, seconds}; a value may exceed its unit (e.g. 90 minutes).
     */
    public void setTimes(long[] times) {
        // Converts all four values to seconds. For example, {0, 1, 90, 0} gives (1*60 + 90)*60 =
        // 9000 s, shown as 02:30:00.
        mSeconds = ((times[0] * 24 + times[1]) * 60 + times[2]) * 60 + times[3];
        // A negative total is shown as zero. mSeconds keeps the negative value, so beginRun will
        // not start.
        setText(format(Math.max(mSeconds, 0)));
    }

    /**
     * Starts (or resumes) counting; with no time left there is nothing to count.
     */
    public void beginRun() {
        // The mRun check stops a second post being queued, which would count two seconds per
        // second.
        if (mRun || mSeconds <= 0) {
            return;
        }
        mRun = true;
        // The first tick comes one second after starting.
        mHandler.postDelayed(this, 1000);
    }

    public void stopRun() {
        mRun = false;
        mHandler.removeCallbacks(this);
    }

    public boolean isRun() {
        return mRun;
    }

    public void setCountOnlisteren(countOnlisteren listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        // A tick that is still queued after stopRun does nothing.
        if (!mRun) {
            return;
        }
        mSeconds--;
        setText(format(mSeconds));
        if (mSeconds > 0) {
            mHandler.postDelayed(this, 1000);
        } else {
            mRun = false;
            if (mListener != null) {
                mListener.onFinish();
            }
        }
    }

    protected String format(long seconds) {
        // Hours are not wrapped. For example, 100 hours shows "100:00:00".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticking once detached. Counting resumes only if beginRun is called again.
        stopRun();
    }

    public interface countOnlisteren {
        void onFinish();
    }
}
