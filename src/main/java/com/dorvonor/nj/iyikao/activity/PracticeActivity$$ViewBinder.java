/*
 * Binds four views of the practice screen to the activity's fields and sets up the share icon's
 * click handling. bind looks each view up by id and casts it, failing if a required view is
 * missing, and unbind clears the same four fields.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvonor.nj.iyikao.R;

public class PracticeActivity$$ViewBinder<T extends PracticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_exam_submit, "field 'mLlExamSubmit'");
    target.mLlExamSubmit = finder.castView(view, R.id.ll_exam_submit, "field 'mLlExamSubmit'");
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.ll_exam_answer_card, "field 'mLlExamAnswerCard'");
    target.mLlExamAnswerCard = finder.castView(view, R.id.ll_exam_answer_card, "field 'mLlExamAnswerCard'");
    // The share icon is bound to a field and also gets a click listener, so this one lookup serves
    // both bindings.
    view = finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onClick'");
    target.mIvShare = finder.castView(view, R.id.iv_share, "field 'mIvShare'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap reaches target.onClick
    // only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  /**
   * Clears every field that bind set, so the activity holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mLlExamSubmit = null;
    target.mCommonTitle = null;
    target.mLlExamAnswerCard = null;
    target.mIvShare = null;
  }
}
