/*
 * Builds the home screen. It is a pull-to-refresh list whose header holds an advert banner, a
 * subject grid, a professional-title drop-down and an exam countdown, with the top notices below
 * and a popup of daily notices over it. getData starts independent AQuery requests. Each callback
 * fills a shared field (infoEntities, advertiseListEntities, catalogListEntities or
 * mSubjectChargeList, hosExamSoluList, dictionarys) and then attaches an adapter or updates views,
 * so each click handler depends on its callback having run first. Logged-in users go through
 * initUserData, which chains the occupation, countdown and subject requests; logged-out users get
 * the generic catalog. Login state, user and hospital ids and membership flags are read from and
 * written to SPUtil, and findView must run before any request because the callbacks write into the
 * views it binds.
 */
package com.dorvonor.nj.iyikao.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvonor.nj.iyikao.AccountManageActivity;
import com.dorvonor.nj.iyikao.LoginActivity;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.SuggestionActivity;
import com.dorvonor.nj.iyikao.WebViewActivity;
import com.dorvonor.nj.iyikao.activity.AboutUsActivity;
import com.dorvonor.nj.iyikao.activity.ExamCatalogueActivty;
import com.dorvonor.nj.iyikao.activity.NoticeMoreActivity;
import com.dorvonor.nj.iyikao.activity.NoticeShowActivity;
import com.dorvonor.nj.iyikao.activity.ReceiveRewardActivity;
import com.dorvonor.nj.iyikao.activity.StartExamActivity;
import com.dorvonor.nj.iyikao.activity.VipCentralActivity;
import com.dorvonor.nj.iyikao.bean.Dictionary;
import com.dorvonor.nj.iyikao.bean.DictionaryChildren;
import com.dorvonor.nj.iyikao.bean.HospitalExamSoluNow;
import com.dorvonor.nj.iyikao.bean.NoticeShowList;
import com.dorvonor.nj.iyikao.bean.NoticeTopList;
import com.dorvonor.nj.iyikao.bean.PayMemberInfo;
import com.dorvonor.nj.iyikao.bean.SubjectTitleList;
import com.dorvonor.nj.iyikao.bean.UserInfo;
import com.dorvonor.nj.iyikao.bean.UserInfoPerfected;
import com.dorvonor.nj.iyikao.entity.AdvertiseListData;
import com.dorvonor.nj.iyikao.entity.AdvertiseListEntity;
import com.dorvonor.nj.iyikao.entity.BaseData;
import com.dorvonor.nj.iyikao.entity.CatalogListData;
import com.dorvonor.nj.iyikao.entity.CatalogListEntity;
import com.dorvonor.nj.iyikao.eventbus.FinishExamData;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.dorvonor.nj.iyikao.widget.CountDownHomeTextView;
import com.dorvonor.nj.iyikao.widget.GlideImageLoader;
import com.dorvonor.nj.iyikao.widget.MyGridView;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that subscribes to EventBus from onCreate until onDestroyView, so onEvent can hide the
 * countdown header when an exam is finished.
 */
public class HomeFragment extends BaseFragment {

    private PullToRefreshListView pullToRefreshListView;
    /**
     * The ListView inside pullToRefreshListView. headView is added to it as a header row, which
     * shifts item positions in its click listener.
     */
    private ListView actualListview;
    private AQuery fragmentQuery;
    private MyAdapter adapter;
    private List<AdvertiseListEntity> advertiseListEntities;
    private List<CatalogListEntity> catalogListEntities;
    /**
     * Top notices from NoticeTopList. MyAdapter renders them, and their list indexes are the keys
     * of collectMap.
     */
    private List<NoticeTopList.InfosBean> infoEntities;
    /**
     * Current exam solutions. Only index 0 feeds the countdown and the exam started from it.
     */
    private List<HospitalExamSoluNow.HosExamSoluListBean> hosExamSoluList;
    private Gson mGson;
    private View headView;
    private MyGridView myGridView;
    private TextView mTv_more_notice;
    private ListView mLv_home_exam;
    private TextView mTv_professional;
    private ImageView mIv_professional;

    /**
     * 是否点开 了专业列表
     */
    private boolean isUp;
    /**
     * Child dictionary entries for the user's occupation, shown in mLv_home_exam. Picking one
     * loads the subjects for its dictFlow.
     */
    private List<DictionaryChildren.DictionarysBean> dictionarys;
    /**
     * Flow of the chosen or stored professional title, passed as titleFlow whenever
     * ExamCatalogueActivty is opened.
     */
    private String mTitleFlow;
    /**
     * Subjects for the current title. When non-null, the grid click handler uses it in preference
     * to catalogListEntities.
     */
    private List<SubjectTitleList.SubjectChargeListBean> mSubjectChargeList;
    private List<Dictionary.DictionarysBean> mDictionarys;
    /**
     * Read once in onCreate from the isLogin key. It guards favouriting and grid and banner
     * navigation. mIsLogin is read from the same key in onActivityCreated and picks the request
     * set in getData and onResume. Neither is read again afterwards.
     */
    boolean isLogin ;
    private Banner mBanner;
    private TextView tv_exam_countdown_name;
    private TextView tv_exam_countdown_content;
    private ProfressionalAdapter mProfressionalAdapter;
    private String subjectFlow;
    private ListView mPp_listview;
    private PopupWindow mPopupWindow;
    private ImageView mIv_gb;
    /**
     * Backgrounds for popup notice rows, cycled by row position modulo the three entries.
     */
    private int[] pics = {
            R.mipmap.ckk2x, R.mipmap.sjks2x, R.mipmap.zyks2x
    };
    private List<NoticeShowList.InfosBean> infos;
    private CountDownHomeTextView ct_down;
    private RelativeLayout rl_exam_countdown;
    private TextView tv_time;
    /**
     * True once the exam start time has passed. It is set by setTime or by the countdown
     * finishing, and it gates the countdown click.
     */
    private boolean mIsCanExam;
    private boolean mIsLogin;
    /**
     * Profile-complete flag from the server. The string 0 makes grid and more-notice taps ask the
     * user to complete the profile; null, before the reply arrives, lets them through.
     */
    private String mIsPerfect;

