/*
 * Binds the title text, the mIvSuggestionLsjl image, the tab indicator and the pager of
 * NoticeMoreActivity: bind finds each required view by id in source, has the finder fail on a
 * missing view, casts it to the field's type and assigns it to target, while unbind sets the same
 * four fields back to null.
 */
package com.dorvonor.nj.iyikao.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvonor.nj.iyikao.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NoticeMoreActivity$$ViewBinder<T extends com.dorvonor.nj.iyikao.activity.NoticeMoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.iv_suggestion_lsjl, "field 'mIvSuggestionLsjl'");
    target.mIvSuggestionLsjl = finder.castView(view, R.id.iv_suggestion_lsjl, "field 'mIvSuggestionLsjl'");
    view = finder.findRequiredView(source, R.id.magic_indicator1, "field 'mMagicIndicator1'");
    target.mMagicIndicator1 = finder.castView(view, R.id.magic_indicator1, "field 'mMagicIndicator1'");
    view = finder.findRequiredView(source, R.id.vp, "field 'mVp'");
    target.mVp = finder.castView(view, R.id.vp, "field 'mVp'");
  }

  /**
   * Drops the view references so the activity no longer holds them once unbound.
   */
  @Override public void unbind(T target) {
    target.mCommonTitle = null;
    target.mIvSuggestionLsjl = null;
    target.mMagicIndicator1 = null;
    target.mVp = null;
  }
}
