/*
 * Fills the talk screen's view fields from the layout and wires the send icon's click to the
 * activity. bind looks up each view by resource id, casts it to the field's type and stores it in
 * the target. unbind sets the same five fields back to null so the activity no longer holds its
 * views.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvonor.nj.iyikao.R;

public class TalkAboutActivity$$ViewBinder<T extends TalkAboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout, so every field is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.tv_talk_content, "field 'mTvTalkContent'");
    target.mTvTalkContent = finder.castView(view, R.id.tv_talk_content, "field 'mTvTalkContent'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mRefreshListView'");
    target.mRefreshListView = finder.castView(view, R.id.listView, "field 'mRefreshListView'");
    view = finder.findRequiredView(source, R.id.et_talk, "field 'mEtTalk'");
    target.mEtTalk = finder.castView(view, R.id.et_talk, "field 'mEtTalk'");
    view = finder.findRequiredView(source, R.id.iv_talk, "field 'mIvTalk' and method 'onClick'");
    target.mIvTalk = finder.castView(view, R.id.iv_talk, "field 'mIvTalk'");
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mCommonTitle = null;
    target.mTvTalkContent = null;
    target.mRefreshListView = null;
    target.mEtTalk = null;
    target.mIvTalk = null;
  }
}
