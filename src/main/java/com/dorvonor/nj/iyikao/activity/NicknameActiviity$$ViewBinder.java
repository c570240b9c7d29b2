/*
 * Binds NicknameActiviity's title, nickname input and submit button to their layout views by id,
 * and routes button clicks to the target's onClick; unbind clears the three view fields.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvonor.nj.iyikao.R;

public class NicknameActiviity$$ViewBinder<T extends NicknameActiviity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'mEtNickname'");
    target.mEtNickname = finder.castView(view, R.id.et_nickname, "field 'mEtNickname'");
    // The description names both the field and the onClick method, so a missing view reports that
    // both bindings need it.
    view = finder.findRequiredView(source, R.id.bt_nickname, "field 'mBtNickname' and method 'onClick'");
    target.mBtNickname = finder.castView(view, R.id.bt_nickname, "field 'mBtNickname'");
    // ButterKnife's debouncing listener ignores a click that follows the previous one within the
    // same frame, so a quick double tap submits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on the button.
   */
  @Override public void unbind(T target) {
    target.mCommonTitle = null;
    target.mEtNickname = null;
    target.mBtNickname = null;
  }
}
