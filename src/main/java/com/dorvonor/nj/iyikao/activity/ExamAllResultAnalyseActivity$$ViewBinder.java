/*
 * Butter Knife binder that fills the view fields of an ExamAllResultAnalyseActivity from its
 * layout and routes clicks back to it. bind finds each view by resource id, casts it to the
 * field's type, stores it on the target and, for clickable views, attaches a debounced listener
 * that calls the activity's onClick. unbind later sets the same fields back to null, so the fields
 * are only usable between the two calls. The single view variable is reused for every lookup, so
 * each lookup must be followed by its cast and listener setup before the next one replaces it.
 */
package com.dorvonor.nj.iyikao.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvonor.nj.iyikao.R;

/**
 * The bound T extends the activity, so the same binder also serves subclasses that inherit these
 * fields.
 */
public class ExamAllResultAnalyseActivity$$ViewBinder<T extends ExamAllResultAnalyseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails at once if the id is missing from the layout; the quoted
        // description is only used to name the field in that error message.
        view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
        // castView converts the found view to the field's declared type, and a mismatch is
        // reported with the same field description.
        target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
        view = finder.findRequiredView(source, R.id.tv_exam_analyse_title, "field 'mTvExamAnalyseTitle'");
        target.mTvExamAnalyseTitle = finder.castView(view, R.id.tv_exam_analyse_title, "field 'mTvExamAnalyseTitle'");
        // The description names both the field and onClick because this view is stored and also
        // given a listener below.
        view = finder.findRequiredView(source, R.id.rv_exam_analyse, "field 'mRvExamAnalyse' and method 'onClick'");
        target.mRvExamAnalyse = finder
                .castView(view, R.id.rv_exam_analyse, "field 'mRvExamAnalyse'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view on, so one onClick(View) can tell apart the several
                // views that share it.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_exam_analyse_answer, "field 'mTvExamAnalyseAnswer'");
        target.mTvExamAnalyseAnswer = finder.castView(view, R.id.tv_exam_analyse_answer, "field 'mTvExamAnalyseAnswer'");
        // From here the layout-container views each get both a field and the same forwarding
        // listener, while the image and text views inside them are only stored.
        view = finder.findRequiredView(source, R.id.ll_exam_result_analyse_add_note, "field 'mLlExamResultAnalyseAddNote' and method 'onClick'");
        target.mLlExamResultAnalyseAddNote = finder.castView(view, R.id.ll_exam_result_analyse_add_note, "field 'mLlExamResultAnalyseAddNote'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_exam_result_analyse_submit_wrong, "field 'mLlExamResultAnalyseSubmitWrong' and method 'onClick'");
        target.mLlExamResultAnalyseSubmitWrong = finder.castView(view, R.id.ll_exam_result_analyse_submit_wrong, "field 'mLlExamResultAnalyseSubmitWrong'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_exam_result_analyse_add_collect, "field 'mIvExamResultAnalyseAddCollect'");
        target.mIvExamResultAnalyseAddCollect = finder.castView(view, R.id.iv_exam_result_analyse_add_collect, "field 'mIvExamResultAnalyseAddCollect'");
        view = finder.findRequiredView(source, R.id.tv_exam_result_analyse_add_collect, "field 'mTvExamResultAnalyseAddCollect'");
        target.mTvExamResultAnalyseAddCollect = finder.castView(view, R.id.tv_exam_result_analyse_add_collect, "field 'mTvExamResultAnalyseAddCollect'");
        view = finder.findRequiredView(source, R.id.ll_exam_result_analyse_add_collect, "field 'mLlExamResultAnalyseAddCollect' and method 'onClick'");
        target.mLlExamResultAnalyseAddCollect = finder.castView(view, R.id.ll_exam_result_analyse_add_collect, "field 'mLlExamResultAnalyseAddCollect'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This container and the answer-card views bound below are separate lookups, so each id
        // must exist in the layout even if only some are shown at a time.
        view = finder.findRequiredView(source, R.id.ll_exam_result_analyse_answer_card, "field 'mLlExamResultAnalyseAnswerCard' and method 'onClick'");
        target.mLlExamResultAnalyseAnswerCard = finder.castView(view, R.id.ll_exam_result_analyse_answer_card, "field 'mLlExamResultAnalyseAnswerCard'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rv_exam_analyse_answer_card, "field 'mRvExamAnalyseAnswerCard'");
        target.mRvExamAnalyseAnswerCard = finder.castView(view, R.id.rv_exam_analyse_answer_card, "field 'mRvExamAnalyseAnswerCard'");
        view = finder.findRequiredView(source, R.id.ll_exam_result_analyse_answer_card_rv, "field 'mLlExamResultAnalyseAnswerCardRv'");
        target.mLlExamResultAnalyseAnswerCardRv = finder.castView(view, R.id.ll_exam_result_analyse_answer_card_rv, "field 'mLlExamResultAnalyseAnswerCardRv'");
        view = finder.findRequiredView(source, R.id.tv_exam_analyse_note, "field 'mTvExamAnalyseNote'");
        target.mTvExamAnalyseNote = finder.castView(view, R.id.tv_exam_analyse_note, "field 'mTvExamAnalyseNote'");
        view = finder.findRequiredView(source, R.id.iv_exam_result_analyse_answer_card, "field 'mIvExamResultAnalyseAnswerCard'");
        target.mIvExamResultAnalyseAnswerCard = finder.castView(view, R.id.iv_exam_result_analyse_answer_card, "field 'mIvExamResultAnalyseAnswerCard'");
        view = finder.findRequiredView(source, R.id.tv_exam_result_analyse_answer_card, "field 'mTvExamResultAnalyseAnswerCard'");
        target.mTvExamResultAnalyseAnswerCard = finder.castView(view, R.id.tv_exam_result_analyse_answer_card, "field 'mTvExamResultAnalyseAnswerCard'");
        view = finder.findRequiredView(source, R.id.tv_personal_statistic, "field 'mTvPersonalStatistic'");
        target.mTvPersonalStatistic = finder.castView(view, R.id.tv_personal_statistic, "field 'mTvPersonalStatistic'");
        view = finder.findRequiredView(source, R.id.tv_all_statistic, "field 'mTvAllStatistic'");
        target.mTvAllStatistic = finder.castView(view, R.id.tv_all_statistic, "field 'mTvAllStatistic'");
        view = finder.findRequiredView(source, R.id.ll_bottom, "field 'mLlBottom'");
        target.mLlBottom = finder.castView(view, R.id.ll_bottom, "field 'mLlBottom'");
        // The share icon is bound like the others but its listener calls a different handler,
        // shown below.
        view = finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onClick'");
        target.mIvShare = finder.castView(view, R.id.iv_share, "field 'mIvShare'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls the no-argument onClick overload, so the clicked view is not passed on for
                // this one.
                target.onClick();
            }
        });
        // Only a listener is attached here; no field is stored, so unbind has nothing to clear for
        // this view.
        view = finder.findRequiredView(source, R.id.ll_exam_result_analyse_talk, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mCommonTitle = null;
        target.mTvExamAnalyseTitle = null;
        target.mRvExamAnalyse = null;
        target.mTvExamAnalyseAnswer = null;
        target.mLlExamResultAnalyseAddNote = null;
        target.mLlExamResultAnalyseSubmitWrong = null;
        target.mIvExamResultAnalyseAddCollect = null;
        target.mTvExamResultAnalyseAddCollect = null;
        target.mLlExamResultAnalyseAddCollect = null;
        target.mLlExamResultAnalyseAnswerCard = null;
        target.mRvExamAnalyseAnswerCard = null;
        target.mLlExamResultAnalyseAnswerCardRv = null;
        target.mTvExamAnalyseNote = null;
        target.mIvExamResultAnalyseAnswerCard = null;
        target.mTvExamResultAnalyseAnswerCard = null;
        target.mTvPersonalStatistic = null;
        target.mTvAllStatistic = null;
        target.mLlBottom = null;
        target.mIvShare = null;
    }
}
