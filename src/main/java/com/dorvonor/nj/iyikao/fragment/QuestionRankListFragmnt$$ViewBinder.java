/*
 * Connects the six view fields of QuestionRankListFragmnt to views found by id in a source view,
 * and clears them again. bind looks up each id with findRequiredView, which fails when the view is
 * missing, then casts it into the matching field. unbind sets the same six fields to null, so code
 * that runs later can tell the views are gone.
 */
package com.dorvonor.nj.iyikao.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvonor.nj.iyikao.R;

public class QuestionRankListFragmnt$$ViewBinder<T extends com.dorvonor.nj.iyikao.fragment.QuestionRankListFragmnt> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls locates one id and casts it to the field's type; the string names the
    // field in the error raised if the view is missing.
    view = finder.findRequiredView(source, R.id.iv_rank_item_rank_list, "field 'mIvRankItemRankList'");
    target.mIvRankItemRankList = finder.castView(view, R.id.iv_rank_item_rank_list, "field 'mIvRankItemRankList'");
    view = finder.findRequiredView(source, R.id.iv_icon_item_rank_list, "field 'mIvIconItemRankList'");
    target.mIvIconItemRankList = finder.castView(view, R.id.iv_icon_item_rank_list, "field 'mIvIconItemRankList'");
    view = finder.findRequiredView(source, R.id.tv_nickname_item_rank_list, "field 'mTvNicknameItemRankList'");
    target.mTvNicknameItemRankList = finder.castView(view, R.id.tv_nickname_item_rank_list, "field 'mTvNicknameItemRankList'");
    view = finder.findRequiredView(source, R.id.iv_sex_item_rank_list, "field 'mIvSexItemRankList'");
    target.mIvSexItemRankList = finder.castView(view, R.id.iv_sex_item_rank_list, "field 'mIvSexItemRankList'");
    view = finder.findRequiredView(source, R.id.tv_rate_item_rank_list, "field 'mTvRateItemRankList'");
    target.mTvRateItemRankList = finder.castView(view, R.id.tv_rate_item_rank_list, "field 'mTvRateItemRankList'");
    view = finder.findRequiredView(source, R.id.rl_my_rank, "field 'mRlMyRank'");
    target.mRlMyRank = finder.castView(view, R.id.rl_my_rank, "field 'mRlMyRank'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, the rank row fields are null; the daily callback in the fragment checks
    // mRlMyRank for exactly this.
    target.mIvRankItemRankList = null;
    target.mIvIconItemRankList = null;
    target.mTvNicknameItemRankList = null;
    target.mIvSexItemRankList = null;
    target.mTvRateItemRankList = null;
    target.mRlMyRank = null;
  }
}
