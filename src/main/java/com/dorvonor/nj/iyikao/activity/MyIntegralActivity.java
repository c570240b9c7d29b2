/*
 * Shows the user's points screen, with a header holding the balance and avatar and two swipeable
 * tabs below it. onCreate sets the layout, creates the AQuery helper, binds views and sets the
 * title. It then builds the tabs, and only after that requests the user status, whose integral
 * count fills the balance text. The tab titles in CHANNELS and the two fragments are matched by
 * index, and a MagicIndicator is tied to the ViewPager so the titles follow swipes. Taps on the
 * exchange text and the suggestion icon open two other activities.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.UserStatus;
import com.dorvonor.nj.iyikao.fragment.ConsumeIntegralFragment;
import com.dorvonor.nj.iyikao.fragment.GetIntegralFragment;
import com.dorvonor.nj.iyikao.utils.CircleTransform;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.squareup.picasso.Picasso;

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

/**
 * Describe : 我的积分
 */

public class MyIntegralActivity extends BaseChildActivity{
    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.tv_my_integral)
    TextView mTvMyIntegral;
    @Bind(R.id.tv_my_integral_go)
    TextView mTvMyIntegralGo;
    @Bind(R.id.magic_indicator1)
    MagicIndicator mMagicIndicator1;
    @Bind(R.id.vp)
    ViewPager mVp;
    @Bind(R.id.iv_my_integral_icon)
    ImageView mIvMyIntegralIcon;
    @Bind(R.id.iv_suggestion_lsjl)
    ImageView mIvSuggestionLsjl;
    /**
     * Tab titles by position: index 0 is shown over GetIntegralFragment and index 1 over
     * ConsumeIntegralFragment.
     */
    private static final String[] CHANNELS = new String[]{"获取", "消费"};
    /**
     * Arrays.asList gives a fixed-size list backed by CHANNELS, so titles can be read but not
     * added or removed.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private AQuery fragmentQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        fragmentQuery = new AQuery(this);
        // Must run before initView and the request callback, which both use the bound fields.
        ButterKnife.bind(this);
        mCommonTitle.setText("积分");
        initView();
        userStatusData();
    }
    /**
     * 获取用户信息
     */
    private void userStatusData() {

        // The user's id comes from SharedPreferences under "userFlow" and is appended unencoded as
        // a query parameter.
        String url = "http://app.exam-service.example/V1.0.0.37//api/UserStatus?userFlow=" + SPUtil.getString(this, "userFlow");
        AjaxCallback<UserStatus> callback = new AjaxCallback<UserStatus>() {
            @Override
            public void callback(String url, UserStatus responseData, AjaxStatus status) {
                // Success needs a parsed body whose resultId string is "200"; HTTP status is not
                // checked here.
                if (responseData != null && responseData.getResultId().equals("200")) {
                    // A non-null server uuid that differs from the locally saved "uuuid" means the
                    // session is stale, so exit() is called. Execution still continues to the
                    // balance update below.
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(MyIntegralActivity.this,"uuuid"))){
                        /**
                         * 退出登录
                         */
                        exit();
                    }
                    int integralCount = responseData.getIntegralCount();


                    // Concatenating with "" passes a String. TextView.setText(int) would treat the
                    // count as a string resource id and fail.
                    mTvMyIntegral.setText("" + integralCount);






                } else if (responseData != null) {
                    Toast.makeText(MyIntegralActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    // A null body covers network errors and responses AQuery could not parse into
                    // UserStatus.
                    Toast.makeText(MyIntegralActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        // type() tells AQuery to parse the response body into a UserStatus before calling back.
        callback.url(url).type(UserStatus.class);
        // The loading dialog is shown while the request runs. The callback is passed through
        // app.createNoHead before AQuery executes it.
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));

    }

    private void initView() {
        mIvSuggestionLsjl.setVisibility(View.VISIBLE);

        String photo = SPUtil.getString(this, "photo");
        // Loads the saved avatar URL cropped to a circle, showing the default head image until it
        // arrives.
        Picasso.with(this).load(photo).transform(new CircleTransform()).placeholder(R.mipmap.head).into(mIvMyIntegralIcon);

        // The fragments are created once here and returned by getItem for the whole life of the
        // adapter.
        final ArrayList<Fragment> fragmentlists = new ArrayList<>();
        fragmentlists.add(new GetIntegralFragment());
        fragmentlists.add(new ConsumeIntegralFragment());

        mVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                return fragmentlists.get(position);

            }

            @Override
            public int getCount() {

                // Fixed at 2 to match both fragmentlists and CHANNELS; a new tab needs all three
                // changed together.
                return 2;
            }
        });

        mVp.setCurrentItem(0);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {


            @Override
            public int getCount() {
                // The title count comes from mDataList, 2 for the current CHANNELS, which equals
                // the pager count.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                // Screen width is read again for every title the navigator requests.
                int Width = metric.widthPixels;  // 屏幕宽度（像素）

                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.BLACK);
                // ColorTransitionPagerTitleView blends from black toward this blue as its page
                // scrolls into view.
                simplePagerTitleView.setSelectedColor(Color.parseColor("#40c4ff"));
                simplePagerTitleView.setTextSize(18);
                // Each title gets half the screen, so two titles fill the row. For example, a
                // 1080-pixel screen gives 540 pixels each.
                simplePagerTitleView.setWidth(Width / 2);


                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The index is final so this listener keeps the tab's own position;
                        // tapping a title jumps the pager there.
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

        mMagicIndicator1.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the underline and
        // title colors track swipes.
        ViewPagerHelper.bind(mMagicIndicator1, mVp);
    }

    /**
     * Shared handler for both clickable views, reached through the listeners attached when the
     * views are bound.
     */
    @OnClick({R.id.tv_my_integral_go, R.id.iv_suggestion_lsjl})
    public  void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_my_integral_go://兑换积分
                // Opens IntegralExchangeActivity; this screen stays on the back stack.
                Intent intentintegral = new Intent(MyIntegralActivity.this, IntegralExchangeActivity.class);
                startActivity(intentintegral);
                break;
            case R.id.iv_suggestion_lsjl:
                // Opens UserIntegralAgreementActivity from the suggestion icon, made visible in
                // initView.
                Intent intent = new Intent(MyIntegralActivity.this, UserIntegralAgreementActivity.class);
                startActivity(intent);
                break;
        }
    }
}
