/*
 * Binds the activity's views for ButterKnife. bind looks up each required view by id in the source
 * and casts it into the matching field of the target. It also routes clicks on the search clear
 * icon and the side letter bar to the target's onClick through debouncing listeners. unbind nulls
 * the same eight fields, so the target keeps no view references after it.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvonor.nj.iyikao.R;

public class ChooseLocaltionActivity$$ViewBinder<T extends ChooseLocaltionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the inflated
    // layout, so each string names the field, and the method if any, that needed the view.
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'onClick'");
    target.mIvSearchClear = finder.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'");
    // DebouncingOnClickListener ignores a click that comes right after one it has already handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listview_all_city, "field 'mListviewAllCity'");
    target.mListviewAllCity = finder.castView(view, R.id.listview_all_city, "field 'mListviewAllCity'");
    view = finder.findRequiredView(source, R.id.tv_letter_overlay, "field 'mTvLetterOverlay'");
    target.mTvLetterOverlay = finder.castView(view, R.id.tv_letter_overlay, "field 'mTvLetterOverlay'");
    view = finder.findRequiredView(source, R.id.side_letter_bar, "field 'mSideLetterBar' and method 'onClick'");
    target.mSideLetterBar = finder.castView(view, R.id.side_letter_bar, "field 'mSideLetterBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listview_search_result, "field 'mListviewSearchResult'");
    target.mListviewSearchResult = finder.castView(view, R.id.listview_search_result, "field 'mListviewSearchResult'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mCommonTitle = null;
    target.mEtSearch = null;
    target.mIvSearchClear = null;
    target.mListviewAllCity = null;
    target.mTvLetterOverlay = null;
    target.mSideLetterBar = null;
    target.mListviewSearchResult = null;
    target.mEmptyView = null;
  }
}
