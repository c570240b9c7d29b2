/*
 * Wires ChangeFriendNameActivity's title text, remark input and submit button to the views found
 * in the given source, and sends debounced clicks on the button to the activity's no-argument
 * onClick. unbind nulls the same three fields so the activity stops holding the views.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvonor.nj.iyikao.R;

public class ChangeFriendNameActivity$$ViewBinder<T extends ChangeFriendNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.et_invent, "field 'mEtInvent'");
    target.mEtInvent = finder.castView(view, R.id.et_invent, "field 'mEtInvent'");
    // The view found here is reused below as the click target, so the listener goes on the same
    // button stored in mBtInvent.
    view = finder.findRequiredView(source, R.id.bt_invent, "field 'mBtInvent' and method 'onClick'");
    target.mBtInvent = finder.castView(view, R.id.bt_invent, "field 'mBtInvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mCommonTitle = null;
    target.mEtInvent = null;
    target.mBtInvent = null;
  }
}
