/*
 * Connects the user-info screen's views to the activity's fields and click handler, and clears
 * those fields again when asked. bind looks up each view id through the finder, casts it to the
 * field's type and stores it on the target. Three of the views also get a click listener that
 * forwards to the target's onClick. The activity calls bind right after setContentView, because
 * every view is looked up in the inflated layout.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvonor.nj.iyikao.R;

/**
 * T lets this binder fill any subclass of UserInfoActivity, because it only touches fields and
 * methods declared there.
 */
public class UserInfoActivity$$ViewBinder<T extends com.dorvonor.nj.iyikao.activity.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view local is reused for each id: find it, cast it into the field, then attach a
   * listener if needed, so each listener lands on the view just bound.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted text names the
    // field so the failure points at the missing binding.
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.iv_my_integral_icon, "field 'mIvMyIntegralIcon'");
    target.mIvMyIntegralIcon = finder.castView(view, R.id.iv_my_integral_icon, "field 'mIvMyIntegralIcon'");
    view = finder.findRequiredView(source, R.id.tv_user_nickname, "field 'mTvUserNickname'");
    target.mTvUserNickname = finder.castView(view, R.id.tv_user_nickname, "field 'mTvUserNickname'");
    view = finder.findRequiredView(source, R.id.iv_user_sex, "field 'mIvUserSex'");
    target.mIvUserSex = finder.castView(view, R.id.iv_user_sex, "field 'mIvUserSex'");
    // This view is both a field and a click source, so the lookup text names both, while the cast
    // below uses the field-only text.
    view = finder.findRequiredView(source, R.id.bt_user_attation, "field 'mBtUserAttation' and method 'onClick'");
    target.mBtUserAttation = finder.castView(view, R.id.bt_user_attation, "field 'mBtUserAttation'");
    // DebouncingOnClickListener ignores clicks that arrive before the current one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // p0 is the clicked view; onClick switches on its id to tell the follow button from the
        // message button.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_user_message, "field 'mBtUserMessage' and method 'onClick'");
    target.mBtUserMessage = finder.castView(view, R.id.bt_user_message, "field 'mBtUserMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_occupatioin, "field 'mTvUserOccupatioin'");
    target.mTvUserOccupatioin = finder.castView(view, R.id.tv_user_occupatioin, "field 'mTvUserOccupatioin'");
    view = finder.findRequiredView(source, R.id.tv_user_company, "field 'mTvUserCompany'");
    target.mTvUserCompany = finder.castView(view, R.id.tv_user_company, "field 'mTvUserCompany'");
    view = finder.findRequiredView(source, R.id.tv_user_location, "field 'mTvUserLocation'");
    target.mTvUserLocation = finder.castView(view, R.id.tv_user_location, "field 'mTvUserLocation'");
    view = finder.findRequiredView(source, R.id.tv_user_origin, "field 'mTvUserOrigin'");
    target.mTvUserOrigin = finder.castView(view, R.id.tv_user_origin, "field 'mTvUserOrigin'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.ll_user_name, "field 'mLlUserName'");
    target.mLlUserName = finder.castView(view, R.id.ll_user_name, "field 'mLlUserName'");
    view = finder.findRequiredView(source, R.id.ll_user_black, "field 'mLlUserBlack'");
    target.mLlUserBlack = finder.castView(view, R.id.ll_user_black, "field 'mLlUserBlack'");
    view = finder.findRequiredView(source, R.id.tb_user_black, "field 'mTbUserBlack' and method 'onClick'");
    target.mTbUserBlack = finder.castView(view, R.id.tb_user_black, "field 'mTbUserBlack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // The toggle forwards to the no-argument onClick; the blacklist request for this toggle
        // comes from the checked-change listener registered in initEvent.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the references to the views, but the click listeners set in bind
    // stay attached.
    target.mCommonTitle = null;
    target.mIvMyIntegralIcon = null;
    target.mTvUserNickname = null;
    target.mIvUserSex = null;
    target.mBtUserAttation = null;
    target.mBtUserMessage = null;
    target.mTvUserOccupatioin = null;
    target.mTvUserCompany = null;
    target.mTvUserLocation = null;
    target.mTvUserOrigin = null;
    target.mTvUserName = null;
    target.mLlUserName = null;
    target.mLlUserBlack = null;
    target.mTbUserBlack = null;
  }
}
