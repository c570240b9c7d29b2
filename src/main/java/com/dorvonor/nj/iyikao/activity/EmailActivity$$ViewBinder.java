/*
 * Binds the email screen's title, input and button fields from the layout, and sends button clicks
 * to the activity's onClick, which takes no arguments. unbind sets the three fields back to null.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvonor.nj.iyikao.R;

public class EmailActivity$$ViewBinder<T extends EmailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.et_email, "field 'mEtEmail'");
    target.mEtEmail = finder.castView(view, R.id.et_email, "field 'mEtEmail'");
    view = finder.findRequiredView(source, R.id.bt_email, "field 'mBtEmail' and method 'onClick'");
    target.mBtEmail = finder.castView(view, R.id.bt_email, "field 'mBtEmail'");
    // The debouncing wrapper filters rapid repeated taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mCommonTitle = null;
    target.mEtEmail = null;
    target.mBtEmail = null;
  }
}
