/*
 * Connects NearbyFriendActivity's views to its fields and to its click handler. bind looks up each
 * of eight views by ID, casts it to the field's type and assigns it to the target. Four of those
 * views also get a debouncing click listener that forwards to target.onClick, which switches on
 * the view ID. unbind clears the same eight fields, so bind must run before any of them is used.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvonor.nj.iyikao.R;

public class NearbyFriendActivity$$ViewBinder<T extends NearbyFriendActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, with a message built from the description string naming the
        // field and method, if the layout lacks this ID. Every ID here must therefore exist in the
        // layout the activity sets.
        view = finder.findRequiredView(source, R.id.iv_suggestion_lsjl, "field 'mIvSuggestionLsjl' and method 'onClick'");
        target.mIvSuggestionLsjl = finder.castView(view, R.id.iv_suggestion_lsjl, "field 'mIvSuggestionLsjl'");
        // DebouncingOnClickListener ignores rapid repeat clicks before calling doClick, so one
        // quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
        target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
        // The pull-to-refresh wrappers themselves are bound here; the activity later takes the
        // inner GridView and ListView out of them.
        view = finder.findRequiredView(source, R.id.gridView, "field 'mRefreshGridView'");
        target.mRefreshGridView = finder.castView(view, R.id.gridView, "field 'mRefreshGridView'");
        view = finder.findRequiredView(source, R.id.listView, "field 'mRefreshableView'");
        target.mRefreshableView = finder.castView(view, R.id.listView, "field 'mRefreshableView'");
        view = finder.findRequiredView(source, R.id.bt_nearby_friend_sex, "field 'mBtNearbyFriendSex' and method 'onClick'");
        target.mBtNearbyFriendSex = finder.castView(view, R.id.bt_nearby_friend_sex, "field 'mBtNearbyFriendSex'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bt_nearby_friend_occupatioin, "field 'mBtNearbyFriendOccupatioin' and method 'onClick'");
        target.mBtNearbyFriendOccupatioin = finder.castView(view, R.id.bt_nearby_friend_occupatioin, "field 'mBtNearbyFriendOccupatioin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bt_nearby_friend_distance, "field 'mBtNearbyFriendDistance' and method 'onClick'");
        target.mBtNearbyFriendDistance = finder.castView(view, R.id.bt_nearby_friend_distance, "field 'mBtNearbyFriendDistance'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_nearby_friend_split, "field 'mIvNearbyFriendSplit'");
        target.mIvNearbyFriendSplit = finder.castView(view, R.id.iv_nearby_friend_split, "field 'mIvNearbyFriendSplit'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay attached to their
        // views.
        target.mIvSuggestionLsjl = null;
        target.mCommonTitle = null;
        target.mRefreshGridView = null;
        target.mRefreshableView = null;
        target.mBtNearbyFriendSex = null;
        target.mBtNearbyFriendOccupatioin = null;
        target.mBtNearbyFriendDistance = null;
        target.mIvNearbyFriendSplit = null;
    }
}