    /**
     * 每条通知的收藏状态，按列表位置存放
     */
    Map<Integer, Boolean> collectMap = new HashMap<>();

    /**
     * Grid adapter for the generic catalog. It reads the outer catalogListEntities field directly,
     * so a redraw shows whatever list that field holds at the time.
     */
    private class MyGridAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return catalogListEntities == null ? 0 : catalogListEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled cells are reused, but both child views are looked up on every call
                // because no holder is stored.
                convertView = View.inflate(getActivity(), R.layout.item_homegridview, null);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_imageview);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);

            // Picasso loads the icon URL asynchronously into the cell's image view.
            Picasso.with(getActivity()).load(catalogListEntities.get(position).getIcon()).into(imageView);
            tv_name.setText(catalogListEntities.get(position).getName());

            return convertView;
        }
    }

    /**
     * Grid adapter for the subjects of a chosen professional title. It keeps its own reference to
     * the list it was built with.
     */
    private class MyProfessionalGridAdapter extends BaseAdapter {
        private List<SubjectTitleList.SubjectChargeListBean> mItems;

        public MyProfessionalGridAdapter(List<SubjectTitleList.SubjectChargeListBean> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_homegridview, null);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_imageview);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            // Skips the load for a null or empty image URL. The empty placeholder shows while a
            // load is in progress.
            if (mItems.get(position).getImg() != null && !mItems.get(position).getImg().equals("")) {
                Picasso.with(getActivity())
                        .load(mItems.get(position).getImg())
                        .placeholder(R.mipmap.empty)
                        .into(imageView);
            }
            tv_name.setText(mItems.get(position).getSubjectName());

            return convertView;
        }
    }

    /**
     * Fills the occupation drop-down under the professional title; getOccupationData builds it
     * from dictionarys.
     */
    private class ProfressionalAdapter extends BaseAdapter {
        private List<DictionaryChildren.DictionarysBean> mItems;

        public ProfressionalAdapter(List<DictionaryChildren.DictionarysBean> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The holder caches the name view and is stored as the row tag, so recycled rows
                // skip findViewById.
                MyViewHoler holdler = new MyViewHoler();
                convertView = View.inflate(getActivity(), R.layout.item_homelistview, null);
                holdler.mTv_Type = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holdler);

            }
            MyViewHoler holdler = (MyViewHoler) convertView.getTag();
            holdler.mTv_Type.setText(mItems.get(position).getDictName());

            return convertView;
        }

        class MyViewHoler {
            TextView mTv_Type;
        }
    }

    /**
     * Creates the Gson instance, snapshots the login state into isLogin and subscribes to
     * EventBus; the subscription ends in onDestroyView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGson = new Gson();
        isLogin = SPUtil.getBoolean(getActivity(), "isLogin");
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // AQuery is rooted at the fragment's view, so the id lookups in findView search this
        // layout. Every request in this class is sent through it.
        fragmentQuery = new AQuery(getView());
        mIsLogin = SPUtil.getBoolean(getActivity(), "isLogin");
        // findView must run before getData because request callbacks write to the views and popup
        // it creates.
        findView();
        getData();
    }

    /**
     * Starts the notice and advert requests, then either the generic catalog (logged out) or the
     * user-info chain (logged in), and finally the daily popup notices. The requests run
     * concurrently, so callbacks may arrive in any order; each touches only its own views and
     * fields.
     */
    private void getData() {
        getNoticeListData();
        getAdvertiseListData();
        if (!mIsLogin) {
            getCatalogData();
        } else {
            initUserData();
        }
        // Today's date as yyyy-MM-dd, compared with the date stored after the popup last loaded
        // successfully. A stored value equal to today's string skips the request. A missing value,
        // as on first run, requests it for a logged-in user, so the popup loads at most once per
        // calendar day.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String time = formatter.format(new Date());
        String showNoticeTime = SPUtil.getString(getContext(), "showNoticeTime");
        if (showNoticeTime == null) {
            if (isLogin){
                getNoticeShowListData();
            }
        } else {
            if (showNoticeTime.equals(time)) {

            } else {
                if (isLogin){
                    getNoticeShowListData();
                }
            }
        }

    }

    /**
     * Loads the popup notices for the user and hospital, fills the popup list, and shows the popup
     * centred over the fragment when at least one notice came back. On success it stores today's
     * date under showNoticeTime so getData skips the call until the day changes. A non-200 reply
     * is ignored silently and a null reply shows a toast.
     */
    private void getNoticeShowListData() {
        String userFlow;
        // String.format would insert the word null for a missing id, so an absent userFlow becomes
        // an empty parameter. hospitalFlow gets the same treatment inline.
        if (SPUtil.getString(getContext(), "userFlow") == null) {
            userFlow = "";
        } else {
            userFlow = SPUtil.getString(getContext(), "userFlow");
        }
        String url = String.format("http://app.exam-service.example/V1.0.0.37//api/NoticeShowList?userFlow=%s&hospitalFlow=%s", userFlow, SPUtil.getString(getContext(), "hospitalFlow") == null ? "" : SPUtil.getString(getContext(), "hospitalFlow"));
        AjaxCallback<NoticeShowList> callback = new AjaxCallback<NoticeShowList>() {

            @Override
            public void callback(String url, NoticeShowList responseData, AjaxStatus status) {


                if (responseData != null && responseData.getResultId().equals("200")) {
                    infos = responseData.getInfos();
                    // The adapter is rebuilt on every load. The popup click handlers read infos,
                    // so infos must be the same list the adapter shows.
                    mPp_listview.setAdapter(new NotcieShowAdapter(infos));
                    if (infos.size() > 0) {
                        mPopupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
                    }
                    Date date = new Date();
                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    String time = formatter.format(date);
                    SPUtil.put(getContext(), "showNoticeTime", time);
                } else if (responseData == null) {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                }

            }
        };
        callback.url(url).type(NoticeShowList.class);
        fragmentQuery.transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Fetches the hospital's current exam solutions and drives the countdown header from the first
     * one. An empty list hides the header; otherwise the name and start time are shown and setTime
     * computes the remaining time. initUserData calls it only when the stored hospital membership
     * flag is non-empty and not 0.
     */
    private void getRemindExam() {

        String userFlow;
        if (SPUtil.getString(getContext(), "userFlow") == null) {
            userFlow = "";
        } else {
            userFlow = SPUtil.getString(getContext(), "userFlow");
        }
        String url = String.format("http://app.exam-service.example/V1.0.0.37//api/HospitalExamSoluNow?userFlow=%s&hospitalFlow=%s", userFlow, SPUtil.getString(getContext(), "hospitalFlow") == null ? "" : SPUtil.getString(getContext(), "hospitalFlow"));
        AjaxCallback<HospitalExamSoluNow> callback = new AjaxCallback<HospitalExamSoluNow>() {

            @Override
            public void callback(String url, HospitalExamSoluNow responseData, AjaxStatus status) {


                // Ends the pull-to-refresh indicator before the result is examined, so it also
                // stops on failure.
                pullToRefreshListView.onRefreshComplete();
                if (responseData != null && responseData.getResultId().equals("200")) {
                    hosExamSoluList = responseData.getHosExamSoluList();
                    if (hosExamSoluList.size() == 0) {
                        rl_exam_countdown.setVisibility(View.GONE);
                    } else {
                        rl_exam_countdown.setVisibility(View.VISIBLE);
                        tv_exam_countdown_name.setText(hosExamSoluList.get(0).getExamSoluName());
                        tv_exam_countdown_content.setText("于" + hosExamSoluList.get(0).getExamStartTime() + "正式开考！");

                        setTime(hosExamSoluList.get(0).getExamStartTime(), hosExamSoluList.get(0).getExamEndTime());

                    }

                } else if (responseData != null) {
                    Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                }

            }
        };
        callback.url(url).type(HospitalExamSoluNow.class);
        fragmentQuery.transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Parses both times as yyyy-MM-dd HH:mm:ss and compares them with now. diff is the number of
     * milliseconds until the start, and diffEnd is the number until the end. It splits diff into
     * day, hour, minute and second. For example, 93784000 ms gives 1 day, the remainder 7384000
     * gives 2 hours, the remainder 184000 gives 3 minutes, and 4 seconds are left. A time that
     * cannot be parsed is caught and leaves every view as it was.
     */
    private void setTime(String examStartTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        try {
            Date beginTime = sdf.parse(examStartTime);
            Date endDate = sdf.parse(endTime);
            long diff = beginTime.getTime() - curDate.getTime();
            long diffEnd = endDate.getTime() - curDate.getTime();

            // A negative diff means the start time has passed, so the countdown click may start
            // the exam.
            if (diff < 0) {
                mIsCanExam = true;
            } else {
                mIsCanExam = false;
            }
            // A past end time hides the whole countdown header even when the list still returns
            // this solution.
            if (diffEnd < 0) {
                rl_exam_countdown.setVisibility(View.GONE);
            }

            // Integer division truncates toward zero, so a negative diff yields parts that are
            // zero or negative; the text is replaced below in that case.
            long day = diff / (24 * 60 * 60 * 1000);
            long hour = (diff - day * 60 * 60 * 24 * 1000) / (60 * 60 * 1000);
            long min = ((diff - day * 60 * 60 * 24 * 1000) - hour * 60 * 60 * 1000) / (60 * 1000);
            long s = (diff - day * 60 * 60 * 24 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000) / 1000;
            ct_down.setTimes(new long[]{day, hour, min, s});
            if (diff < 0) {
                ct_down.setText("考试已经开始");
            }
            // Starts ticking only for a future start and only when not already running, so
            // repeated refreshes do not start a second run. The onFinish listener set in
            // setListener takes over when it reaches zero.
            if (!ct_down.isRun()&&diff>0) {
                ct_down.beginRun();

            }
        } catch (ParseException pe) {


        }

    }

    private void getProfessioalData() {
        // 获取职称信息
        String url = String.format("http://app.exam-service.example/V1.0.0.37//api/Dictionary?dictTypeName=职称");
        AjaxCallback<Dictionary> callback = new AjaxCallback<Dictionary>() {

            @Override
            public void callback(String url, Dictionary responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null) {
                        if (!responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))) {
                            exit();
                        }
                    }

                } else if (responseData != null) {
                    Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(Dictionary.class);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Binds the pull-to-refresh list, inflates headView and adds it as a list header, looks up the
     * header's views, and builds the full-screen notice popup from home_popview. setListener is
     * called last because it attaches handlers to the views found here.
     */
    private void findView() {
        pullToRefreshListView = (PullToRefreshListView) fragmentQuery.id(R.id.listView).getView();
        actualListview = pullToRefreshListView.getRefreshableView();

        headView = View.inflate(getActivity(), R.layout.headview, null);
        // The header is added here, before initData sets any adapter; older Android versions
        // require addHeaderView to come before setAdapter.
        actualListview.addHeaderView(headView);
        mBanner = (Banner) headView.findViewById(R.id.banner);
        myGridView = (MyGridView) headView.findViewById(R.id.gridview);
        mTv_more_notice = (TextView) headView.findViewById(R.id.tv_more_notice);
        mTv_professional = (TextView) headView.findViewById(R.id.tv_professional);
        tv_exam_countdown_name = (TextView) headView.findViewById(R.id.tv_exam_countdown_name);
        tv_exam_countdown_content = (TextView) headView.findViewById(R.id.tv_exam_countdown_content);
        ct_down = (CountDownHomeTextView) headView.findViewById(R.id.ct_down);
        tv_time = (TextView) headView.findViewById(R.id.tv_down);
        mIv_professional = (ImageView) headView.findViewById(R.id.iv_professional_chosee);
        mLv_home_exam = (ListView) headView.findViewById(R.id.lv_home_exam);
        rl_exam_countdown = (RelativeLayout) headView.findViewById(R.id.rl_exam_countdown);
        View popView = getActivity().getLayoutInflater().inflate(R.layout.home_popview, null);
        // The popup fills the screen. Only getNoticeShowListData shows it, and mIv_gb closes it.
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mIv_gb = (ImageView) popView.findViewById(R.id.iv_gb);
        mPp_listview = (ListView) popView.findViewById(R.id.pp_listview);


        setListener();


    }

    private void setListener() {
        //开考倒计时
        rl_exam_countdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the start time this only shows a short toast. After it, the handler opens
                // StartExamActivity for the first exam solution with restart disabled and an empty
                // specialty, first storing the solution flow and clearing the stored library
                // title. The launch uses request code 2.
                if (!mIsCanExam) {
                    Toast.makeText(app, "考试还未开始", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getContext(), StartExamActivity.class);
                    intent.putExtra("type", "type");
                    intent.putExtra("examSoluTimeFlow", hosExamSoluList.get(0).getExamSoluTimeFlow());
                    intent.putExtra("isNoCanRestart", true);
                    intent.putExtra("specialtyFlow", "");
                    SPUtil.put(getContext(), "ExamLibraryListTitle", "");
                    SPUtil.put(getContext(), "examSoluFlow", hosExamSoluList.get(0).getExamSoluFlow());
                    startActivityForResult(intent, 2);
                }
            }
        });

        // Opens the tapped popup notice. position indexes infos directly because the popup list
        // has no header rows.
        mPp_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getContext(), NoticeShowActivity.class).putExtra("noticeUrl", infos.get(position).getInfoUrl()));
            }
        });
        mIv_gb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // A pull down reruns the whole getData sequence; the notice and countdown callbacks end
        // the refresh indicator.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                getData();

                if (isLogin) {

                }


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // The grid has two data sources. Once a title's subjects are loaded, mSubjectChargeList is
        // used; otherwise the catalog list is. Both branches store the tapped subject's name and
        // flow in SPUtil before deciding where to go. Logged-out users are sent to login, and
        // users whose profile flag is 0 get the completion dialog.
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSubjectChargeList != null) {
                    //标题名字，科目分组flow，科目名字，
                    String subjectFlow = mSubjectChargeList.get(position).getSubjectFlow();
                    SPUtil.put(getContext(), "examcataloguetitle", mSubjectChargeList.get(position).getSubjectName());
                    SPUtil.put(getContext(), "subjectFlow", subjectFlow);
                    String isCharge = mSubjectChargeList.get(position).getIsCharge();
                    String isUserCharge = mSubjectChargeList.get(position).getIsUserCharge();

                    if (isLogin) {
                        if ("0".equals(mIsPerfect)) {
                            showUserInfoPrefect();
                        } else {
                            Intent intent = new Intent(getActivity(), ExamCatalogueActivty.class);
                            intent.putExtra("subjectFlow", subjectFlow);
                            intent.putExtra("titleFlow", mTitleFlow);
                            intent.putExtra("titleName", mSubjectChargeList.get(position).getSubjectName());
                            // A charged subject the user has not bought (isCharge 1, isUserCharge
                            // 0) shows the purchase dialog with the server message. A bought
                            // charged subject opens with isLimite false, and a free subject opens
                            // with isLimite true. equals is called on both flags, so they must be
                            // non-null here.
                            if (isCharge.equals("1")) {
                                if (isUserCharge.equals("0")) {
                                    showPurchase(mSubjectChargeList.get(position).getMessage());

                                } else {
                                    intent.putExtra("isLimite", false);
                                    startActivity(intent);

                                }
                            } else {
                                intent.putExtra("isLimite", true);
                                startActivity(intent);
                            }
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                } else if (catalogListEntities != null) {

                    String subjectFlow = catalogListEntities.get(position).getSubjectFlow();
                    SPUtil.put(getContext(), "examcataloguetitle", catalogListEntities.get(position).getName());
                    SPUtil.put(getContext(), "subjectFlow", subjectFlow);
                    if (isLogin) {
                        if ("0".equals(mIsPerfect)) {
                            showUserInfoPrefect();
                        } else {
                            // Catalog entries carry no charge flags, so they always open with
                            // isLimite true.
                            Intent intent = new Intent(getActivity(), ExamCatalogueActivty.class);
                            intent.putExtra("subjectFlow", subjectFlow);
                            intent.putExtra("titleName", catalogListEntities.get(position).getName());
                            intent.putExtra("isLimite", true);
                            intent.putExtra("titleFlow", mTitleFlow);

                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }

                }
            }
        });
        // position counts header rows, and the code skips two of them, one being the headView
        // added in findView, so position - 2 is the notice index. The handler stores infoFlow and
        // the notice URL in SPUtil and passes the notice's fields to WebViewActivity.
        actualListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                //点击跳转到详情页面:传递infoFlow
                String infoFlow = infoEntities.get(position - 2).getInfoFlow();
                SPUtil.put(getContext(), "infoFlow", infoFlow);
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", infoEntities.get(position - 2).getTitle());
                intent.putExtra("content", infoEntities.get(position - 2).getContent());
                intent.putExtra("imageurl", infoEntities.get(position - 2).getImgUrl());
                intent.putExtra("noticeflow", infoEntities.get(position - 2).getInfoFlow());
                intent.putExtra("count", infoEntities.get(position - 2).getCount());
                String url = infoEntities.get(position - 2).getInfoUrl();
                SPUtil.put(getActivity(), "noticeInfo", url);
                startActivity(intent);
            }
        });


        mTv_more_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More notices requires a completed profile only when the flag is exactly 0.
                if ("0".equals(mIsPerfect)) {
                    showUserInfoPrefect();
                } else {
                    Intent intent = new Intent(getActivity(), NoticeMoreActivity.class);
                    startActivity(intent);
                }


            }
        });
        // Toggles the occupation drop-down. isUp records whether it is open, and the arrow image
        // switches between up and down to match.
        mIv_professional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isUp) {
                    mLv_home_exam.setVisibility(View.VISIBLE);
                    mIv_professional.setImageResource(R.mipmap.sljt);
                } else {
                    mLv_home_exam.setVisibility(View.GONE);
                    mIv_professional.setImageResource(R.mipmap.xljt);
                }
                isUp = !isUp;
            }
        });


        // Choosing an occupation entry loads the subjects for its dictFlow, closes the drop-down,
        // resets the arrow and keeps the flow as mTitleFlow for later catalogue launches. When
        // subjects come back, getSubjectTitleData replaces the label with the first subject's
        // title name.
        mLv_home_exam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                getSubjectTitleData(dictionarys.get(position).getDictFlow());
                mLv_home_exam.setVisibility(View.GONE);
                mTitleFlow = dictionarys.get(position).getDictFlow();
                mIv_professional.setImageResource(R.mipmap.xljt);
                mTv_professional.setText(dictionarys.get(position).getDictName());
            }
        });

        // When the countdown reaches zero, it is swapped for tv_time and the exam can be started
        // without another request.
        ct_down.setCountOnlisteren(new CountDownHomeTextView.countOnlisteren() {
            @Override
            public void onFinish() {
                ct_down.setText("考试已经开始");
                ct_down.setVisibility(View.INVISIBLE);
                tv_time.setVisibility(View.VISIBLE);
                mIsCanExam = true;
            }
        });
    }

    /**
     * Asks the user to complete the profile. The first listener opens AccountManageActivity and
     * the second does nothing.
     */
    private void showUserInfoPrefect() {
        Utils.createAlertDialog(getActivity(), "提示", "您的个人信息未完善，是否完善", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(getActivity(), AccountManageActivity.class));
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * Shows the server's purchase message. The first listener opens VipCentralActivity and the
     * second does nothing.
     */
    private void showPurchase(String message) {
        Utils.createAlertDialog(getActivity(), "提示", message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(getActivity(), VipCentralActivity.class));
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * Loads the chargeable subjects for a title flow and the current user, and gives the grid a
     * new adapter over them. It also empties catalogListEntities, so the catalog grid no longer
     * has data. The label shows the first subject's title name when there is one, and a progress
     * dialog shows while the request runs.
     */
    private void getSubjectTitleData(String dictFlow) {
        String url = String.format("http://app.exam-service.example/V1.0.0.37//api/SubjectTitleList?titleFlow=%s&userFlow=%s", dictFlow, SPUtil.getString(getActivity(), "userFlow"));
        AjaxCallback<SubjectTitleList> callback = new AjaxCallback<SubjectTitleList>() {

            @Override
            public void callback(String url, SubjectTitleList responseData, AjaxStatus status) {
                // Requires HTTP status 200 as well as the string result id 200.
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    mSubjectChargeList = responseData.getSubjectChargeList();
                    if (mSubjectChargeList.size() > 0) {
                        mTv_professional.setText(mSubjectChargeList.get(0).getTitleName());
                    }
                    if (catalogListEntities != null) {
                        catalogListEntities.clear();
                    }
                    MyProfessionalGridAdapter myProfessionalGridAdapter = new MyProfessionalGridAdapter(mSubjectChargeList);
                    myGridView.setAdapter(myProfessionalGridAdapter);
                } else if (responseData != null) {
                    Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(SubjectTitleList.class);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Rebuilds collectMap from the notice list, keyed by position: true when a notice's collection
     * field is 1, false otherwise. It then attaches a new MyAdapter. MyAdapter unboxes
     * collectMap.get(position), so every position must be filled here before the adapter is
     * attached. Keys left over from an earlier, longer list remain in the map but are never read.
     */
    private void initData() {

        for (int i = 0; i < infoEntities.size(); i++) {
            if ("1".equals(infoEntities.get(i).getCollection())) {
                collectMap.put(i, true);
            } else {
                collectMap.put(i, false);
            }
        }
        adapter = new MyAdapter();
        actualListview.setAdapter(adapter);
    }

    /**
     * Collects the image URLs in list order and starts the banner with a 4000 ms slide interval.
     * Every successful advert load calls this again and sets a new click listener.
     */
    private void initAdvertise() {

        List<String> advertis = new ArrayList<>();
        for (int i = 0; i < advertiseListEntities.size(); i++) {
            advertis.add(advertiseListEntities.get(i).getAdvImg());
        }
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(advertis);
        mBanner.setDelayTime(4000);      //设置图片轮播时间
        mBanner.start();
        mBanner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                Log.e("HomeFragment","点击了"+position);
                // The click position is treated as one-based, so position 1 reads index 0. The url
                // field works as a key for logged-in users: aboutus, feedback and Activity open
                // their screens, and any other value does nothing. Logged-out users go to login
                // whatever the key.
                String extra = advertiseListEntities.get(position - 1).getUrl();

                if (isLogin) {
                    if (extra.equals("aboutus")) {
                        Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                        startActivity(intent);
                    } else if (extra.equals("feedback")) {
                        Intent intent = new Intent(getActivity(), SuggestionActivity.class);
                        startActivity(intent);
                    } else if (extra.equals("Activity")) {
                        Intent intent = new Intent(getActivity(), ReceiveRewardActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intentlog = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentlog);
                }

            }
        });


    }

    /**
     * Cached child views of an item_home row, stored as the row's tag by MyAdapter.
     */
    private static class ViewHolder {
        ImageView iv_list_left;
        TextView tv_list_title;
        TextView tv_list_content;
        ImageView iv_status;
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Loads the generic subject catalog, used when logged out or when the user has no title flow.
     * On success the grid gets a new MyGridAdapter over catalogListEntities, and the label is set
     * to a fixed title. Here resultId is compared as a number, unlike the string comparisons
     * elsewhere.
     */
    private void getCatalogData() {
        String url = String.format("http://app.exam-service.example/V1.0.0.37//api/catalog?userFlow=%s", SPUtil.getString(getActivity(), "userFlow") == null ? "" : SPUtil.getString(getActivity(), "userFlow"));
        Log.d("HomeFragment", "url" + url);
        AjaxCallback<CatalogListData> callback = new AjaxCallback<CatalogListData>() {

            @Override
            public void callback(String url, CatalogListData responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId() == 200) {
                    catalogListEntities = responseData.getCatalogList();
                    MyGridAdapter myGridAdapter = new MyGridAdapter();
                    myGridView.setAdapter(myGridAdapter);
                    mTv_professional.setText("住院医师");

                } else if (responseData != null) {
                    Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(CatalogListData.class);
        fragmentQuery.transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Loads the top four notices. Logged-out requests send empty ids and isHospitalMember=0;
     * logged-in requests send the stored user, hospital and hospital membership flag. The method
     * also copies userFlow under the key userflow. On success initData rebuilds the favourite map
     * and the list adapter, and a non-200 reply is ignored silently.
     */
    private void getNoticeListData() {
        String url;
        if (!isLogin) {
            url = String.format("http://app.exam-service.example/V1.0.0.37//api/NoticeTopList?userFlow=&hospitalFlow=&isHospitalMember=0&top=4");
        } else {
            url = String.format("http://app.exam-service.example/V1.0.0.37//api/NoticeTopList?userFlow=%s&hospitalFlow=%s&isHospitalMember=%s&top=4", SPUtil.getString(getContext(), "userFlow"), SPUtil.getString(getContext(), "hospitalFlow"), SPUtil.getString(getContext(), "isHospitalPayMember"));
        }

        SPUtil.put(getContext(), "userflow", SPUtil.getString(getActivity(), "userFlow"));
        AjaxCallback<NoticeTopList> callback = new AjaxCallback<NoticeTopList>() {

            @Override
            public void callback(String url, NoticeTopList responseData, AjaxStatus status) {


                // Stops the refresh indicator before looking at the result.
                pullToRefreshListView.onRefreshComplete();
                if (responseData != null && responseData.getResultId().equals("200")) {

                    infoEntities = responseData.getInfos();
                    initData();
                } else if (responseData == null) {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                }

            }
        };
        callback.url(url).type(NoticeTopList.class);
        fragmentQuery.transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Fetches the adverts for the stored user, sending an empty id when there is none, and hands
     * them to initAdvertise.
     */
    private void getAdvertiseListData() {
        String url = String.format("http://app.exam-service.example/V1.0.0.37//api/advertiseList?userFlow=%s", SPUtil.getString(getActivity(), "userFlow") == null ? "" : SPUtil.getString(getActivity(), "userFlow"));

        AjaxCallback<AdvertiseListData> callback = new AjaxCallback<AdvertiseListData>() {

            @Override
            public void callback(String url, AdvertiseListData responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId() == 200) {
                    advertiseListEntities = responseData.getAdvertiseList();
                    initAdvertise();
                } else if (responseData != null) {
                    Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(AdvertiseListData.class);
        fragmentQuery.transformer(t).ajax(app.createNoHead(callback));
    }


    /**
     * Sends the favourite state for one notice, 1 to add it and 0 to remove it, and shows a toast
     * with the outcome. The caller has already changed the icon and collectMap before sending, so
     * the toast only reports what the server answered.
     */
    private void setNoticeFabour(String noticeFlow, final String isFavored, final ImageView iv_status) {
        String url = String.format("http://app.exam-service.example/V1.0.0.37//api/setNoticeFavour?userFlow=%s&noticeFlow=%s&isFavored=%s", SPUtil.getString(getActivity(), "userFlow") == null ? "" : SPUtil.getString(getActivity(), "userFlow"), noticeFlow, isFavored);
        AjaxCallback<BaseData> callback = new AjaxCallback<BaseData>() {

            @Override
            public void callback(String url, BaseData responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId() == 200) {
                    if ("1".equals(isFavored)) {
                        Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                    }
                } else if (responseData != null) {
                    Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(BaseData.class);
        fragmentQuery.transformer(t).ajax(app.createNoHead(callback));
    }


    /**
     * Renders the top notices with a title, HTML content as plain text, an optional image and a
     * favourite toggle whose state comes from collectMap.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return infoEntities == null ? 0 : infoEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_home, null);
                holder.iv_list_left = (ImageView) convertView.findViewById(R.id.iv_list_left);
                holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                holder.tv_list_title = (TextView) convertView.findViewById(R.id.tv_list_title);
                holder.tv_list_content = (TextView) convertView.findViewById(R.id.tv_list_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final NoticeTopList.InfosBean noticeListEntity = infoEntities.get(position);
            // The selected state is applied again on every bind, because a recycled row still
            // carries the state of the notice it showed before.
            if (collectMap.get(position)) {
                holder.iv_status.setSelected(true);
            } else {
                holder.iv_status.setSelected(false);
            }
            holder.tv_list_title.setText(noticeListEntity.getTitle());
            // Html.fromHtml drops the markup, so the row shows plain text trimmed of surrounding
            // whitespace.
            holder.tv_list_content.setText(Html.fromHtml(noticeListEntity.getContent()).toString().trim());
            // An empty image URL hides the image view; getImgUrl must be non-null because equals
            // is called on it.
            if (!noticeListEntity.getImgUrl().equals("")) {
                holder.iv_list_left.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(noticeListEntity.getImgUrl()).placeholder(R.mipmap.empty).into(holder.iv_list_left);
            } else {
                holder.iv_list_left.setVisibility(View.GONE);
            }

            final ViewHolder finalHolder = holder;
            // A new listener is set on every bind, so it captures this row's position and notice.
            // A selected icon means the notice is currently favourited, so a tap sends 0;
            // otherwise it sends 1. collectMap is updated before the login check. Only logged-in
            // users see the icon change; others are sent to login.
            holder.iv_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noticeListEntity.getInfoFlow();
                    if (finalHolder.iv_status.isSelected()) {
                        collectMap.put(position, false);
                        if (isLogin) {
                            setNoticeFabour(noticeListEntity.getInfoFlow(), "0", finalHolder.iv_status);
                            finalHolder.iv_status.setSelected(false);
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        collectMap.put(position, true);
                        if (isLogin) {
                            setNoticeFabour(noticeListEntity.getInfoFlow(), "1", finalHolder.iv_status);
                            finalHolder.iv_status.setSelected(true);
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * Unsubscribes from EventBus, pairing with the register call in onCreate.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky subscriber on the main thread that hides the countdown header when an exam finishes.
     * Because it is sticky, an event posted before registration is still delivered when the
     * fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FinishExamData event) {
        rl_exam_countdown.setVisibility(View.GONE);

    }

    /**
     * Refreshes user-dependent data on every resume. For a logged-in user it reloads the
     * membership flags, the user info (which rebuilds the subject grid and countdown) and the
     * profile flag; otherwise it reloads only the notice list. This runs after onActivityCreated,
     * so on first show these requests follow those started by getData.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mIsLogin) {
            getPayMemberInfo();
            initUserData();
            initUserInfoPerfect();
        } else {
            getNoticeListData();
        }
    }

    /**
     * Asks whether the required profile fields are complete and keeps the answer in mIsPerfect. A
     * server uuid different from the stored uuuid value leads to exit(), and the flag is stored
     * afterwards either way.
     */
    private void initUserInfoPerfect() {
        String url = String.format("http://app.exam-service.example/V1.0.0.37//api/UserInfoRequiredFieldPerfected?userFlow=%s", SPUtil.getString(getActivity(), "userFlow"));
        AjaxCallback<UserInfoPerfected> callback = new AjaxCallback<UserInfoPerfected>() {

            @Override
            public void callback(String url, UserInfoPerfected responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null) {
                        if (!responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))) {
                            exit();
                        }
                    }
                    mIsPerfect = responseData.getIsPerfect();


                } else if (responseData != null) {
                    Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                }

            }
        };
        callback.url(url).type(UserInfoPerfected.class);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Stores the personal and hospital membership flags in SPUtil. getNoticeListData and
     * initUserData read isHospitalPayMember, so they see the previously stored value until this
     * reply arrives.
     */
    private void getPayMemberInfo() {
        String url = String.format("http://app.exam-service.example/V1.0.0.37//api/PayMemberInfo?userFlow=%s", SPUtil.getString(getActivity(), "userFlow"));
        AjaxCallback<PayMemberInfo> callback = new AjaxCallback<PayMemberInfo>() {

            @Override
            public void callback(String url, PayMemberInfo responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    SPUtil.put(getActivity(), "isPayMember", responseData.getIsMember());
                    SPUtil.put(getActivity(), "isHospitalPayMember", responseData.getIsHospitalMember());

                } else if (responseData != null) {
                    Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(PayMemberInfo.class);
        fragmentQuery.transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Loads the user profile and stores hospitalFlow for later requests. It then registers the
     * push alias and tag and chains three loads. First come the occupation children for the
     * drop-down. Next, the countdown loads when the stored hospital membership flag is set and not
     * 0. Last come either the subjects for the user's title flow or, when that flow is empty, the
     * generic catalog.
     */
    private void initUserData() {
        String url = String.format("http://app.exam-service.example/V1.0.0.37//api/UserInfo?userFlow=%s", SPUtil.getString(getActivity(), "userFlow"));
        AjaxCallback<UserInfo> callback = new AjaxCallback<UserInfo>() {

            @Override
            public void callback(String url, UserInfo responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null) {
                        if (!responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))) {
                            exit();
                        }
                    }
                    SPUtil.put(getContext(), "hospitalFlow", responseData.getUserInfo().getHospitalFlow());
                    // Hyphens are removed from both ids, and setJpush lowercases them. For
                    // example, an id AB-12 becomes alias ab12. Both ids must be non-null here.
                    setJpush(responseData.getUserInfo().getUserFlow().replace("-", ""), responseData.getUserInfo().getHospitalFlow().replace("-",""));

                    mTitleFlow = responseData.getUserInfo().getTitleFlow();
                    String occupationFlow = responseData.getUserInfo().getOccupationFlow();

                    getOccupationData(occupationFlow);
                    if (!TextUtils.isEmpty(SPUtil.getString(getActivity(), "isHospitalPayMember")) && !"0".equals(SPUtil.getString(getActivity(), "isHospitalPayMember"))) {
                        getRemindExam();
                    }
                    // mTitleFlow must be non-null; an empty string means no title is set, which
                    // falls back to the catalog.
                    if (!mTitleFlow.equals("")) {
                        getSubjectTitleData(mTitleFlow);
                    } else {
                        getCatalogData();
                    }


                } else if (responseData != null) {
                    Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                }

            }
        };
        callback.url(url).type(UserInfo.class);
        fragmentQuery.transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Loads the dictionary children for the occupation flow and attaches them to the drop-down
     * list. Failures are ignored without a toast. The override passes the outer request url on to
     * the super callback.
     */
    private void getOccupationData(String occupationFlow) {
        final String url = String.format("http://app.exam-service.example/V1.0.0.37//api/DictionaryChildren?dictFlow=%s", occupationFlow);
        AjaxCallback<DictionaryChildren> callback = new AjaxCallback<DictionaryChildren>() {
            @Override
            public void callback(String callbackUrl, DictionaryChildren responseData, AjaxStatus status) {
                super.callback(url, responseData, status);

                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    dictionarys = responseData.getDictionarys();
                    mProfressionalAdapter = new ProfressionalAdapter(dictionarys);

                    mLv_home_exam.setAdapter(mProfressionalAdapter);
                }


            }
        };
        callback.url(url).type(DictionaryChildren.class);
        fragmentQuery.progress(Utils.createMyDialog(getContext(), "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Registers the lowercased user id as the JPush alias and the lowercased hospital id as the
     * only tag. The callback only logs the result code, alias and tag set.
     */
    private void setJpush(String userFlow, String hospitalFlow) {
        Set<String> stags = new HashSet<>();
        stags.add(hospitalFlow.toLowerCase());

        JPushInterface.setAliasAndTags(getContext(), userFlow.toLowerCase(), stags, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Log.e("HomeFragment",s);
                Log.e("HomeFragment",i+"");
                Log.e("HomeFragment",set.toString());
            }
        });
    }

    /**
     * Forwards the result to the fragment tagged 1 in the activity's fragment manager first. Then,
     * for request code 1, it hides the countdown when the returned isVisible extra is false; a
     * missing extra defaults to true and leaves the countdown shown. data is read without a null
     * check, so request code 1 expects a result intent.
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){

        getActivity().getFragmentManager().findFragmentByTag("1").onActivityResult(requestCode, resultCode, data);
        if (requestCode==1){
            boolean isVisible = data.getBooleanExtra("isVisible", true);
            Log.e("HomeFragment","isVisible:"+isVisible);
            if(!isVisible){
                rl_exam_countdown.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lists the popup notice titles, each row with a background picked from pics.
     */
    private class NotcieShowAdapter extends BaseAdapter {


        private List<NoticeShowList.InfosBean> mItems;

        public NotcieShowAdapter(List<NoticeShowList.InfosBean> items) {
            mItems = items;
        }

        class MyViewHoler {

            TextView mTv_Type;
        }

        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                MyViewHoler holdler = new MyViewHoler();
                convertView = View.inflate(getContext(), R.layout.item_poplistview, null);
                holdler.mTv_Type = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holdler);
            }
            MyViewHoler holdler = (MyViewHoler) convertView.getTag();
            holdler.mTv_Type.setText(mItems.get(position).getTitle());
            // The title view handles its own click and opens the notice from infos at this
            // position, so taps on the title are handled here rather than by the list's item
            // listener.
            holdler.mTv_Type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), NoticeShowActivity.class).putExtra("noticeUrl", infos.get(position).getInfoUrl()));
                }
            });
            // position % 3 cycles the backgrounds: rows 0, 1, 2 and 3 use pics[0], pics[1],
            // pics[2] and pics[0].
            holdler.mTv_Type.setBackgroundResource(pics[position % 3]);

            return convertView;
        }
    }
}
