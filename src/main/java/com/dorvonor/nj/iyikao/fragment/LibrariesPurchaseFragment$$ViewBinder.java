/*
 * Binds the views of LibrariesPurchaseFragment in the form ButterKnife's generated binders use.
 * bind looks up four views by id in source, casts each into the matching field of target, and
 * routes the button's clicks to target.onClick(); unbind sets those fields back to null.
 */
package com.dorvonor.nj.iyikao.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.widget.MyListView;

public class LibrariesPurchaseFragment$$ViewBinder<T extends com.dorvonor.nj.iyikao.fragment.LibrariesPurchaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so the
    // layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.lv_library_pauchase, "field 'mLvLibraryPauchase'");
    target.mLvLibraryPauchase = finder.castView(view, R.id.lv_library_pauchase, "field 'mLvLibraryPauchase'");
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'mTvIntegral'");
    target.mTvIntegral = finder.castView(view, R.id.tv_integral, "field 'mTvIntegral'");
    view = finder.findRequiredView(source, R.id.tv_item_integral_sum, "field 'mTvItemIntegralSum'");
    target.mTvItemIntegralSum = finder.castView(view, R.id.tv_item_integral_sum, "field 'mTvItemIntegralSum'");
    view = finder.findRequiredView(source, R.id.bt_item_integral, "field 'mBtItemIntegral' and method 'onClick'");
    target.mBtItemIntegral = finder.castView(view, R.id.bt_item_integral, "field 'mBtItemIntegral'");
    // DebouncingOnClickListener ignores further clicks until the next frame, which keeps a quick
    // double tap from calling onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Runs from ButterKnife.unbind in onDestroyView, so the fragment's null checks can detect an
    // unbound view.
    target.mLvLibraryPauchase = null;
    target.mTvIntegral = null;
    target.mTvItemIntegralSum = null;
    target.mBtItemIntegral = null;
  }
}
