/*
 * Binds ExamRecordActivity's title text, pull-to-refresh list and delete icon from the inflated
 * layout, and routes taps on the delete icon to the activity's onClick. unbind nulls the same
 * three fields so the activity no longer holds those views.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvonor.nj.iyikao.R;

public class ExamRecordActivity$$ViewBinder<T extends ExamRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mRefreshView'");
    target.mRefreshView = finder.castView(view, R.id.listView, "field 'mRefreshView'");
    view = finder.findRequiredView(source, R.id.iv_common_delete, "field 'mIvCommonDelete' and method 'onClick'");
    target.mIvCommonDelete = finder.castView(view, R.id.iv_common_delete, "field 'mIvCommonDelete'");
    // DebouncingOnClickListener ignores taps that arrive before the previous click has been
    // handled, so a quick double tap calls onClick once and opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mCommonTitle = null;
    target.mRefreshView = null;
    target.mIvCommonDelete = null;
  }
}
