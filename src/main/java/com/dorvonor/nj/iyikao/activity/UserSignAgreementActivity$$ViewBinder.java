/*
 * Connects the agreement screen's title text and web view to the activity's fields, looking each
 * up by id in the source and casting it to the field's type. unbind sets both fields back to null
 * so the activity no longer holds the views.
 */
package com.dorvonor.nj.iyikao.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvonor.nj.iyikao.R;

public class UserSignAgreementActivity$$ViewBinder<T extends com.dorvonor.nj.iyikao.activity.UserSignAgreementActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
        target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
        view = finder.findRequiredView(source, R.id.wv_signagreement, "field 'mWvSignagreement'");
        target.mWvSignagreement = finder.castView(view, R.id.wv_signagreement, "field 'mWvSignagreement'");
    }

    @Override
    public void unbind(T target) {
        target.mCommonTitle = null;
        target.mWvSignagreement = null;
    }
}
