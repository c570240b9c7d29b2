/*
 * Copies the four views with the ids below from the inflated layout into BlackUserActivity's
 * fields when bind runs, casting each to its field's type, and sets those fields back to null on
 * unbind.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvonor.nj.iyikao.R;

// Generated code from Butter Knife. Do not modify!
public class BlackUserActivity$$ViewBinder<T extends com.dorvonor.nj.iyikao.activity.BlackUserActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here rather than leaving a
   * null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.lv_blacklist, "field 'mLvBlacklist'");
    target.mLvBlacklist = finder.castView(view, R.id.lv_blacklist, "field 'mLvBlacklist'");
    view = finder.findRequiredView(source, R.id.side_letter_bar, "field 'mSideLetterBar'");
    target.mSideLetterBar = finder.castView(view, R.id.side_letter_bar, "field 'mSideLetterBar'");
    view = finder.findRequiredView(source, R.id.tv_letter_overlay, "field 'mTvLetterOverlay'");
    target.mTvLetterOverlay = finder.castView(view, R.id.tv_letter_overlay, "field 'mTvLetterOverlay'");
  }

  /**
   * After this the activity holds no view references.
   */
  @Override public void unbind(T target) {
    target.mCommonTitle = null;
    target.mLvBlacklist = null;
    target.mSideLetterBar = null;
    target.mTvLetterOverlay = null;
  }
}
