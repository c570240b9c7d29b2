/*
 * Connects MyIntegralActivity to its layout. bind looks up each required view by id, casts it and
 * stores it in the activity's package-visible fields. It also attaches click listeners to the
 * exchange text and the suggestion icon, and both forward to the activity's single onClick. unbind
 * clears the same seven fields, so the activity stops holding the views.
 */
package com.dorvonor.nj.iyikao.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvonor.nj.iyikao.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyIntegralActivity$$ViewBinder<T extends com.dorvonor.nj.iyikao.activity.MyIntegralActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description in its message when the id is absent from
    // the inflated layout, so every field here must exist in the layout.
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.tv_my_integral, "field 'mTvMyIntegral'");
    target.mTvMyIntegral = finder.castView(view, R.id.tv_my_integral, "field 'mTvMyIntegral'");
    // The description names both the field and the onClick method because this view is stored and
    // also gets a click listener.
    view = finder.findRequiredView(source, R.id.tv_my_integral_go, "field 'mTvMyIntegralGo' and method 'onClick'");
    target.mTvMyIntegralGo = finder.castView(view, R.id.tv_my_integral_go, "field 'mTvMyIntegralGo'");
    // Being a debouncing listener, a rapid double tap runs onClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.magic_indicator1, "field 'mMagicIndicator1'");
    target.mMagicIndicator1 = finder.castView(view, R.id.magic_indicator1, "field 'mMagicIndicator1'");
    view = finder.findRequiredView(source, R.id.vp, "field 'mVp'");
    target.mVp = finder.castView(view, R.id.vp, "field 'mVp'");
    view = finder.findRequiredView(source, R.id.iv_my_integral_icon, "field 'mIvMyIntegralIcon'");
    target.mIvMyIntegralIcon = finder.castView(view, R.id.iv_my_integral_icon, "field 'mIvMyIntegralIcon'");
    // Like the exchange text, this icon is both bound to a field and routed to onClick; the
    // activity tells them apart by view id.
    view = finder.findRequiredView(source, R.id.iv_suggestion_lsjl, "field 'mIvSuggestionLsjl' and method 'onClick'");
    target.mIvSuggestionLsjl = finder.castView(view, R.id.iv_suggestion_lsjl, "field 'mIvSuggestionLsjl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared here; the click listeners set in bind stay on the views.
    target.mCommonTitle = null;
    target.mTvMyIntegral = null;
    target.mTvMyIntegralGo = null;
    target.mMagicIndicator1 = null;
    target.mVp = null;
    target.mIvMyIntegralIcon = null;
    target.mIvSuggestionLsjl = null;
  }
}
