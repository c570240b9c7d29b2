/*
 * Copies view references from an inflated ExamStatisticActivity layout into the activity's
 * annotated fields, and clears them again. bind looks up each required view by its resource id in
 * the source and casts it to the field's declared type. unbind sets the same seven fields back to
 * null, so the activity keeps no views after it is released.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.dorvonor.nj.iyikao.R;

public class ExamStatisticActivity$$ViewBinder<T extends com.dorvonor.nj.iyikao.activity.ExamStatisticActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every field is resolved the same way. findRequiredView fails with an error naming the field if
   * the id is absent from the source. castView converts the found view to the field's type. A
   * layout missing any one of these ids therefore stops binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_exam_statistic_all, "field 'mTvExamStatisticAll'");
    target.mTvExamStatisticAll = finder.castView(view, R.id.tv_exam_statistic_all, "field 'mTvExamStatisticAll'");
    view = finder.findRequiredView(source, R.id.tv_exam_statistic_right, "field 'mTvExamStatisticRight'");
    target.mTvExamStatisticRight = finder.castView(view, R.id.tv_exam_statistic_right, "field 'mTvExamStatisticRight'");
    view = finder.findRequiredView(source, R.id.tv_exam_statistic_right_rate, "field 'mTvExamStatisticRightRate'");
    target.mTvExamStatisticRightRate = finder.castView(view, R.id.tv_exam_statistic_right_rate, "field 'mTvExamStatisticRightRate'");
    view = finder.findRequiredView(source, R.id.tv_exam_statistic_wrong, "field 'mTvExamStatisticWrong'");
    target.mTvExamStatisticWrong = finder.castView(view, R.id.tv_exam_statistic_wrong, "field 'mTvExamStatisticWrong'");
    view = finder.findRequiredView(source, R.id.spread_line_chart, "field 'mSpreadLineChart'");
    target.mSpreadLineChart = finder.castView(view, R.id.spread_line_chart, "field 'mSpreadLineChart'");
    view = finder.findRequiredView(source, R.id.tv_examstatistic_null, "field 'mTvExamstatisticNull'");
    target.mTvExamstatisticNull = finder.castView(view, R.id.tv_examstatistic_null, "field 'mTvExamstatisticNull'");
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
  }

  /**
   * Nulls every field that bind filled, in the same order, so none of the released views stay
   * reachable through the activity.
   */
  @Override public void unbind(T target) {
    target.mTvExamStatisticAll = null;
    target.mTvExamStatisticRight = null;
    target.mTvExamStatisticRightRate = null;
    target.mTvExamStatisticWrong = null;
    target.mSpreadLineChart = null;
    target.mTvExamstatisticNull = null;
    target.mCommonTitle = null;
  }
}
