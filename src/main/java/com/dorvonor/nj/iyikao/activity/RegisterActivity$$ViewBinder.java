/*
 * Attaches two text views from the register screen's layout to the activity's fields and sends
 * clicks on one of them to the activity's onClick method. unbind clears both fields so the
 * activity no longer holds the views.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvonor.nj.iyikao.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_register_local, "field 'mTvRegisterLocal'");
    target.mTvRegisterLocal = finder.castView(view, R.id.tv_register_local, "field 'mTvRegisterLocal'");
    view = finder.findRequiredView(source, R.id.tv_yonghuxieyi, "field 'mTvYonghuxieyi' and method 'onClick'");
    target.mTvYonghuxieyi = finder.castView(view, R.id.tv_yonghuxieyi, "field 'mTvYonghuxieyi'");
    // The debouncing listener ignores a click that arrives before the previous one has finished
    // being handled, so a quick double tap calls target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvRegisterLocal = null;
    target.mTvYonghuxieyi = null;
  }
}
