/*
 * Shows the user's exchange vouchers on two swipeable pages, unused and used, under a tab strip.
 * onCreate inflates and binds the layout, sets the title, then calls initview. initview gives the
 * ViewPager the two page fragments. It also builds a CommonNavigator whose tab titles come from
 * CHANNELS. ViewPagerHelper.bind then keeps the highlighted tab and the visible page in step. Page
 * order, tab order and both getCount values must all agree.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.fragment.ExchangeUnUseFragment;
import com.dorvonor.nj.iyikao.fragment.ExchangeUsedFragment;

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

//我的兑换券列表

public class MyExchageListActivity extends BaseChildActivity {
    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.magic_indicator1)
    MagicIndicator mMagicIndicator1;
    @Bind(R.id.vp)
    ViewPager mVp;
    /**
     * Holds the two page fragments, created once in initview. The pager adapter returns them by
     * position.
     */
    private ArrayList<Fragment> fragmentlists;
    /**
     * Screen width in pixels, refreshed each time a tab title view is built.
     */
    private int mWidth;
    /**
     * Safe to read CHANNELS here because static fields are set when the class loads, before any
     * instance fields.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    /**
     * Tab titles "unused" and "used". Index 0 must match the ExchangeUnUseFragment page and index
     * 1 the ExchangeUsedFragment page.
     */
    private static final String[] CHANNELS = new String[]{"未使用", "已使用"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchage);
        ButterKnife.bind(this);


        mCommonTitle.setText("我的兑换");
        initview();

    }

    private void initview() {


        // This adapter is replaced by the second setAdapter call below, so the pager ends up
        // showing the fragments held in fragmentlists.
        mVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int pos) {

                ExchangeUnUseFragment sym = new ExchangeUnUseFragment();
                if (pos == 0) {//判断获取的当前页如果等于0 即初始状况下显示的fragment页面装配数据
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();// 获取fragment的事物管理器
                    ft.add(sym, "sysfrg"); // 动态添加fragment到当前Activity
                    ft.commit();// 提交事物修改
                }

                return sym;
            }

            @Override
            public int getCount() {
                return 2;
            }


        });
        fragmentlists = new ArrayList<>();

        fragmentlists.add(new ExchangeUnUseFragment());
        fragmentlists.add(new ExchangeUsedFragment());
        // This is the adapter the pager keeps. Position 0 maps to the unused page and position 1
        // to the used page.
        mVp.setAdapter(new FragmentPagerAdapter (getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragmentlists.get(position);
            }

            @Override
            public int getCount() {
                // The count is fixed at 2, so it must match the size of fragmentlists and the
                // length of CHANNELS.
                return 2;
            }

        });
        //初始化
        mVp.setCurrentItem(0);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {


            @Override
            public int getCount() {
                // Returns one tab per title. A null list yields no tabs.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                //获取屏幕的宽
                DisplayMetrics metric = new DisplayMetrics();
                // Each tab takes half the screen width. On a 1080-pixel-wide display that gives
                // 540 pixels per tab, and the division assumes exactly two tabs.
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                mWidth = metric.widthPixels;

                // This title view changes color gradually from black to the selected color as the
                // page scrolls between tabs.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));

                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#40c4ff"));
                simplePagerTitleView.setTextSize(18);//设置文字大小
                //设置平分屏幕的宽
                simplePagerTitleView.setWidth(mWidth / 2);
                //设置点击tab跳转到对应的位置
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so this click listener can capture it. Tapping a tab
                        // moves the pager to the matching page.
                        mVp.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            // 导航器的下面的线
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#40c4ff"));
                indicator.setLineHeight(3);
                return indicator;
            }
        });

        mMagicIndicator1.setNavigator(commonNavigator);
        // Binding passes the pager's scroll and selection events to the indicator, so swiping
        // moves the tab highlight and underline. The tab click listeners handle the other
        // direction.
        ViewPagerHelper.bind(mMagicIndicator1, mVp);
    }
}
