/*
 * Connects views in a MyCollectActivity layout to the activity's fields and sends clicks on its
 * three category rows to the activity's onClick. bind looks up each id with findRequiredView,
 * casts the view into the matching field, and gives each row container a DebouncingOnClickListener
 * that forwards to target.onClick. unbind nulls the same seven fields. bind needs the layout
 * already inflated, which is why the activity calls ButterKnife.bind after setContentView.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvonor.nj.iyikao.R;

public class MyCollectActivity$$ViewBinder<T extends MyCollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the inflated
    // layout, so each bound id must exist there.
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.tv_mycollect_question_num, "field 'mTvMycollectQuestionNum'");
    target.mTvMycollectQuestionNum = finder.castView(view, R.id.tv_mycollect_question_num, "field 'mTvMycollectQuestionNum'");
    // The description names both the field and the click method because this one view serves both.
    // Any error message then points to both uses.
    view = finder.findRequiredView(source, R.id.rl_mycollect_question, "field 'mRlMycollectQuestion' and method 'onClick'");
    target.mRlMycollectQuestion = finder.castView(view, R.id.rl_mycollect_question, "field 'mRlMycollectQuestion'");
    // The debouncing listener drops rapid repeat taps, so a quick double tap on a row opens only
    // one list screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mycollect_exam_num, "field 'mTvMycollectExamNum'");
    target.mTvMycollectExamNum = finder.castView(view, R.id.tv_mycollect_exam_num, "field 'mTvMycollectExamNum'");
    view = finder.findRequiredView(source, R.id.rl_mycollect_exam, "field 'mRlMycollectExam' and method 'onClick'");
    target.mRlMycollectExam = finder.castView(view, R.id.rl_mycollect_exam, "field 'mRlMycollectExam'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mycollect_notice_num, "field 'mTvMycollectNoticeNum'");
    target.mTvMycollectNoticeNum = finder.castView(view, R.id.tv_mycollect_notice_num, "field 'mTvMycollectNoticeNum'");
    view = finder.findRequiredView(source, R.id.rl_mycollect_notice, "field 'mRlMycollectNotice' and method 'onClick'");
    target.mRlMycollectNotice = finder.castView(view, R.id.rl_mycollect_notice, "field 'mRlMycollectNotice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here. The click listeners stay attached to the views
    // themselves.
    target.mCommonTitle = null;
    target.mTvMycollectQuestionNum = null;
    target.mRlMycollectQuestion = null;
    target.mTvMycollectExamNum = null;
    target.mRlMycollectExam = null;
    target.mTvMycollectNoticeNum = null;
    target.mRlMycollectNotice = null;
  }
}
