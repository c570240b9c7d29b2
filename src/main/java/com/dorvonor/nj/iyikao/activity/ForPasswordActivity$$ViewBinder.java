/*
 * Connects the password-recovery screen's views to its fields. bind finds three required views by
 * resource id and casts each into the target's field. It also routes the code-request button's
 * clicks to the target's no-argument onClick. unbind clears those fields again.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.widget.CountDownTimerButton;

public class ForPasswordActivity$$ViewBinder<T extends ForPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_idcode, "field 'mEtIdcode'");
    target.mEtIdcode = finder.castView(view, R.id.et_idcode, "field 'mEtIdcode'");
    view = finder.findRequiredView(source, R.id.bt_getYanzhengma, "field 'mBtGetYanzhengma' and method 'onClick'");
    target.mBtGetYanzhengma = finder.castView(view, R.id.bt_getYanzhengma, "field 'mBtGetYanzhengma'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // double tap does not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_forgetpwd_submit, "field 'mBtnForgetpwdSubmit'");
    target.mBtnForgetpwdSubmit = finder.castView(view, R.id.btn_forgetpwd_submit, "field 'mBtnForgetpwdSubmit'");
  }

  @Override public void unbind(T target) {
    target.mEtIdcode = null;
    target.mBtGetYanzhengma = null;
    target.mBtnForgetpwdSubmit = null;
  }
}
