/*
 * Shows a notes screen with two tabs: notes from the last three months and notes from before that.
 * onCreate sets the layout, binds the views, sets the title and then calls initView. initView
 * builds a ViewPager holding one fragment per tab and a MagicIndicator tab strip above it.
 * ViewPagerHelper keeps the two in step, so swiping the pager moves the underline and tapping a
 * title changes the page.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.fragment.ThereAgoSubjectNoteFragment;
import com.dorvonor.nj.iyikao.fragment.ThereSubjectNoteFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 查看笔记
 */
public class SubjectNoteListActivity extends BaseChildActivity {
    /**
     * The titles are in page order, so index 0 labels ThereSubjectNoteFragment and index 1 labels
     * ThereAgoSubjectNoteFragment, because a tab's index is passed directly to setCurrentItem.
     */
    private static final String[] CHANNELS = new String[]{"三个月内", "三个月前"};
    private List<String> mDataList = Arrays.asList(CHANNELS);
    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.magic_indicator1)
    MagicIndicator mMagicIndicator;
    @Bind(R.id.vp_subject_note)
    ViewPager mVpSubjectNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_note);
        // This must come after setContentView, because binding looks up the annotated fields in
        // the layout that was just set.
        ButterKnife.bind(this);
        mCommonTitle.setText("查看笔记");
        initView();
    }

    private void initView() {
        //初始化fragment集合
        ArrayList<Fragment> fragmentlists = new ArrayList<>();
        fragmentlists.add(new ThereSubjectNoteFragment());
        fragmentlists.add(new ThereAgoSubjectNoteFragment());
        //viewpager的适配器
        mVpSubjectNote.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentlists.get(position);
            }

            @Override
            public int getCount() {
                // The count is fixed at 2 instead of using fragmentlists.size(), so adding a tab
                // also means raising this number and extending both CHANNELS and fragmentlists.
                return 2;
            }
        });
        mVpSubjectNote.setCurrentItem(0);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // mDataList comes from Arrays.asList, so it is not null here, and the count is the
                // two CHANNELS entries.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The colour-transition title blends from the normal colour to the selected colour
                // while the page scrolls between tabs.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#40c4ff"));
                simplePagerTitleView.setTextSize(18);
                // Converts 150 dp to pixels for the screen's density, for example about 300 px at
                // a density of 2.0. This keeps each tab the same physical width on every screen.
                int dip2px = UIUtil.dip2px(SubjectNoteListActivity.this, 150);
                simplePagerTitleView.setWidth(dip2px);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is captured as final, so tapping the second title jumps the
                        // pager to page 1.
                        mVpSubjectNote.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#40c4ff"));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // This is called after setNavigator so that the pager's scroll and selection events reach
        // the navigator that was just installed.
        ViewPagerHelper.bind(mMagicIndicator, mVpSubjectNote);
    }
}
