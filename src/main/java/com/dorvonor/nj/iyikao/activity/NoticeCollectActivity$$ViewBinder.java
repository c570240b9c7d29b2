/*
 * Binds the three views NoticeCollectActivity needs: bind looks up each one by id in source, has
 * the finder fail if it is missing, casts it and stores it in the matching target field, and
 * unbind later clears those same fields.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvonor.nj.iyikao.R;

public class NoticeCollectActivity$$ViewBinder<T extends com.dorvonor.nj.iyikao.activity.NoticeCollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare'");
    target.mIvShare = finder.castView(view, R.id.iv_share, "field 'mIvShare'");
  }

  /**
   * Nulls the bound fields so the activity no longer holds these view references.
   */
  @Override public void unbind(T target) {
    target.mCommonTitle = null;
    target.mListView = null;
    target.mIvShare = null;
  }
}
