/*
 * Binds ChangePassWdActivity's title, verification-code input, two password inputs and two buttons
 * from the source. Debounced clicks on both buttons go to the same onClick(View), with the clicked
 * view passed as the argument. unbind clears all six fields.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.widget.CountDownTimerButton;

public class ChangePassWdActivity$$ViewBinder<T extends ChangePassWdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.et_yanzhengma, "field 'mEtYanzhengma'");
    target.mEtYanzhengma = finder.castView(view, R.id.et_yanzhengma, "field 'mEtYanzhengma'");
    // view is reused for every lookup, so each listener must be attached right after its own
    // findRequiredView, before the variable is reassigned.
    view = finder.findRequiredView(source, R.id.bt_changePwd, "field 'mBtChangePwd' and method 'onClick'");
    target.mBtChangePwd = finder.castView(view, R.id.bt_changePwd, "field 'mBtChangePwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_changePwd, "field 'mEtChangePwd'");
    target.mEtChangePwd = finder.castView(view, R.id.et_changePwd, "field 'mEtChangePwd'");
    view = finder.findRequiredView(source, R.id.et_changePwd_again, "field 'mEtChangePwdAgain'");
    target.mEtChangePwdAgain = finder.castView(view, R.id.et_changePwd_again, "field 'mEtChangePwdAgain'");
    // Second button routed to the same handler; the view argument p0 is the only thing that
    // differs from clicks on bt_changePwd.
    view = finder.findRequiredView(source, R.id.bt_changePwd_getyanzhengma, "field 'mBtChangePwdGetyanzhengma' and method 'onClick'");
    target.mBtChangePwdGetyanzhengma = finder.castView(view, R.id.bt_changePwd_getyanzhengma, "field 'mBtChangePwdGetyanzhengma'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mCommonTitle = null;
    target.mEtYanzhengma = null;
    target.mBtChangePwd = null;
    target.mEtChangePwd = null;
    target.mEtChangePwdAgain = null;
    target.mBtChangePwdGetyanzhengma = null;
  }
}
