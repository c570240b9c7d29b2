/*
 * Wires RankingListActivity's views for ButterKnife. bind looks up each required view in source by
 * id, casts it into the matching field on target and attaches debounced click listeners to three
 * of them. unbind nulls the same five fields, so the activity stops holding those views.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvonor.nj.iyikao.R;

public class RankingListActivity$$ViewBinder<T extends RankingListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
    target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
    view = finder.findRequiredView(source, R.id.constact_question, "field 'mConstactQuestion' and method 'onClick'");
    target.mConstactQuestion = finder.castView(view, R.id.constact_question, "field 'mConstactQuestion'");
    // The question and study buttons both call onClick(View), which picks its branch from the
    // clicked view's id. Wrapping the call in a DebouncingOnClickListener collapses rapid repeated
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.constact_study, "field 'mConstactStudy' and method 'onClick'");
    target.mConstactStudy = finder.castView(view, R.id.constact_study, "field 'mConstactStudy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_content, "field 'mIdContent'");
    target.mIdContent = finder.castView(view, R.id.id_content, "field 'mIdContent'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onClick'");
    target.mIvShare = finder.castView(view, R.id.iv_share, "field 'mIvShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The share icon calls the no-argument onClick overload, so it never enters the id switch
        // that the two tab buttons use.
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mCommonTitle = null;
    target.mConstactQuestion = null;
    target.mConstactStudy = null;
    target.mIdContent = null;
    target.mIvShare = null;
  }
}
