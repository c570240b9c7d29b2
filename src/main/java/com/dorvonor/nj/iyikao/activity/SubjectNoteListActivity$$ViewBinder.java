/*
 * Finds the title text view, the tab indicator and the pager in the source view and assigns them
 * to the matching activity fields. findRequiredView fails when an id is absent from the layout, so
 * the layout must contain all three views.
 */
package com.dorvonor.nj.iyikao.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvonor.nj.iyikao.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SubjectNoteListActivity$$ViewBinder<T extends SubjectNoteListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    // The indicator field is read from magic_indicator1, so that layout id and this lookup must
    // stay in step.
    view = finder.findRequiredView(source, R.id.magic_indicator1, "field 'mMagicIndicator'");
    target.mMagicIndicator = finder.castView(view, R.id.magic_indicator1, "field 'mMagicIndicator'");
    view = finder.findRequiredView(source, R.id.vp_subject_note, "field 'mVpSubjectNote'");
    target.mVpSubjectNote = finder.castView(view, R.id.vp_subject_note, "field 'mVpSubjectNote'");
  }

  /**
   * Nulls exactly the three fields that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.mCommonTitle = null;
    target.mMagicIndicator = null;
    target.mVpSubjectNote = null;
  }
}
