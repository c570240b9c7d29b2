/*
 * Connects the exam-practice screen's layout to its activity: bind looks up each view by resource
 * id, stores it in a matching field of the target and attaches click handlers, while unbind clears
 * those fields. The activity's onClick handlers share the one listener style, so bind must run
 * once its content view is set and before any field is read. After unbind the fields are null
 * again.
 */
package com.dorvonor.nj.iyikao.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvonor.nj.iyikao.R;

public class PracticeExamActivity$$ViewBinder<T extends PracticeExamActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field and method when the id is
        // absent from the layout, so a missing view stops binding at once instead of leaving a
        // null field. The one local variable is reused for each lookup, so each listener must be
        // attached right after its own lookup.
        view = (View) finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        // The debouncing listener drops a click that arrives while an earlier one on the bound
        // views is still being handled, so a quick double tap on back fires only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
        target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
        // The share icon is wired to two handlers; both run on every click.
        view = (View) finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare', method 'onClick', and method 'onClick'");
        target.mIvShare = finder.castView(view, R.id.iv_share, "field 'mIvShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The no-argument onClick runs first, then the view-taking onClick, so any state
                // the first one sets is already in place when the second sees the share view.
                target.onClick();
                target.onClick(p0);
            }
        });
        // The pager, the collect icon and label, and the answer-card list are only stored, with no
        // listener, so taps on them are handled elsewhere or not at all.
        view = (View) finder.findRequiredView(source, R.id.jazzy_pager, "field 'mJazzyPager'");
        target.mJazzyPager = finder.castView(view, R.id.jazzy_pager, "field 'mJazzyPager'");
        view = (View) finder.findRequiredView(source, R.id.iv_exam_collect, "field 'mIvExamCollect'");
        target.mIvExamCollect = finder.castView(view, R.id.iv_exam_collect, "field 'mIvExamCollect'");
        view = (View) finder.findRequiredView(source, R.id.tv_exam_collect, "field 'mTvExamCollect'");
        target.mTvExamCollect = finder.castView(view, R.id.tv_exam_collect, "field 'mTvExamCollect'");
        // This and the next three rows all route to the same onClick(View), which has to tell them
        // apart by the clicked view.
        view = (View) finder.findRequiredView(source, R.id.ll_practice_collect, "field 'mLlPracticeCollect' and method 'onClick'");
        target.mLlPracticeCollect = finder.castView(view, R.id.ll_practice_collect, "field 'mLlPracticeCollect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_exam_note, "field 'mLlExamNote' and method 'onClick'");
        target.mLlExamNote = finder.castView(view, R.id.ll_exam_note, "field 'mLlExamNote'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_practice_wrong, "field 'mLlPracticeWrong' and method 'onClick'");
        target.mLlPracticeWrong = finder.castView(view, R.id.ll_practice_wrong, "field 'mLlPracticeWrong'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_practice_answercard, "field 'mLlPracticeAnswercard' and method 'onClick'");
        target.mLlPracticeAnswercard = finder.castView(view, R.id.ll_practice_answercard, "field 'mLlPracticeAnswercard'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rv_exam_analyse_answer_card, "field 'mRvExamAnalyseAnswerCard'");
        target.mRvExamAnalyseAnswerCard = finder.castView(view, R.id.rv_exam_analyse_answer_card, "field 'mRvExamAnalyseAnswerCard'");
        view = (View) finder.findRequiredView(source, R.id.ll_exam_result_analyse_answer_card_rv, "field 'mLlExamResultAnalyseAnswerCardRv'");
        target.mLlExamResultAnalyseAnswerCardRv = finder.castView(view, R.id.ll_exam_result_analyse_answer_card_rv, "field 'mLlExamResultAnalyseAnswerCardRv'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind stay attached to
        // the views themselves.
        target.mBack = null;
        target.mCommonTitle = null;
        target.mIvShare = null;
        target.mJazzyPager = null;
        target.mIvExamCollect = null;
        target.mTvExamCollect = null;
        target.mLlPracticeCollect = null;
        target.mLlExamNote = null;
        target.mLlPracticeWrong = null;
        target.mLlPracticeAnswercard = null;
        target.mRvExamAnalyseAnswerCard = null;
        target.mLlExamResultAnalyseAnswerCardRv = null;
    }
}
