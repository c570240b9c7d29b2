/*
 * Binds ReceiveRewardActivity's title, pull-to-refresh list and image views by id into its fields,
 * and unbind clears the same three fields. findRequiredView fails if an id is missing from the
 * layout. Unlike the ranking binder, it attaches no click listeners.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvonor.nj.iyikao.R;

public class ReceiveRewardActivity$$ViewBinder<T extends ReceiveRewardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mRefreshableView'");
    // The field mRefreshableView is bound to the view with id listView; castView checks the found
    // view against the field's type.
    target.mRefreshableView = finder.castView(view, R.id.listView, "field 'mRefreshableView'");
    view = finder.findRequiredView(source, R.id.iv_suggestion_lsjl, "field 'mIvSuggestionLsjl'");
    target.mIvSuggestionLsjl = finder.castView(view, R.id.iv_suggestion_lsjl, "field 'mIvSuggestionLsjl'");
  }

  @Override public void unbind(T target) {
    target.mCommonTitle = null;
    target.mRefreshableView = null;
    target.mIvSuggestionLsjl = null;
  }
}
