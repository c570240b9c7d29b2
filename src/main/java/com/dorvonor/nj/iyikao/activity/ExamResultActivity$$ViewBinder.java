/*
 * Fills ExamResultActivity's four view fields from the inflated layout and clears them again. bind
 * looks up each required view by its id, casts it into the matching target field, and gives the
 * share icon a debouncing click listener that forwards to target.onClick(). unbind nulls the same
 * four fields.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvonor.nj.iyikao.R;

public class ExamResultActivity$$ViewBinder<T extends ExamResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_exam_result_collect, "field 'mIvExamResultCollect'");
    target.mIvExamResultCollect = finder.castView(view, R.id.iv_exam_result_collect, "field 'mIvExamResultCollect'");
    view = finder.findRequiredView(source, R.id.tv_exam_result_collect, "field 'mTvExamResultCollect'");
    target.mTvExamResultCollect = finder.castView(view, R.id.tv_exam_result_collect, "field 'mTvExamResultCollect'");
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    // The description names both the field and the method, so an error about a missing iv_share
    // view reports both bindings that depend on it.
    view = finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onClick'");
    target.mIvShare = finder.castView(view, R.id.iv_share, "field 'mIvShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
  }

  /**
   * Clears exactly the fields that bind set, so the target no longer holds references to the old
   * views.
   */
  @Override public void unbind(T target) {
    target.mIvExamResultCollect = null;
    target.mTvExamResultCollect = null;
    target.mCommonTitle = null;
    target.mIvShare = null;
  }
}
