/*
 * Connects IntegralExchangeFragment to its layout. bind looks up ten views by id in the given
 * source, casts each one and assigns it to the matching fragment field, then attaches one click
 * listener. unbind clears the same ten fields.
 */
package com.dorvonor.nj.iyikao.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvonor.nj.iyikao.R;

public class IntegralExchangeFragment$$ViewBinder<T extends com.dorvonor.nj.iyikao.fragment.IntegralExchangeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception that quotes the description string when the id is
    // absent, so the layout must contain every view looked up here.
    view = finder.findRequiredView(source, R.id.tv_item_content, "field 'mTvItemContent'");
    target.mTvItemContent = finder.castView(view, R.id.tv_item_content, "field 'mTvItemContent'");
    view = finder.findRequiredView(source, R.id.at_item, "field 'mAtItem'");
    target.mAtItem = finder.castView(view, R.id.at_item, "field 'mAtItem'");
    view = finder.findRequiredView(source, R.id.gv_integral_exchange_type, "field 'mGvIntegralExchangeType'");
    target.mGvIntegralExchangeType = finder.castView(view, R.id.gv_integral_exchange_type, "field 'mGvIntegralExchangeType'");
    view = finder.findRequiredView(source, R.id.gv_integral_exchange_time, "field 'mGvIntegralExchangeTime'");
    target.mGvIntegralExchangeTime = finder.castView(view, R.id.gv_integral_exchange_time, "field 'mGvIntegralExchangeTime'");
    view = finder.findRequiredView(source, R.id.tv_item_integral_sum, "field 'mTvItemIntegralSum'");
    target.mTvItemIntegralSum = finder.castView(view, R.id.tv_item_integral_sum, "field 'mTvItemIntegralSum'");
    view = finder.findRequiredView(source, R.id.bt_item_integral, "field 'mBtItemIntegral' and method 'onClick'");
    target.mBtItemIntegral = finder.castView(view, R.id.bt_item_integral, "field 'mBtItemIntegral'");
    // The debounced listener forwards taps on bt_item_integral to the fragment's onClick. A later
    // setOnClickListener on the same view replaces it, because a View holds only one click
    // listener.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_item_integral, "field 'mTvItemIntegral'");
    target.mTvItemIntegral = finder.castView(view, R.id.tv_item_integral, "field 'mTvItemIntegral'");
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'mTvIntegral'");
    target.mTvIntegral = finder.castView(view, R.id.tv_integral, "field 'mTvIntegral'");
    view = finder.findRequiredView(source, R.id.tv_1, "field 'mTv1'");
    target.mTv1 = finder.castView(view, R.id.tv_1, "field 'mTv1'");
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'mRlBottom'");
    target.mRlBottom = finder.castView(view, R.id.rl_bottom, "field 'mRlBottom'");
  }

  @Override
  public void unbind(T target) {
    // Drops every bound reference. The fragment must not read these fields after this runs until
    // bind runs again.
    target.mTvItemContent = null;
    target.mAtItem = null;
    target.mGvIntegralExchangeType = null;
    target.mGvIntegralExchangeTime = null;
    target.mTvItemIntegralSum = null;
    target.mBtItemIntegral = null;
    target.mTvItemIntegral = null;
    target.mTvIntegral = null;
    target.mTv1 = null;
    target.mRlBottom = null;
  }
}
