/*
 * Binds the notice list screen's title text view and pull-to-refresh list into the target's
 * fields. Each view is looked up by id and cast to the field's type, and a view missing from the
 * layout makes the lookup fail. unbind sets both fields back to null.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvonor.nj.iyikao.R;

public class NoticeMorerActivity$$ViewBinder<T extends com.dorvonor.nj.iyikao.activity.NoticeMorerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.mCommonTitle = null;
    target.mListView = null;
  }
}
