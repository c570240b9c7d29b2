/*
 * Connects WebViewActivity's annotated fields and click handlers to its layout. bind looks up six
 * views by id through the finder, casts each one into the matching field of the target, and gives
 * the share, send and collect images debounced click listeners. The share image calls the
 * no-argument onClick. Send and collect both call onClick(View) with the clicked view, so the
 * target tells them apart by id. unbind clears the same six fields.
 */
package com.dorvonor.nj.iyikao;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from source, so the layout must contain all six
   * views. The description string is used only in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onClick'");
    target.mIvShare = finder.castView(view, R.id.iv_share, "field 'mIvShare'");
    // The debouncing base class lets rapid repeated taps through only once, so one tap starts one
    // share sheet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.web, "field 'mWeb'");
    target.mWeb = finder.castView(view, R.id.web, "field 'mWeb'");
    view = finder.findRequiredView(source, R.id.iv_notice_send, "field 'mIvNoticeSend' and method 'onClick'");
    target.mIvNoticeSend = finder.castView(view, R.id.iv_notice_send, "field 'mIvNoticeSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_notice_count, "field 'mTvNoticeCount'");
    target.mTvNoticeCount = finder.castView(view, R.id.tv_notice_count, "field 'mTvNoticeCount'");
    view = finder.findRequiredView(source, R.id.iv_notice_collect, "field 'mIvNoticeCollect' and method 'onClick'");
    target.mIvNoticeCollect = finder.castView(view, R.id.iv_notice_collect, "field 'mIvNoticeCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_notice_content, "field 'mEtNoticeContent'");
    target.mEtNoticeContent = finder.castView(view, R.id.et_notice_content, "field 'mEtNoticeContent'");
  }

  /**
   * Only the fields are set to null here; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mIvShare = null;
    target.mWeb = null;
    target.mIvNoticeSend = null;
    target.mTvNoticeCount = null;
    target.mIvNoticeCollect = null;
    target.mEtNoticeContent = null;
  }
}
