/*
 * Shows a two-tab accuracy ranking screen: a MagicIndicator tab strip bound to a ViewPager of two
 * child fragments, plus one row with the current user's own rank. onCreateView inflates the layout
 * and binds the row views. onViewCreated then builds the pager and tabs before loading data, since
 * initData reads the pager's current item. initData sends the daily request (today's date as time)
 * for page 0 and the all-time request (empty time) otherwise. Both callbacks fill the same row
 * views, and the pager listener calls initData again, so switching tabs reloads the row.
 */
package com.dorvonor.nj.iyikao.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.dorvonor.nj.iyikao.bean.CorrectTop;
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

/**
 * A simple {@link Fragment} subclass.
 */
public class StudyRankListFragmnt extends BaseFragment {

    private View mView;
    /**
     * CHANNELS is static, so it is already set when this instance field is initialized, even
     * though it is declared below. The list's size sets the tab count.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private ViewPager mViewPager;
    private MagicIndicator magic;

    /**
     * Tab labels in page order: index 0 is the daily top-10 accuracy ranking and index 1 the
     * overall one.
     */
    private static final String[] CHANNELS = new String[]{"每日正确率排名top10","总正确率排名top10"};
    private ArrayList<Fragment> fragmentlists;
    private RelativeLayout mRl_my_rank;
    private AQuery fragmentQuery;

    //列表图片
    private int[] pics = new int[]{R.mipmap.rank12x,R.mipmap.rank22x,R.mipmap.rank32x,
            R.mipmap.rank42x,R.mipmap.rank52x,R.mipmap.rank62x,R.mipmap.rank72x,
            R.mipmap.rank82x,R.mipmap.rank92x,R.mipmap.rank102x};

    /**
     * These fields are filled by the generated ViewBinder in onCreateView and set to null by
     * ButterKnife.unbind in onDestroyView. The callbacks test mRlMyRank for null to tell that the
     * view is already gone.
     */
    @Bind(R.id.rl_my_rank)
    RelativeLayout mRlMyRank;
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

