// Stand-in for the PullToRefresh library's base widget: a vertical LinearLayout wrapping the refreshable view,
// with a pull gesture (or refresh(boolean)) firing the OnRefreshListener2 and a label while it refreshes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only three modes exist here. The library also has PULL_FROM_END and MANUAL_REFRESH_ONLY, so
     * a pull from the end alone cannot be set in this stub.
     */
    public enum Mode { DISABLED, PULL_FROM_START, BOTH }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private float mDownY;
    private int mPull; // 1 from the start, -1 from the end, 0 none

    /**
     * Unlike the library, this stub reads no pull-to-refresh attributes, such as the mode, from
     * attrs; it passes all of them on to the refreshable view.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.NO_ID); // it was given the wrapper's attributes, id included
        mHeader = createLabel(context);
        mFooter = createLabel(context);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addLoadingViews(mHeader, mFooter);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected void addLoadingViews(View header, View footer) {
        super.addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createLabel(Context context) {
        TextView label = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad, pad, pad);
        label.setGravity(android.view.Gravity.CENTER);
        label.setVisibility(GONE);
        return label;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * Only the two-way listener can be set here; the library also takes the one-method
     * OnRefreshListener.
     */
    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /** Starts a refresh as a finished pull would: from the start (down) or from the end (up), if the mode allows. */
    public final void refresh(boolean fromStart) {
        if (mRefreshing || mMode == Mode.DISABLED || (!fromStart && mMode != Mode.BOTH)) {
            return;
        }
        mRefreshing = true;
        TextView label = fromStart ? mHeader : mFooter;
        label.setText("正在加载...");
        label.setVisibility(VISIBLE);
        if (mListener != null) {
            if (fromStart) {
                mListener.onPullDownToRefresh(this);
            } else {
                mListener.onPullUpToRefresh(this);
            }
        }
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    /** Children given to the wrapper (from a layout or addView) go into the refreshable view, as in the library. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!(mRefreshableView instanceof ViewGroup)) {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    private boolean detectPull(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPull == 0 && !mRefreshing && mMode != Mode.DISABLED) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && !mRefreshableView.canScrollVertically(-1)) {
                mPull = 1;
            } else if (dy < -mTouchSlop && mMode == Mode.BOTH && !mRefreshableView.canScrollVertically(1)) {
                mPull = -1;
            }
        }
        return mPull != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return detectPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!detectPull(ev)) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN && mMode != Mode.DISABLED;
        }
        TextView label = mPull > 0 ? mHeader : mFooter;
        // A pull counts as far enough after a fixed 64 dp of travel. The library compares the pull
        // with the header size and moves the content along with it.
        boolean far = (ev.getY() - mDownY) * mPull > 64 * getResources().getDisplayMetrics().density;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            label.setText(far ? "松开刷新" : (mPull > 0 ? "下拉刷新" : "上拉加载更多"));
            label.setVisibility(VISIBLE);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            label.setVisibility(GONE);
            boolean fromStart = mPull > 0;
            mPull = 0;
            if (far && action == MotionEvent.ACTION_UP) {
                refresh(fromStart);
            }
        }
        return true;
    }
}
