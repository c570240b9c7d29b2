/*
 * Wires the views of a BarCodeActicity into its fields. bind looks up each required view by
 * resource id in the source and casts it into the matching target field. It also attaches a
 * debounced click listener to the share icon that calls the target's onClick. unbind clears the
 * same seven fields. bind needs the layout already inflated in the source, because a required view
 * that cannot be found makes the lookup fail.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvonor.nj.iyikao.R;

public class BarCodeActicity$$ViewBinder<T extends BarCodeActicity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description strings only feed the error message thrown when a required view is
    // missing or cannot be cast to the field's type.
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.iv_barcode_photo, "field 'mIvBarcodePhoto'");
    target.mIvBarcodePhoto = finder.castView(view, R.id.iv_barcode_photo, "field 'mIvBarcodePhoto'");
    view = finder.findRequiredView(source, R.id.tv_barcode_nickname, "field 'mTvBarcodeNickname'");
    target.mTvBarcodeNickname = finder.castView(view, R.id.tv_barcode_nickname, "field 'mTvBarcodeNickname'");
    view = finder.findRequiredView(source, R.id.tv_barcode_localtion, "field 'mTvBarcodeLocaltion'");
    target.mTvBarcodeLocaltion = finder.castView(view, R.id.tv_barcode_localtion, "field 'mTvBarcodeLocaltion'");
    view = finder.findRequiredView(source, R.id.iv_barcode_barcode, "field 'mIvBarcodeBarcode'");
    target.mIvBarcodeBarcode = finder.castView(view, R.id.iv_barcode_barcode, "field 'mIvBarcodeBarcode'");
    view = finder.findRequiredView(source, R.id.iv_barcode_sex, "field 'mIvBarcodeSex'");
    target.mIvBarcodeSex = finder.castView(view, R.id.iv_barcode_sex, "field 'mIvBarcodeSex'");
    // This description names both the field and the method because this one view carries the field
    // binding and the click binding.
    view = finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onClick'");
    target.mIvShare = finder.castView(view, R.id.iv_share, "field 'mIvShare'");
    // DebouncingOnClickListener ignores clicks that follow another one before the next frame, so a
    // fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Only the fields are nulled; the click listener set in bind stays attached to the share view.
   */
  @Override public void unbind(T target) {
    target.mCommonTitle = null;
    target.mIvBarcodePhoto = null;
    target.mTvBarcodeNickname = null;
    target.mTvBarcodeLocaltion = null;
    target.mIvBarcodeBarcode = null;
    target.mIvBarcodeSex = null;
    target.mIvShare = null;
  }
}
