/*
 * Connects the friend-list screen's layout views to the activity's fields and sends three of them
 * to its click handlers. bind must run before the activity reads any of those fields, and unbind
 * clears them afterwards.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.location.SideLetterBar;

public class MyFriendsListActivity$$ViewBinder<T extends com.dorvonor.nj.iyikao.activity.MyFriendsListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, which throws if the id is not in the layout and
   * uses the description string to name the field in the error. castView then casts the view to
   * the field's type and fails with that same name if the type does not match.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = (TextView) finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = (EditText) finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'onClick'");
    target.mIvSearchClear = (ImageView) finder.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'");
    // DebouncingOnClickListener drops further clicks until the main thread's next loop pass, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.listview_all_city, "field 'mListviewAllCity'");
    target.mListviewAllCity = (ListView) finder.castView(view, R.id.listview_all_city, "field 'mListviewAllCity'");
    view = finder.findRequiredView(source, R.id.tv_letter_overlay, "field 'mTvLetterOverlay'");
    target.mTvLetterOverlay = (TextView) finder.castView(view, R.id.tv_letter_overlay, "field 'mTvLetterOverlay'");
    // The side letter bar also gets a click listener routed to onClick(View). This is separate
    // from the letter-change listener that the activity sets on it in initEvent.
    view = finder.findRequiredView(source, R.id.side_letter_bar, "field 'mSideLetterBar' and method 'onClick'");
    target.mSideLetterBar = (SideLetterBar) finder.castView(view, R.id.side_letter_bar, "field 'mSideLetterBar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.listview_search_result, "field 'mListviewSearchResult'");
    target.mListviewSearchResult = (ListView) finder.castView(view, R.id.listview_search_result, "field 'mListviewSearchResult'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = (LinearLayout) finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.ll_my_new_friend, "field 'mLlMyNewFriend'");
    target.mLlMyNewFriend = (LinearLayout) finder.castView(view, R.id.ll_my_new_friend, "field 'mLlMyNewFriend'");
    view = finder.findRequiredView(source, R.id.common_save, "field 'mCommonSave' and method 'onClick'");
    target.mCommonSave = (TextView) finder.castView(view, R.id.common_save, "field 'mCommonSave'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // The save button calls the no-argument onClick, while the clear icon and the side bar
          // pass their view to onClick(View).
          target.onClick();
        }
      });
  }

  /**
   * Nulls every bound field so the activity no longer holds the views. The click listeners stay
   * attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mCommonTitle = null;
    target.mEtSearch = null;
    target.mIvSearchClear = null;
    target.mListviewAllCity = null;
    target.mTvLetterOverlay = null;
    target.mSideLetterBar = null;
    target.mListviewSearchResult = null;
    target.mEmptyView = null;
    target.mLlMyNewFriend = null;
    target.mCommonSave = null;
  }
}
