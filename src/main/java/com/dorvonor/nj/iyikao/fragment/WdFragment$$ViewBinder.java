/*
 * Binds the nine annotated view fields of WdFragment to views found in the given source, and
 * clears them again. bind looks up each id through the Finder, casts the view to the field's type
 * and stores it on the target. Four of the layouts also get a click listener that forwards to
 * target.onClick. unbind reverses bind and nulls the same fields.
 */
package com.dorvonor.nj.iyikao.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvonor.nj.iyikao.R;

public class WdFragment$$ViewBinder<T extends WdFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the inflated layout. The quoted text
        // names the field and method for that error message.
        view = finder.findRequiredView(source, R.id.ll_exam_statistic, "field 'mLlExamStatistic' and method 'onClick'");
        target.mLlExamStatistic = finder.castView(view, R.id.ll_exam_statistic, "field 'mLlExamStatistic'");
        // DebouncingOnClickListener drops further clicks until the current one has been handled,
        // so a quick double tap calls onClick once. All four listeners route to the same onClick,
        // which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_exam_record, "field 'mLlExamRecord' and method 'onClick'");
        target.mLlExamRecord = finder.castView(view, R.id.ll_exam_record, "field 'mLlExamRecord'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These five views are fields only, so no listener is attached to them.
        view = finder.findRequiredView(source, R.id.iv_my_fragment_photo, "field 'mIvMyFragmentPhoto'");
        target.mIvMyFragmentPhoto = finder.castView(view, R.id.iv_my_fragment_photo, "field 'mIvMyFragmentPhoto'");
        view = finder.findRequiredView(source, R.id.my_fragment_nickname, "field 'mMyFragmentNickname'");
        target.mMyFragmentNickname = finder.castView(view, R.id.my_fragment_nickname, "field 'mMyFragmentNickname'");
        view = finder.findRequiredView(source, R.id.iv_my_fragment_sex, "field 'mIvMyFragmentSex'");
        target.mIvMyFragmentSex = finder.castView(view, R.id.iv_my_fragment_sex, "field 'mIvMyFragmentSex'");
        view = finder.findRequiredView(source, R.id.my_fragment_local, "field 'mMyFragmentLocal'");
        target.mMyFragmentLocal = finder.castView(view, R.id.my_fragment_local, "field 'mMyFragmentLocal'");
        view = finder.findRequiredView(source, R.id.tv_my_fragment_exam_time, "field 'mTvMyFragmentExamTime'");
        target.mTvMyFragmentExamTime = finder.castView(view, R.id.tv_my_fragment_exam_time, "field 'mTvMyFragmentExamTime'");
        view = finder.findRequiredView(source, R.id.ll_my_friend, "field 'mLlMyFriend' and method 'onClick'");
        target.mLlMyFriend = finder.castView(view, R.id.ll_my_friend, "field 'mLlMyFriend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_my_integral, "field 'mLlMyIntegral' and method 'onClick'");
        target.mLlMyIntegral = finder.castView(view, R.id.ll_my_integral, "field 'mLlMyIntegral'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        // Nulling each field lets the fragment drop its view references after onDestroyView, where
        // ButterKnife.unbind calls this method.
        target.mLlExamStatistic = null;
        target.mLlExamRecord = null;
        target.mIvMyFragmentPhoto = null;
        target.mMyFragmentNickname = null;
        target.mIvMyFragmentSex = null;
        target.mMyFragmentLocal = null;
        target.mTvMyFragmentExamTime = null;
        target.mLlMyFriend = null;
        target.mLlMyIntegral = null;
    }
}
