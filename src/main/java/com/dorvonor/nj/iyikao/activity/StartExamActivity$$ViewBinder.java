/*
 * Binds the views of StartExamActivity's layout into its fields, one lookup per field. bind
 * resolves each id in source through the Finder, casts the view to the field's type and stores it
 * on target. The collect, submit, wrong and answer layouts also get a debounced listener that
 * forwards to target.onClick. unbind sets the same twelve fields back to null, so the activity no
 * longer holds the views.
 */
package com.dorvonor.nj.iyikao.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.widget.CountDownTextView;

/**
 * The type bound T lets one binder serve StartExamActivity and any subclass, writing straight into
 * its package-visible fields.
 */
public class StartExamActivity$$ViewBinder<T extends StartExamActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, and castView fails when the view is
   * not of the field's type; the quoted text names the field or method in that failure message.
   * One local view is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.tv_exam_time, "field 'mTvExamTime'");
    target.mTvExamTime = finder.castView(view, R.id.tv_exam_time, "field 'mTvExamTime'");
    // The same found view both fills the field and receives the listener, so the listener sits on
    // exactly the view stored in mLlExamCollect.
    view = finder.findRequiredView(source, R.id.ll_exam_collect, "field 'mLlExamCollect' and method 'onClick'");
    target.mLlExamCollect = finder.castView(view, R.id.ll_exam_collect, "field 'mLlExamCollect'");
    // DebouncingOnClickListener drops a further click that arrives before the previous one has
    // been handled, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_exam_submit, "field 'mLlExamSubmit' and method 'onClick'");
    target.mLlExamSubmit = finder.castView(view, R.id.ll_exam_submit, "field 'mLlExamSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_exam_wrong, "field 'mLlExamWrong' and method 'onClick'");
    target.mLlExamWrong = finder.castView(view, R.id.ll_exam_wrong, "field 'mLlExamWrong'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_exam_answer, "field 'mLlExamAnswer' and method 'onClick'");
    target.mLlExamAnswer = finder.castView(view, R.id.ll_exam_answer, "field 'mLlExamAnswer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are bound as fields only and get no click handling.
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'mLlBottom'");
    target.mLlBottom = finder.castView(view, R.id.ll_bottom, "field 'mLlBottom'");
    view = finder.findRequiredView(source, R.id.main, "field 'mMain'");
    target.mMain = finder.castView(view, R.id.main, "field 'mMain'");
    view = finder.findRequiredView(source, R.id.iv_exam_collect, "field 'mIvExamCollect'");
    target.mIvExamCollect = finder.castView(view, R.id.iv_exam_collect, "field 'mIvExamCollect'");
    view = finder.findRequiredView(source, R.id.tv_exam_collect, "field 'mTvExamCollect'");
    target.mTvExamCollect = finder.castView(view, R.id.tv_exam_collect, "field 'mTvExamCollect'");
    view = finder.findRequiredView(source, R.id.rv_exam_analyse_answer_card, "field 'mRvExamAnalyseAnswerCard'");
    target.mRvExamAnalyseAnswerCard = finder.castView(view, R.id.rv_exam_analyse_answer_card, "field 'mRvExamAnalyseAnswerCard'");
    view = finder.findRequiredView(source, R.id.ll_exam_result_analyse_answer_card_rv, "field 'mLlExamResultAnalyseAnswerCardRv'");
    target.mLlExamResultAnalyseAnswerCardRv = finder.castView(view, R.id.ll_exam_result_analyse_answer_card_rv, "field 'mLlExamResultAnalyseAnswerCardRv'");
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mCommonTitle = null;
    target.mTvExamTime = null;
    target.mLlExamCollect = null;
    target.mLlExamSubmit = null;
    target.mLlExamWrong = null;
    target.mLlExamAnswer = null;
    target.mLlBottom = null;
    target.mMain = null;
    target.mIvExamCollect = null;
    target.mTvExamCollect = null;
    target.mRvExamAnalyseAnswerCard = null;
    target.mLlExamResultAnalyseAnswerCardRv = null;
  }
}
