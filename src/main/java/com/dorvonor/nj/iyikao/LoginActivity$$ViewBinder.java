/*
 * A ButterKnife binder that finds the tv_lostpassword and tv_regist views in source and assigns
 * them to the target's fields. unbind nulls both fields so the target no longer holds the views.
 */
package com.dorvonor.nj.iyikao;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_lostpassword, "field 'mTvLostpassword'");
    target.mTvLostpassword = finder.castView(view, R.id.tv_lostpassword, "field 'mTvLostpassword'");
    view = finder.findRequiredView(source, R.id.tv_regist, "field 'mTvRegist'");
    target.mTvRegist = finder.castView(view, R.id.tv_regist, "field 'mTvRegist'");
  }

  @Override public void unbind(T target) {
    target.mTvLostpassword = null;
    target.mTvRegist = null;
  }
}
