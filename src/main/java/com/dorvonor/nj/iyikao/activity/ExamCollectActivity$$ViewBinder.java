/*
 * Binds the activity's title text, pull-to-refresh list and share icon by looking each view up by
 * id in the source and casting it into the matching field; the string names the field in the error
 * raised if a required view is absent.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvonor.nj.iyikao.R;

public class ExamCollectActivity$$ViewBinder<T extends ExamCollectActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mRefreshableView'");
    target.mRefreshableView = finder.castView(view, R.id.listView, "field 'mRefreshableView'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare'");
    target.mIvShare = finder.castView(view, R.id.iv_share, "field 'mIvShare'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same three fields, so the activity stops holding those views once unbound.
    target.mCommonTitle = null;
    target.mRefreshableView = null;
    target.mIvShare = null;
  }
}
