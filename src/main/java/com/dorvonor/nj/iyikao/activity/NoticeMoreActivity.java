/*
 * Shows two notice lists as swipeable pages under a tab strip. initview fills the ViewPager with a
 * HospitalNoticeFragment and a NoticeFragment, and builds a CommonNavigator whose titles come from
 * CHANNELS in the same order. It then binds the MagicIndicator to the pager, so swipes move the
 * highlighted tab and tapping a tab switches pages. The first page is shown on start.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.fragment.HospitalNoticeFragment;
import com.dorvonor.nj.iyikao.fragment.NoticeFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class NoticeMoreActivity extends BaseChildActivity {
    private ArrayList<Fragment> fragmentlists;
    private CommonNavigator commonNavigator;
    private int mWidth;
    /**
     * Tab labels by page index: entry 0 labels the HospitalNoticeFragment page and entry 1 the
     * NoticeFragment page, so this order must match fragmentlists.
     */
    private static final String[] CHANNELS = new String[]{"医院资讯", "系统资讯"};
    private List<String> mDataList = Arrays.asList(CHANNELS);
    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.magic_indicator1)
    MagicIndicator mMagicIndicator1;
    @Bind(R.id.vp)
    ViewPager mVp;
    @Bind(R.id.iv_suggestion_lsjl)
    ImageView mIvSuggestionLsjl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_central);
        ButterKnife.bind(this);
        mCommonTitle.setText("资讯列表");
      initview();
    }

    private void initview() {

        mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // With a limit of 2, both pages stay created once built, so switching tabs does not
        // rebuild either fragment.
        mVp.setOffscreenPageLimit(2);

        fragmentlists = new ArrayList<>();
        fragmentlists.add(new HospitalNoticeFragment());
        fragmentlists.add(new NoticeFragment());
        mVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentlists.get(position);
            }

            @Override
            public int getCount() {
                // Fixed at two, matching fragmentlists and CHANNELS; adding a page means changing
                // all three.
                return 2;
            }
        });
        mVp.setCurrentItem(0);
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Reads the screen width each time a title is built; each tab gets half of it,
                // e.g. 1080 pixels gives two 540-pixel titles filling the strip.
                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                mWidth = metric.widthPixels;

                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.BLACK);
                // Titles shift from black to the same blue as the underline indicator as their
                // page becomes selected.
                simplePagerTitleView.setSelectedColor(Color.parseColor("#40c4ff"));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setWidth(mWidth / 2);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the pager, and the binding below moves the
                        // indicator to follow.
                        mVp.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#40c4ff"));
                indicator.setLineHeight(3);
                return indicator;
            }

        });
        // Attaches the navigator, then ViewPagerHelper forwards the pager's scroll and selection
        // events to the indicator so the underline tracks swipes.
        mMagicIndicator1.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator1, mVp);
    }
}
