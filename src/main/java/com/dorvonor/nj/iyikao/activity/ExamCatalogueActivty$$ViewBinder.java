/*
 * Binds the exam-catalogue screen's views into the activity. bind looks up R.id.rv_exam_catalogue
 * and R.id.common_title in the source and casts them into mRvExamCatalogue and mCommonTitle;
 * unbind sets both fields back to null.
 */
package com.dorvonor.nj.iyikao.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvonor.nj.iyikao.R;

public class ExamCatalogueActivty$$ViewBinder<T extends com.dorvonor.nj.iyikao.activity.ExamCatalogueActivty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.rv_exam_catalogue, "field 'mRvExamCatalogue'");
    target.mRvExamCatalogue = finder.castView(view, R.id.rv_exam_catalogue, "field 'mRvExamCatalogue'");
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
  }

  @Override public void unbind(T target) {
    target.mRvExamCatalogue = null;
    target.mCommonTitle = null;
  }
}
