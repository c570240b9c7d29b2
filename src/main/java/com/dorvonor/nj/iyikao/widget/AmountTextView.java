/*
 * Horizontal stepper built in code: a minus button, the amount label and a plus button. Every
 * change goes through setAmount, which clamps the value to 0..goods_storage, updates the label and
 * notifies the listener. The buttons only step by one and stop at the bounds.
 */
package com.dorvonor.nj.iyikao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Amount picker: a minus button, the amount and a plus button. The amount stays between 0 and
 * the goods storage, and each change is told to the listener.
 */
public class AmountTextView extends LinearLayout implements View.OnClickListener {
    private int amount;
    /**
     * There is no upper limit until setGoods_storage is called.
     */
    private int goods_storage = Integer.MAX_VALUE;
    private OnAmountChangeListener mListener;
    private final Button mDecrease;
    private final Button mIncrease;
    private final TextView mAmount;

    public AmountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mDecrease = new Button(context);
        mDecrease.setText("-");
        mAmount = new TextView(context);
        mAmount.setGravity(Gravity.CENTER);
        mAmount.setMinEms(2);
        mIncrease = new Button(context);
        mIncrease.setText("+");
        addView(mDecrease);
        addView(mAmount);
        addView(mIncrease);
        mDecrease.setOnClickListener(this);
        mIncrease.setOnClickListener(this);
        // Shows the initial 0 without calling setAmount, so no listener is notified here.
        mAmount.setText(String.valueOf(amount));
    }

    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
        // Lowering the limit below the current amount pulls the amount down: amount 5 with storage
        // 3 gives 3 and one listener call.
        if (amount > goods_storage) {
            setAmount(goods_storage);
        }
    }

    public void setAmount(int amount) {
        // Clamps both ways, with 0 winning: storage 3 turns 5 into 3 and -2 into 0, and a negative
        // storage gives 0.
        this.amount = Math.max(0, Math.min(amount, goods_storage));
        mAmount.setText(String.valueOf(this.amount));
        // The listener hears every call, even when the value did not change.
        if (mListener != null) {
            mListener.onAmountChange(this, this.amount);
        }
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == mDecrease && amount > 0) {
            setAmount(amount - 1);
        } else if (v == mIncrease && amount < goods_storage) {
            setAmount(amount + 1);
        }
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
