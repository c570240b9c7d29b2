/*
 * Finds three required views of an ExamActivity by id and stores them in its fields, then sets
 * those fields back to null on unbind.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvonor.nj.iyikao.R;

public class ExamActivity$$ViewBinder<T extends ExamActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is looked up in the source by id and cast to the field's type. If a view is
     * absent, findRequiredView fails, and the quoted field name appears in the error.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_exam_submit, "field 'mLlExamSubmit'");
        target.mLlExamSubmit = finder.castView(view, R.id.ll_exam_submit, "field 'mLlExamSubmit'");
        view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
        target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
        view = finder.findRequiredView(source, R.id.ll_exam_answer_card, "field 'mLlExamAnswerCard'");
        target.mLlExamAnswerCard = finder.castView(view, R.id.ll_exam_answer_card, "field 'mLlExamAnswerCard'");
    }

    /**
     * Setting the fields to null drops the activity's references to the views. Fields read after
     * this call are null.
     */
    @Override
    public void unbind(final T target) {
        target.mLlExamSubmit = null;
        target.mCommonTitle = null;
        target.mLlExamAnswerCard = null;
    }
}
