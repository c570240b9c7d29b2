/*
 * Binds the five annotated view fields of the list activity to views in its layout, and clears
 * them again. bind finds each required id through the ButterKnife Finder, which raises an error
 * when the id is absent, and casts the view to the field's declared type. unbind sets the same
 * fields to null so the activity stops holding the views.
 */
package com.dorvonor.nj.iyikao.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvonor.nj.iyikao.R;

public class ExamLibraryListActivity$$ViewBinder<T extends ExamLibraryListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The label string is used only in the error message for a missing or mismatched view.
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.rv_exam_library, "field 'mRvExamLibrary'");
    target.mRvExamLibrary = finder.castView(view, R.id.rv_exam_library, "field 'mRvExamLibrary'");
    view = finder.findRequiredView(source, R.id.tv_exam_library, "field 'mTvExamLibrary'");
    target.mTvExamLibrary = finder.castView(view, R.id.tv_exam_library, "field 'mTvExamLibrary'");
    view = finder.findRequiredView(source, R.id.rv_exam_library1, "field 'mRvExamLibrary1'");
    target.mRvExamLibrary1 = finder.castView(view, R.id.rv_exam_library1, "field 'mRvExamLibrary1'");
    view = finder.findRequiredView(source, R.id.tv_exam_library1, "field 'mTvExamLibrary1'");
    target.mTvExamLibrary1 = finder.castView(view, R.id.tv_exam_library1, "field 'mTvExamLibrary1'");
  }

  @Override public void unbind(T target) {
    target.mCommonTitle = null;
    target.mRvExamLibrary = null;
    target.mTvExamLibrary = null;
    target.mRvExamLibrary1 = null;
    target.mTvExamLibrary1 = null;
  }
}
