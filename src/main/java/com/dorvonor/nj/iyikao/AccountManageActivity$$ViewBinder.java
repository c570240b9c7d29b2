/*
 * Connects an AccountManageActivity to the views of a layout for ButterKnife. bind looks up each
 * required view by resource id, casts it to the type of the matching field and stores it in the
 * target. For the twelve row layouts it also installs a click listener that sends every click to
 * the target's single onClick. unbind later clears all thirty-two fields so the activity stops
 * holding the views. bind must run before any of these fields is read, and the fields need at
 * least package access because they are assigned directly.
 */
package com.dorvonor.nj.iyikao;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Generic over T so a subclass of AccountManageActivity can reuse this binder. It only touches the
 * fields and onClick declared on AccountManageActivity.
 */
public class AccountManageActivity$$ViewBinder<T extends AccountManageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each castView result goes to a field; the raw View
        // is kept only long enough to attach a listener where one is needed.
        View view;
        // findRequiredView throws with the description text when the id is absent from source. A
        // layout missing any of these ids stops binding at that view and leaves the later fields
        // unset.
        view = finder.findRequiredView(source, R.id.user_photo, "field 'userPhoto'");
        // castView converts to the declared field type. A view of a different class than the field
        // expects, such as a TextView under the id of an ImageView field, fails here with the same
        // description in the error.
        target.userPhoto = finder.castView(view, R.id.user_photo, "field 'userPhoto'");
        // The icon and text views from here down to ivChangepwd follow the same lookup-then-cast
        // pattern and get no listener from this binder.
        view = finder.findRequiredView(source, R.id.iv_nickname, "field 'ivNickname'");
        target.ivNickname = finder.castView(view, R.id.iv_nickname, "field 'ivNickname'");
        view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
        target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
        view = finder.findRequiredView(source, R.id.iv_sex, "field 'ivSex'");
        target.ivSex = finder.castView(view, R.id.iv_sex, "field 'ivSex'");
        view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
        target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
        view = finder.findRequiredView(source, R.id.iv_birthday, "field 'ivBirthday'");
        target.ivBirthday = finder.castView(view, R.id.iv_birthday, "field 'ivBirthday'");
        view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday'");
        target.tvBirthday = finder.castView(view, R.id.tv_birthday, "field 'tvBirthday'");
        view = finder.findRequiredView(source, R.id.iv_job, "field 'ivJob'");
        target.ivJob = finder.castView(view, R.id.iv_job, "field 'ivJob'");
        view = finder.findRequiredView(source, R.id.tv_job, "field 'tvJob'");
        target.tvJob = finder.castView(view, R.id.tv_job, "field 'tvJob'");
        view = finder.findRequiredView(source, R.id.iv_professional, "field 'ivProfessional'");
        target.ivProfessional = finder.castView(view, R.id.iv_professional, "field 'ivProfessional'");
        view = finder.findRequiredView(source, R.id.tv_professional, "field 'tvProfessional'");
        target.tvProfessional = finder.castView(view, R.id.tv_professional, "field 'tvProfessional'");
        view = finder.findRequiredView(source, R.id.iv_hospital, "field 'ivHospital'");
        target.ivHospital = finder.castView(view, R.id.iv_hospital, "field 'ivHospital'");
        view = finder.findRequiredView(source, R.id.tv_hospital, "field 'tvHospital'");
        target.tvHospital = finder.castView(view, R.id.tv_hospital, "field 'tvHospital'");
        view = finder.findRequiredView(source, R.id.iv_school, "field 'ivSchool'");
        target.ivSchool = finder.castView(view, R.id.iv_school, "field 'ivSchool'");
        view = finder.findRequiredView(source, R.id.tv_school, "field 'tvSchool'");
        target.tvSchool = finder.castView(view, R.id.tv_school, "field 'tvSchool'");
        view = finder.findRequiredView(source, R.id.iv_local, "field 'ivLocal'");
        target.ivLocal = finder.castView(view, R.id.iv_local, "field 'ivLocal'");
        view = finder.findRequiredView(source, R.id.tv_local, "field 'tvLocal'");
        target.tvLocal = finder.castView(view, R.id.tv_local, "field 'tvLocal'");
        view = finder.findRequiredView(source, R.id.iv_email, "field 'ivEmail'");
        target.ivEmail = finder.castView(view, R.id.iv_email, "field 'ivEmail'");
        view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
        target.tvEmail = finder.castView(view, R.id.tv_email, "field 'tvEmail'");
        view = finder.findRequiredView(source, R.id.iv_changepwd, "field 'ivChangepwd'");
        target.ivChangepwd = finder.castView(view, R.id.iv_changepwd, "field 'ivChangepwd'");
        // The description names both the field and onClick because this view serves two bindings.
        // The same text appears in the error if the row is missing from the layout.
        view = finder.findRequiredView(source, R.id.rl_account_head, "field 'mRlAccountHead' and method 'onClick'");
        target.mRlAccountHead = finder.castView(view, R.id.rl_account_head, "field 'mRlAccountHead'");
        // ButterKnife's DebouncingOnClickListener ignores further clicks until a re-enable posted
        // to the main thread runs. That gate is shared by all such listeners, so two rows tapped
        // almost together only run onClick for the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is final so the anonymous listener can capture it. p0 is the clicked row,
                // and the activity's onClick switches on its id to choose the action.
                target.onClick(p0);
            }
        });
        // Every row from here on repeats the head row's pattern: assign the field, then attach a
        // debounced listener that calls the same onClick.
        view = finder.findRequiredView(source, R.id.rl_account_nickname, "field 'mRlAccountNickname' and method 'onClick'");
        target.mRlAccountNickname = finder.castView(view, R.id.rl_account_nickname, "field 'mRlAccountNickname'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_account_sex, "field 'mRlAccountSex' and method 'onClick'");
        target.mRlAccountSex = finder.castView(view, R.id.rl_account_sex, "field 'mRlAccountSex'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_account_birthday, "field 'mRlAccountBirthday' and method 'onClick'");
        target.mRlAccountBirthday = finder.castView(view, R.id.rl_account_birthday, "field 'mRlAccountBirthday'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_account_job, "field 'mRlAccountJob' and method 'onClick'");
        target.mRlAccountJob = finder.castView(view, R.id.rl_account_job, "field 'mRlAccountJob'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_account_professional, "field 'mRlAccountProfessional' and method 'onClick'");
        target.mRlAccountProfessional = finder.castView(view, R.id.rl_account_professional, "field 'mRlAccountProfessional'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_account_hosptial, "field 'mRlAccountHosptial' and method 'onClick'");
        target.mRlAccountHosptial = finder.castView(view, R.id.rl_account_hosptial, "field 'mRlAccountHosptial'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_account_school, "field 'mRlAccountSchool' and method 'onClick'");
        target.mRlAccountSchool = finder.castView(view, R.id.rl_account_school, "field 'mRlAccountSchool'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_account_local, "field 'mRlAccountLocal' and method 'onClick'");
        target.mRlAccountLocal = finder.castView(view, R.id.rl_account_local, "field 'mRlAccountLocal'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_account_email, "field 'mRlAccountEmail' and method 'onClick'");
        target.mRlAccountEmail = finder.castView(view, R.id.rl_account_email, "field 'mRlAccountEmail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_account_changepwd, "field 'mRlAccountChangepwd' and method 'onClick'");
        target.mRlAccountChangepwd = finder.castView(view, R.id.rl_account_changepwd, "field 'mRlAccountChangepwd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This is the last row bound. After it, all twelve rows route through onClick and all
        // twenty plain view fields are set.
        view = finder.findRequiredView(source, R.id.rl_account_invent, "field 'mRlAccountInvent' and method 'onClick'");
        target.mRlAccountInvent = finder.castView(view, R.id.rl_account_invent, "field 'mRlAccountInvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Reverses bind by nulling each field in the order bind assigned them. The listeners set in
     * bind are not removed here; only the field references are cleared.
     */
    @Override
    public void unbind(T target) {
        // After unbind, reads of these fields in the activity return null.
        target.userPhoto = null;
        target.ivNickname = null;
        target.tvNickname = null;
        target.ivSex = null;
        target.tvSex = null;
        target.ivBirthday = null;
        target.tvBirthday = null;
        target.ivJob = null;
        target.tvJob = null;
        target.ivProfessional = null;
        target.tvProfessional = null;
        target.ivHospital = null;
        target.tvHospital = null;
        target.ivSchool = null;
        target.tvSchool = null;
        target.ivLocal = null;
        target.tvLocal = null;
        target.ivEmail = null;
        target.tvEmail = null;
        target.ivChangepwd = null;
        // The row fields are cleared last, matching the order in which bind assigned them.
        target.mRlAccountHead = null;
        target.mRlAccountNickname = null;
        target.mRlAccountSex = null;
        target.mRlAccountBirthday = null;
        target.mRlAccountJob = null;
        target.mRlAccountProfessional = null;
        target.mRlAccountHosptial = null;
        target.mRlAccountSchool = null;
        target.mRlAccountLocal = null;
        target.mRlAccountEmail = null;
        target.mRlAccountChangepwd = null;
        target.mRlAccountInvent = null;
    }
}
