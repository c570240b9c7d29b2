/*
 * Connects the exchange screen's fields to views in its inflated layout, and wires the exchange
 * button's click to the target's onClick(). bind fills the fields once the layout is set, and
 * unbind clears them again, so the activity's field names and the view ids must stay in step with
 * this code.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.widget.AmountTextView;

public class IntegralExchangeActivity$$ViewBinder<T extends IntegralExchangeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id and fails with the quoted field description if it is absent. It
   * is then cast to the field's declared type before it is assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.tv_jf, "field 'mTvJf'");
    target.mTvJf = finder.castView(view, R.id.tv_jf, "field 'mTvJf'");
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'mTvIntegral'");
    target.mTvIntegral = finder.castView(view, R.id.tv_integral, "field 'mTvIntegral'");
    view = finder.findRequiredView(source, R.id.tv_item_integral, "field 'mTvItemIntegral'");
    target.mTvItemIntegral = finder.castView(view, R.id.tv_item_integral, "field 'mTvItemIntegral'");
    view = finder.findRequiredView(source, R.id.at_item, "field 'mAtItem'");
    target.mAtItem = finder.castView(view, R.id.at_item, "field 'mAtItem'");
    view = finder.findRequiredView(source, R.id.tv_item_integral_sum, "field 'mTvItemIntegralSum'");
    target.mTvItemIntegralSum = finder.castView(view, R.id.tv_item_integral_sum, "field 'mTvItemIntegralSum'");
    view = finder.findRequiredView(source, R.id.bt_item_integral, "field 'mBtItemIntegral' and method 'onClick'");
    target.mBtItemIntegral = finder.castView(view, R.id.bt_item_integral, "field 'mBtItemIntegral'");
    // ButterKnife's debouncing listener drops a click that comes right after one already handled,
    // so a quick second tap is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_item_content, "field 'mTvItemContent'");
    target.mTvItemContent = finder.castView(view, R.id.tv_item_content, "field 'mTvItemContent'");
  }

  /**
   * Nulling the bound fields drops the activity's references to its views. All eight fields that
   * bind sets are cleared here.
   */
  @Override public void unbind(T target) {
    target.mCommonTitle = null;
    target.mTvJf = null;
    target.mTvIntegral = null;
    target.mTvItemIntegral = null;
    target.mAtItem = null;
    target.mTvItemIntegralSum = null;
    target.mBtItemIntegral = null;
    target.mTvItemContent = null;
  }
}
