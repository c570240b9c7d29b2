/*
 * Builds the member-centre screen: a three-page pager for points top-up, points exchange and
 * question-bank purchase, with a tab strip above it and a history icon in the title bar. initview
 * creates the pages and the tab strip, then ties them together with ViewPagerHelper, so swiping
 * moves the indicator and tapping a title moves the pager. Every scroll-state change of the pager
 * posts two events on the default EventBus. The history icon opens the history list that matches
 * the page showing.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.eventbus.EventInitStatusData;
import com.dorvonor.nj.iyikao.eventbus.EventInitStatusDataTwo;
import com.dorvonor.nj.iyikao.fragment.IntegralExchangeFragment;
import com.dorvonor.nj.iyikao.fragment.IntegralRechargeFragment;
import com.dorvonor.nj.iyikao.fragment.LibrariesPurchaseFragment;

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

import org.greenrobot.eventbus.EventBus;

public class VipCentralActivity extends BaseChildActivity {


    private CommonNavigator commonNavigator;
    private ArrayList<Fragment> fragmentlists;
    /**
     * Screen width in pixels, read again each time a tab title is built.
     */
    private int mWidth;
    @Bind(R.id.common_title)
    TextView mCommonTitle;

    @Bind(R.id.magic_indicator1)
    MagicIndicator mMagicIndicator1;
    @Bind(R.id.vp)
    ViewPager mVp;
    /**
     * Tab titles in the same order as the pages added in initview; entry i labels page i.
     */
    private final static String[] CHANNELS = new String[]{"积分充值", "积分换购", "题库购买"};
    private List<String> mDataList = Arrays.asList(CHANNELS);
    @Bind(R.id.iv_suggestion_lsjl)
    ImageView mIvSuggestionLsjl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_central);
        ButterKnife.bind(this);
        mCommonTitle.setText("会员中心");
        mIvSuggestionLsjl.setVisibility(View.VISIBLE);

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
                // The scroll state can change several times in one swipe (dragging, settling,
                // idle), so both events may be posted more than once per page change.
                EventBus.getDefault().post(new EventInitStatusData());
                EventBus.getDefault().post(new EventInitStatusDataTwo());
            }
        });

        // A limit of 2 keeps both neighbours of any page alive, so with three pages all of them
        // stay loaded.
        mVp.setOffscreenPageLimit(2);
        fragmentlists = new ArrayList<Fragment>();
        fragmentlists.add(new IntegralRechargeFragment());
        fragmentlists.add(new IntegralExchangeFragment());
        fragmentlists.add(new LibrariesPurchaseFragment());
        mVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentlists.get(position);
            }
            @Override
            public int getCount() {
                // Fixed at 3, which must match the number of fragments added above and the length
                // of CHANNELS.
                return 3;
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
                // Each title is given a third of the screen width so the three tabs fill the row;
                // a 1080-pixel-wide screen gives 360 per title.
                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                mWidth = metric.widthPixels;
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#40c4ff"));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setWidth(mWidth / 3);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title selects its page; index is the title's position, which
                        // matches the page order.
                        mVp.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#40c4ff"));
                // The indicator is a thin line in the same colour as a selected title.
                indicator.setLineHeight(3.0f);
                return indicator;
            }
        });
        mMagicIndicator1.setNavigator(commonNavigator);
        // Binding after setNavigator lets pager scrolling drive the tab strip's indicator and
        // title colours.
        ViewPagerHelper.bind(mMagicIndicator1, mVp);
    }

    /**
     * Opens the history list for the page currently showing. Page 0 goes to the points top-up
     * history, 1 to the exchange list and 2 to the purchase-subject list; any other index does
     * nothing.
     */
    @OnClick(R.id.iv_suggestion_lsjl)
    public void onClick() {

        int currentItem = mVp.getCurrentItem();
        Log.e("VipCentralActivity","currentItem:"+currentItem);
        if (currentItem==0) {
            startActivity(new Intent(this, UserPurchaseIntegralListActivity.class));
        }else if (currentItem==1) {
            startActivity(new Intent(this, IntegralExchangeListActivity.class));
        }else if (currentItem==2) {
            startActivity(new Intent(this, PurchaseSubjectListActivity.class));
        }


    }
}
