/*
 * Connects MyNewFriendsActivity to its title text and friend list by required id lookup and cast.
 * unbind clears both fields; no click listeners are involved.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvonor.nj.iyikao.R;

public class MyNewFriendsActivity$$ViewBinder<T extends com.dorvonor.nj.iyikao.activity.MyNewFriendsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.lv_new_friend, "field 'mLvNewFriend'");
    target.mLvNewFriend = finder.castView(view, R.id.lv_new_friend, "field 'mLvNewFriend'");
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields are null, so code touching them afterwards would fail.
    target.mCommonTitle = null;
    target.mLvNewFriend = null;
  }
}
