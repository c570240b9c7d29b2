/*
 * Connects the licence history screen's title, pull-to-refresh list, share icon, max-show text and
 * empty-result text to their fields. None of them gets a click handler here, and unbind clears all
 * five.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvonor.nj.iyikao.R;

public class LicenseListActivity$$ViewBinder<T extends LicenseListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    // The pull-to-refresh widget is found under R.id.listView, and the activity later takes its
    // inner ListView from it.
    view = finder.findRequiredView(source, R.id.listView, "field 'mRefreshableView'");
    target.mRefreshableView = finder.castView(view, R.id.listView, "field 'mRefreshableView'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare'");
    target.mIvShare = finder.castView(view, R.id.iv_share, "field 'mIvShare'");
    view = finder.findRequiredView(source, R.id.tv_maxshow, "field 'mTvMaxshow'");
    target.mTvMaxshow = finder.castView(view, R.id.tv_maxshow, "field 'mTvMaxshow'");
    // findRequiredView fails if an id is missing from the layout, so the activity's layout has to
    // contain all five views.
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
  }

  @Override public void unbind(T target) {
    target.mCommonTitle = null;
    target.mRefreshableView = null;
    target.mIvShare = null;
    target.mTvMaxshow = null;
    target.tvNoResult = null;
  }
}
