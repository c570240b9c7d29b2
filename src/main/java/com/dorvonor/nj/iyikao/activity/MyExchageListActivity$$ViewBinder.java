/*
 * Connects the title text, the tab indicator and the view pager of a MyExchageListActivity layout
 * to its fields. bind looks up each required id and casts it into its field, and unbind nulls all
 * three again.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvonor.nj.iyikao.R;

public class MyExchageListActivity$$ViewBinder<T extends MyExchageListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.magic_indicator1, "field 'mMagicIndicator1'");
    target.mMagicIndicator1 = finder.castView(view, R.id.magic_indicator1, "field 'mMagicIndicator1'");
    view = finder.findRequiredView(source, R.id.vp, "field 'mVp'");
    target.mVp = finder.castView(view, R.id.vp, "field 'mVp'");
  }

  @Override
  public void unbind(T target) {
    target.mCommonTitle = null;
    target.mMagicIndicator1 = null;
    target.mVp = null;
  }
}
