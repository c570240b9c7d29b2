/*
 * Hosts the two-tab ranking screen: a ViewPager with the daily and total ranking fragments, a
 * MagicIndicator title bar, and a row showing the current user's own rank. onCreateView inflates
 * the layout and binds the rank-row views. onViewCreated then runs initView, which builds the
 * pager and indicator, followed by initData, which sends the daily or total SubjectTop request
 * depending on the current page. The callback fills the rank row from getMyRanking(). Every
 * scroll-state change of the pager calls initData again, and onDestroyView unbinds the views that
 * late callbacks may still try to reach.
 */
package com.dorvonor.nj.iyikao.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.bean.SubjectTop;
import com.dorvonor.nj.iyikao.utils.CircleTransform;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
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

public class QuestionRankListFragmnt extends BaseFragment{

    private View mView;
    private MagicIndicator magic;
    /**
     * These bound views and mRlMyRank form the current user's own ranking row, filled from
     * getMyRanking() in both request callbacks.
     */
    @Bind(R.id.iv_rank_item_rank_list)
    ImageView mIvRankItemRankList;
    @Bind(R.id.iv_icon_item_rank_list)
    ImageView mIvIconItemRankList;
    @Bind(R.id.tv_nickname_item_rank_list)
    TextView mTvNicknameItemRankList;
    @Bind(R.id.iv_sex_item_rank_list)
    ImageView mIvSexItemRankList;
    @Bind(R.id.tv_rate_item_rank_list)
    TextView mTvRateItemRankList;
    @Bind(R.id.rl_my_rank)
    RelativeLayout mRlMyRank;
    /**
     * Tab titles: the daily top ten first and the total top ten second, matching pager pages 0 and
     * 1.
     */
    private static final String[] CHANNELS = new String[]{"每日答题量排名top10", "总答题量排名top10"};
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private ViewPager mViewPager;
    private AQuery fragmentQuery;
    /**
     * Pager pages by index: 0 is QuestionRankEveryDayFragment and 1 is QuestionRankAllDayFragment.
     */
    private ArrayList<Fragment> fragmentlists;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_question_ranklist,container, false);
        fragmentQuery = new AQuery(getActivity());
        // Fills the @Bind fields from mView; onDestroyView releases them.
        ButterKnife.bind(this,mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first, because initData reads the current page from mViewPager, which
        // initView creates.
        initView();
        initData();
    }

    private void initData() {
        // Page 0 loads the daily ranking and any other page loads the total one. On the first run,
        // setCurrentItem(0) makes this the daily ranking.
        int currentItem = mViewPager.getCurrentItem();
        if (currentItem == 0){
        initEveryData();
        }else{
        initAllData();
        }
    }

    private void initAllData() {
        // Same request as the daily one, with page size 10, but the time parameter is sent with no
        // value.
        String url = "https://api.example/V1.0.0.37//api/" + "SubjectTop?" +
                "userFlow=" + SPUtil.getString(getActivity(), "userFlow") +"&" +
                "time=" +"&"+
                "pageSize=" + "10";
        Log.d("HomeFragment", "url" + url);
        AjaxCallback<SubjectTop> callback = new AjaxCallback<SubjectTop>() {
            @Override
            public void callback(String url, SubjectTop responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {
                    // In this callback the own-rank row is updated only when the response carries
                    // a uuid.
                    if (responseData.getUuid() != null){
                        if (!responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))){
                            exit();
                        }
                        boolean isRank = SPUtil.getBoolean(getActivity(), "isRank");
                        String ranking = responseData.getMyRanking().getRanking();
                        // The row is shown only when the stored isRank flag is true and the
                        // ranking is not "0"; otherwise it is set to GONE and takes no space.
                        if(isRank&&!ranking.equals("0")){
                            mRlMyRank.setVisibility(View.VISIBLE);
                        }else{
                            mRlMyRank.setVisibility(View.GONE);
                        }
                        // The ranking must parse as an integer. Values 1 to 10 select pics[0] to
                        // pics[9], e.g. 4 gives pics[3]; any other value, such as 0, leaves the
                        // badge as it was.
                        int i = Integer.parseInt(ranking);
                        if (i>0 && i<=pics.length){
                            mIvRankItemRankList.setImageResource(pics[i-1]);
                        }
                        SubjectTop.MyRankingBean myRanking = responseData.getMyRanking();
                        Picasso.with(getActivity())
                                .load(myRanking.getImg())
                                .transform(new CircleTransform())
                                .placeholder(R.mipmap.head)
                                .into(mIvIconItemRankList);
                        mTvNicknameItemRankList.setText(myRanking.getNickName());
                        mTvRateItemRankList.setText(myRanking.getSubjectCount() + "道");
                        // "男" gives the male icon, "女" the female icon, and anything else the
                        // unknown icon.
                        if (myRanking.getSex().equals("男")){
                            mIvSexItemRankList.setImageResource(R.mipmap.male2x);
                        }else if (myRanking.getSex().equals("女")){
                            mIvSexItemRankList.setImageResource(R.mipmap.female2x);
                        }else{
                            mIvSexItemRankList.setImageResource(R.mipmap.no_know2x);
                        }
                    }
                } else if (responseData != null) {
                    Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(SubjectTop.class);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    private void initEveryData() {

        Date date = new Date();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String time = formatter.format(date); //当前时间的年月日
        // Same query as the daily list fragment: stored userFlow, today's date, page size 10.
        String url = "https://api.example/V1.0.0.37//api/" + "SubjectTop?" +
                "userFlow=" + SPUtil.getString(getActivity(), "userFlow") +"&" +
                "time=" + time + "&" +
                "pageSize=" + "10";
        Log.d("HomeFragment", "url" + url);
        AjaxCallback<SubjectTop> callback = new AjaxCallback<SubjectTop>() {
            @Override
            public void callback(String url, SubjectTop responseData, AjaxStatus status) {
                // The response can arrive after the fragment has detached, or after onDestroyView
                // has nulled mRlMyRank. Returning here avoids touching a missing activity or
                // unbound views.
                if (getActivity() == null || mRlMyRank == null) {
                    return;
                }
                if (responseData != null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null){
                        if (!responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))){
                            exit();
                        }
                    }
                    // Unlike initAllData, this path updates the row on every successful response,
                    // with or without a uuid.
                    boolean isRank = SPUtil.getBoolean(getActivity(), "isRank");
                    String ranking = responseData.getMyRanking().getRanking();
                    if(isRank&&!ranking.equals("0")){
                        mRlMyRank.setVisibility(View.VISIBLE);
                    }else{
                        mRlMyRank.setVisibility(View.GONE);
                    }
                    int i = Integer.parseInt(ranking);
                    if (i>0 && i<=pics.length){
                        mIvRankItemRankList.setImageResource(pics[i-1]);
                    }
                    SubjectTop.MyRankingBean myRanking = responseData.getMyRanking();
                    Picasso.with(getActivity())
                            .load(myRanking.getImg())
                            .transform(new CircleTransform())
                            .placeholder(R.mipmap.head)
                            .into(mIvIconItemRankList);
                    mTvNicknameItemRankList.setText(myRanking.getNickName());
                    mTvRateItemRankList.setText(myRanking.getSubjectCount() + "道");
                    if (myRanking.getSex().equals("男")){
                        mIvSexItemRankList.setImageResource(R.mipmap.male2x);
                    }else if (myRanking.getSex().equals("女")){
                        mIvSexItemRankList.setImageResource(R.mipmap.female2x);
                    }else{
                        mIvSexItemRankList.setImageResource(R.mipmap.no_know2x);
                    }
                } else if (responseData != null) {
                    Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(SubjectTop.class);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Badge images for ranks 1 to 10; the length check in the callbacks keeps the index inside
     * this array.
     */
    private int[] pics = new int[]{R.mipmap.rank12x,R.mipmap.rank22x,R.mipmap.rank32x,R.mipmap.rank42x,R.mipmap.rank52x,R.mipmap.rank62x,R.mipmap.rank72x,R.mipmap.rank82x,R.mipmap.rank92x,R.mipmap.rank102x};
    private void initView() {
        magic = (MagicIndicator) mView.findViewById(R.id.magic_indicator1);
        mViewPager = (ViewPager) mView.findViewById(R.id.vp);
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                QuestionRankAllDayFragment sym = new QuestionRankAllDayFragment();
                if (position == 0) {
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.add(sym, "sysfrg");
                    ft.commit();
                }
                return sym;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        fragmentlists = new ArrayList<>();
        QuestionRankEveryDayFragment everyDayFragment = new QuestionRankEveryDayFragment();
        QuestionRankAllDayFragment allDayFragment = new QuestionRankAllDayFragment();
        fragmentlists.add(everyDayFragment);
        fragmentlists.add(allDayFragment);
        // Serves pages from fragmentlists; the count of 2 matches its two entries.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentlists.get(position);
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Starts on the daily page, which is the page initData checks right after initView
        // returns.
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Runs on every scroll-state change, not only on page selection, so the request
                // for the current page is sent again after each drag or settle.
                initData();
            }

        });
        // Builds the title bar from mDataList: one title view per entry plus a line indicator.
        final CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                DisplayMetrics metric = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
                // Each title is half the screen width, e.g. 540 px on a 1080 px wide screen, so
                // the two titles fill the row.
                int Width = metric.widthPixels; // 屏幕宽度（像素）
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.BLACK);
                // The title shows black when unselected and the blue selected color on the current
                // page.
                simplePagerTitleView.setSelectedColor(Color.parseColor("#40c4ff"));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setWidth(Width / 2);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the pager to that tab, which in turn triggers
                        // the scroll-state listener.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#40c4ff"));
                // The underline uses the same blue as the selected title, drawn 3 units high.
                indicator.setLineHeight(3);
                return indicator;
            }
        });
        magic.setNavigator(commonNavigator);
        // Links the indicator to the pager so that paging moves the title colors and the
        // underline.
        ViewPagerHelper.bind(magic, mViewPager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the daily callback's null check on mRlMyRank depends on this.
        ButterKnife.unbind(this);
    }
}
