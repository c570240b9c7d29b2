/*
 * Connects the school chooser activity's fields to the views in its layout, and sends clicks on
 * two of those views to the activity's onClick. bind finds each view by id, casts it to the
 * field's declared type and stores it on the target. unbind sets the same eight fields back to
 * null. The description string passed with each lookup names the field, and the handler where
 * there is one, so a missing view or a view of the wrong type can be reported by name.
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

public class ChooseSchoolActivity$$ViewBinder<T extends ChooseSchoolActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run after the target's layout has been set, because findRequiredView reports an error for
   * an absent id instead of returning null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'onClick'");
    target.mIvSearchClear = finder.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'");
    // DebouncingOnClickListener filters rapid repeated taps before passing the tapped view to
    // target.onClick, which tells views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listview_all_city, "field 'mListviewAllCity'");
    target.mListviewAllCity = finder.castView(view, R.id.listview_all_city, "field 'mListviewAllCity'");
    view = finder.findRequiredView(source, R.id.tv_letter_overlay, "field 'mTvLetterOverlay'");
    target.mTvLetterOverlay = finder.castView(view, R.id.tv_letter_overlay, "field 'mTvLetterOverlay'");
    // The side letter bar gets both a field and a click listener. Letter selection on the bar is
    // handled separately, by a listener the activity sets on it.
    view = finder.findRequiredView(source, R.id.side_letter_bar, "field 'mSideLetterBar' and method 'onClick'");
    target.mSideLetterBar = finder.castView(view, R.id.side_letter_bar, "field 'mSideLetterBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listview_search_result, "field 'mListviewSearchResult'");
    target.mListviewSearchResult = finder.castView(view, R.id.listview_search_result, "field 'mListviewSearchResult'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
  }

  /**
   * Clears only the field references. The click listeners set in bind stay attached to the views.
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