    public StudyRankListFragmnt() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        mView = inflater.inflate(R.layout.fragment_study_ranklist, container, false);
        fragmentQuery = new AQuery(getActivity());
        // Binding must happen before any request is sent, because both callbacks write to the
        // bound fields.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, since initData reads mViewPager, which initView assigns.
        initView();
        initData();

    }

    /**
     * 根据当前页选择所调接口
     */
    private void initData() {
        // Page 0 is the daily tab; any other index (only 1 exists) loads the all-time ranking.
        int currentItem = mViewPager.getCurrentItem();
        if (currentItem==0){
            initEveryData();
        }else {
            initAllData();
        }
    }

    /**
     * 总排行数据
     */
    private void initAllData() {
        // time is left empty, unlike the daily request, and pageSize is fixed at 10, the same
        // count as the badge images in pics.
        String url = "https://api.example/V1.0.0.37//api/CorrectTop?userFlow="+SPUtil.getString(getActivity(),"userFlow")+"&time=&pageSize="+10;
        Log.d("HomeFragment","url"+url);
        AjaxCallback<CorrectTop> callback = new AjaxCallback<CorrectTop>() {
            @Override
            public void callback(String url, CorrectTop responseData, AjaxStatus status) {
                // The response can arrive after the user has left the screen. A null activity or
                // an unbound row view means the view is gone, so nothing is touched.
                if (getActivity() == null || mRlMyRank == null) {
                    return;
                }
                // Only a result id of "200" counts as success. Any other id, or a null body, goes
                // to the toast branch.
                if (responseData!=null && responseData.getResultId().equals("200")) {
                    // When the server sends a uuid that differs from the one stored under "uuuid",
                    // exit() is called, and the row is still filled afterwards.
                    if (responseData.getUuid()!=null) {
                        if (!responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))) {
                            exit();
                        }
                    }
                    // The row is shown only when the stored isRank flag is true and ranking is not
                    // "0". For example, isRank true with ranking "5" shows it, while ranking "0"
                    // hides it.
                    boolean rank = SPUtil.getBoolean(getActivity(), "isRank");
                    String ranking = responseData.getMyRanking().getRanking();
                    if (rank&&!ranking.equals("0")){
                        mRlMyRank.setVisibility(View.VISIBLE);
                    }else {
                        mRlMyRank.setVisibility(View.GONE);
                    }
                    // ranking must be a decimal integer string for parseInt.
                    int rank1 = Integer.parseInt(ranking);
                    if (rank1>0 && rank1<=pics.length){
                        // Rank 3 selects pics[2]; ranks above 10 keep the previous badge image.
                        mIvRankItemRankList.setImageResource(pics[rank1-1]);
                    }
                    CorrectTop.MyRankingBean myRanking = responseData.getMyRanking();
                    // Picasso loads the avatar asynchronously, crops it with CircleTransform, and
                    // shows the head image until the avatar arrives.
                    Picasso.with(getActivity())
                            .load(myRanking.getImg())
                            .transform(new CircleTransform())
                            .placeholder(R.mipmap.head)
                            .into(mIvIconItemRankList);
                    mTvNicknameItemRankList.setText(myRanking.getNickName());
                    mTvRateItemRankList.setText(myRanking.getRate());
                    // Sex "男" (male) picks the male icon, "女" (female) the female icon, and any
                    // other value the unknown icon.
                    if (myRanking.getSex().equals("男")){
                        mIvSexItemRankList.setImageResource(R.mipmap.male2x);
                    }else if (myRanking.getSex().equals("女")){
                        mIvSexItemRankList.setImageResource(R.mipmap.female2x);
                    }else {
                        mIvSexItemRankList.setImageResource(R.mipmap.no_know2x);
                    }
                } else {
                    // A non-null response with a failing result id shows the server's result type
                    // text. A null response shows a generic load-failure message.
                    if (responseData != null) {
                        Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        // type makes AQuery deliver the body to callback as a CorrectTop, using the transformer
        // passed below.
        callback.url(url).type(CorrectTop.class);
        // A loading dialog from Utils.createMyDialog is shown while the request runs.
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中..."))
                .transformer(t)
                .ajax(app.createNoHead(callback));
    }

    /**
     * 每日排行数据
     */
    private void initEveryData() {
        // Today's date, from the device clock in the default time zone and formatted as
        // yyyy-MM-dd, limits the ranking to the current day.
        Date d = new Date();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String time = format.format(d);
        String url = "https://api.example/V1.0.0.37//api/CorrectTop?userFlow="+SPUtil.getString(getActivity(),"userFlow")+"&time="+time+"&pageSize="+10;
        Log.d("HomeFragment","url"+url);
        AjaxCallback<CorrectTop> callback = new AjaxCallback<CorrectTop>() {
            @Override
            public void callback(String url, CorrectTop responseData, AjaxStatus status) {
                // Same handling as the all-time callback; the two requests differ only in the time
                // parameter.
                if (getActivity() == null || mRlMyRank == null) {
                    return;
                }
                if (responseData!=null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid()!=null) {
                        if (!responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))) {
                            exit();
                        }
                    }
                    boolean rank = SPUtil.getBoolean(getActivity(), "isRank");
                    String ranking = responseData.getMyRanking().getRanking();
                    if (rank&&!ranking.equals("0")){
                        mRlMyRank.setVisibility(View.VISIBLE);
                    }else {
                        mRlMyRank.setVisibility(View.GONE);
                    }
                    int rank1 = Integer.parseInt(ranking);
                    if (rank1>0 && rank1<=pics.length){
                        mIvRankItemRankList.setImageResource(pics[rank1-1]);
                    }
                    CorrectTop.MyRankingBean myRanking = responseData.getMyRanking();
                    Picasso.with(getActivity())
                            .load(myRanking.getImg())
                            .transform(new CircleTransform())
                            .placeholder(R.mipmap.head)
                            .into(mIvIconItemRankList);
                    mTvNicknameItemRankList.setText(myRanking.getNickName());
                    mTvRateItemRankList.setText(myRanking.getRate());
                    if (myRanking.getSex().equals("男")){
                        mIvSexItemRankList.setImageResource(R.mipmap.male2x);
                    }else if (myRanking.getSex().equals("女")){
                        mIvSexItemRankList.setImageResource(R.mipmap.female2x);
                    }else {
                        mIvSexItemRankList.setImageResource(R.mipmap.no_know2x);
                    }
                } else {
                    if (responseData != null) {
                        Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        callback.url(url).type(CorrectTop.class);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中..."))
                .transformer(t)
                .ajax(app.createNoHead(callback));
    }

    private void initView() {
        magic = (MagicIndicator) mView.findViewById(R.id.magic_indicator1);
        mViewPager = (ViewPager) mView.findViewById(R.id.vp);
        mRl_my_rank = (RelativeLayout) mView.findViewById(R.id.rl_my_rank);
        // getItem returns a new StudyRankAllDayFragment for each position. For position 0 it also
        // commits a transaction that adds that fragment to the child manager under the tag
        // "sysfrg".
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                StudyRankAllDayFragment fragment = new StudyRankAllDayFragment();
                if (position == 0) {
                    FragmentManager fm= getChildFragmentManager();
                    FragmentTransaction ft=fm.beginTransaction();
                    ft.add(fragment,"sysfrg");
                    ft.commit();
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        };

        mViewPager.setAdapter(adapter);
        // The pager's pages in order: the daily fragment at 0 and the all-time fragment at 1,
        // matching CHANNELS.
        fragmentlists = new ArrayList<>();
        fragmentlists.add(new StudyRankEveryDayFragment());
        fragmentlists.add(new StudyRankAllDayFragment());
        // This adapter replaces the one set above and serves the prebuilt fragments from
        // fragmentlists. getCount returns 2, the size of that list, so get never goes out of
        // range.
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
        // Page 0 makes the first initData call in onViewCreated load the daily ranking.
        mViewPager.setCurrentItem(0);//设置当前页
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // initData runs on every scroll state change (dragging, settling, idle), each time
                // for whichever page is current at that moment.
                initData();
            }
        });

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One tab per CHANNELS entry. The null check yields zero tabs if the list is
                // unset.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                DisplayMetrics metric = new DisplayMetrics();
                // Each title is half the screen width in pixels, so the two tabs fill the strip.
                // On a screen 1080 pixels wide, each tab is 540.
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
                int Width = metric.widthPixels;
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#40c4ff"));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setWidth(Width/2);
                // Tapping a title moves the pager to that index, which fires the page listener and
                // reloads the row.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The underline uses the same blue as the selected title, with a line height of 3.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#40c4ff"));
                indicator.setLineHeight(3);
                return indicator;
            }
        });
        magic.setNavigator(commonNavigator);

        // Links the indicator to the pager so the tab highlight follows swipes as well as taps.
        ViewPagerHelper.bind(magic, mViewPager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound row fields once the view is destroyed. A callback that arrives later
        // sees mRlMyRank as null and returns early.
        ButterKnife.unbind(this);
    }
}
