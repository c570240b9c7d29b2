/*
 * Builds a points-exchange screen. Four asynchronous requests load subject title groups,
 * membership-time entries, the per-exam points price and the user's points balance, and the first
 * two lists fill grids through the inner adapters. A tap on a grid cell toggles a single
 * selection, kept under key 0 of mLibraryMap or mTimeMap, and each selection or exam-count change
 * rewrites the shown total as exam count times the per-exam price plus twelve times the chosen
 * title's cost. The exchange button checks that total against the loaded balance and posts a title
 * purchase, an exam purchase, or both; each success reloads the balance.
 */
package com.dorvonor.nj.iyikao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.bean.Dictionary;
import com.dorvonor.nj.iyikao.bean.DictionaryList;
import com.dorvonor.nj.iyikao.bean.SubjectTitleGroupList;
import com.dorvonor.nj.iyikao.bean.UserStatus;
import com.dorvonor.nj.iyikao.entity.UserInfoData;
import com.dorvonor.nj.iyikao.eventbus.EventInitStatusData;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.dorvonor.nj.iyikao.widget.AmountTextView;
import com.dorvonor.nj.iyikao.widget.MyGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 积分兑换
 */

public class IntegralExchangeFragment extends BaseFragment {
    @Bind(R.id.at_item)
    AmountTextView mAtItem;
    @Bind(R.id.bt_item_integral)
    Button mBtItemIntegral;
    @Bind(R.id.gv_integral_exchange_time)
    MyGridView mGvIntegralExchangeTime;
    @Bind(R.id.gv_integral_exchange_type)
    MyGridView mGvIntegralExchangeType;
    @Bind(R.id.tv_item_content)
    TextView mTvItemContent;
    @Bind(R.id.tv_item_integral)
    TextView mTvItemIntegral;
    @Bind(R.id.tv_item_integral_sum)
    TextView mTvItemIntegralSum;
    @Bind(R.id.tv_integral)
    TextView mTvIntegral;
    @Bind(R.id.tv_1)
    TextView mTv1;
    @Bind(R.id.rl_bottom)
    RelativeLayout mRlBottom;
    /**
     * Shared by every request in this fragment. Each call chains a progress dialog and the t
     * transformer before ajax.
     */
    private AQuery fragmentQuery;
    private GridView mGv_integral_recharge;
    /**
     * Holds the selected title-group index under key 0; an empty map means no title is chosen.
     * Only key 0 is ever written, so its size is 0 or 1.
     */
    private HashMap<Integer, Integer> mLibraryMap;
    /**
     * Holds the selected time-entry index under key 0, with the same empty-means-none rule as
     * mLibraryMap.
     */
    private HashMap<Integer, Integer> mTimeMap;
    private ExchangeAdapter mExchangeAdapter;
    /**
     * Holds one inner list per title group, as returned by the server. Element 0 of each inner
     * list supplies the name, cost, flow and check flag, so no inner list may be empty. The
     * adapter also joins the subject names of all its elements.
     */
    private List<List<SubjectTitleGroupList.SubjectChargeListBean>> mSubjectChargeList;
    private List<Dictionary.DictionarysBean> mDictionarys;
    private ExchangeTimeAdapter mExchangeTimeAdapter;
    /**
     * The exam count last reported by mAtItem. It stays 0 until the amount listener fires, and
     * while it is 0 the exchange button skips the exam request.
     */
    private int mExamSum;
    /**
     * The per-exam points price as text, taken from the first consumption-dictionary entry. It is
     * null until that response succeeds, and Integer.parseInt(null) throws NumberFormatException,
     * so no total can be computed before then.
     */
    private String dictValue;
    private List<DictionaryList.DictionarysBean> dictionarys;
    private String mIntegralsum;
    /**
     * The balance from the last user-status response. The exchange button refuses when the shown
     * total is larger than this.
     */
    private int mIntegralCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral_exchange, container, false);
        fragmentQuery = new AQuery(getActivity());
        mGv_integral_recharge = (GridView) view.findViewById(R.id.gv_integral_recharge);
        // Fills the @Bind fields through the view binder. initEvent, which runs later from
        // onViewCreated, dereferences these fields, so this must come first.
        ButterKnife.bind(this, view);
        // Both maps are created with the view, so a recreated view starts with nothing selected.
        mLibraryMap = new HashMap<>();
        mTimeMap = new HashMap<>();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData only starts asynchronous requests. The handlers attached by initEvent can
        // therefore fire before mSubjectChargeList, mDictionarys or dictValue are filled.
        initData();
        initEvent();
        // The subscription is sticky, so an EventInitStatusData already posted as sticky is
        // delivered right on registration and causes another balance fetch.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread. Each event re-fetches the balance.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventInitStatusData event) {
        userStatusInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initEvent() {
        mGvIntegralExchangeType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped index first; the toggle below clears it again if that cell
                // was already checked.
                mLibraryMap.put(0, position);
                // Works as a single-select toggle: the tapped group flips its check and every
                // other group is unchecked. Example with four groups and group 2 checked: tapping
                // 2 unchecks it and empties the map, while tapping 1 checks 1, unchecks 2 and
                // leaves {0:1}.
                for (int i = 0; i < mSubjectChargeList.size(); i++) {
                    if (position == i) {
                        if (mSubjectChargeList.get(i).get(0).isCheck()) {
                            mSubjectChargeList.get(i).get(0).setCheck(false);
                            mLibraryMap.clear();
                        } else {
                            mSubjectChargeList.get(i).get(0).setCheck(true);
                        }
                    } else {
                        mSubjectChargeList.get(i).get(0).setCheck(false);
                    }
                }
                // Redraws the grid so that getView picks each background from the updated check
                // flags.
                mExchangeAdapter.notifyDataSetChanged();
                if (mLibraryMap.size() > 0) {
                    int sum = Integer.parseInt(mSubjectChargeList.get(mLibraryMap.get(0)).get(0).getTitleCostCharge()) * 12; // 与exchangeLibrary()一致：题库价格×12个月
                    // Example with dictValue 5, three exams and a title cost of 10: 3*5 = 15 and
                    // 10*12 = 120, so the text becomes 135. Because + groups left to right, the
                    // ints are summed before they are turned into text.
                    mTvItemIntegralSum.setText(mExamSum * Integer.parseInt(dictValue) + sum + "");
                } else {
                    mTvItemIntegralSum.setText(mExamSum * Integer.parseInt(dictValue) + "");
                }

            }
        });

        mGvIntegralExchangeTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTimeMap.put(0, position);
                // Applies the same single-select toggle as the title grid, this time over
                // mDictionarys and mTimeMap.
                for (int i = 0; i < mDictionarys.size(); i++) {
                    if (position == i) {
                        if (mDictionarys.get(i).isCheck()) {
                            mDictionarys.get(i).setCheck(false);
                            mTimeMap.clear();
                        } else {
                            mDictionarys.get(i).setCheck(true);
                        }
                    } else {
                        mDictionarys.get(i).setCheck(false);
                    }
                }
                mExchangeTimeAdapter.notifyDataSetChanged();

                int dictValueInt = Integer.parseInt(dictValue);

                if (mLibraryMap.size() > 0) {
                    int sum = Integer.parseInt(mSubjectChargeList.get(mLibraryMap.get(0)).get(0).getTitleCostCharge());
                    if (mTimeMap.size() > 0) {
                        Integer.parseInt(mDictionarys.get(mTimeMap.get(0)).getDictValue());
                    }
                    // The title cost always scales by a fixed 12 here, as it does in
                    // exchangeLibrary. The chosen time entry changes the highlight but not the
                    // shown total.
                    sum = sum * 12;
                    mTvItemIntegralSum.setText(mExamSum * dictValueInt + sum + "");
                } else {
                    mTvItemIntegralSum.setText(mExamSum * dictValueInt + "");
                }
            }
        });

        mAtItem.setGoods_storage(50);
        mAtItem.setOnAmountChangeListener(new AmountTextView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                // Stores the count before computing, so exchangeExam later uses the same value
                // that produced the shown total.
                mExamSum = amount;
                int dictValueInt = Integer.parseInt(dictValue);

                if (mLibraryMap.size() > 0) {
                    int sum = Integer.parseInt(mSubjectChargeList.get(mLibraryMap.get(0)).get(0).getTitleCostCharge());
                    int sum1 = mTimeMap.size() > 0 ? Integer.parseInt(mDictionarys.get(mTimeMap.get(0)).getDictValue()) : 0;
                    sum = sum * 12;
                    mTvItemIntegralSum.setText(amount * dictValueInt + sum + "");
                } else {
                    // With no title chosen, the total covers only exams: an amount of 2 at a price
                    // of 5 shows 10.
                    mTvItemIntegralSum.setText(amount * dictValueInt + "");
                }
            }
        });

        // Replaces the debouncing listener that the view binder attached during ButterKnife.bind,
        // because a View keeps only one click listener.
        mBtItemIntegral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntegralsum = mTvItemIntegralSum.getText().toString().trim();
                // The shown total is what gets checked against the balance, so it is whatever the
                // handlers above last wrote.
                int i = Integer.parseInt(mIntegralsum);
                // The exchange goes ahead when the total is at most the balance; a total equal to
                // the balance is allowed.
                if (i > mIntegralCount) {
                    Toast.makeText(app, "您的积分不足", Toast.LENGTH_SHORT).show();
                } else {

                    // Both requests can fire from one tap. With a title selected and more than
                    // zero exams, exchangeLibrary and exchangeExam each post, and neither waits
                    // for the other.
                    if (mLibraryMap.size() > 0) {
                        exchangeLibrary();
                    }
                    if (mExamSum > 0) {
                        exchangeExam();
                    }
                }
            }
        });
    }

    /**
     * 兑换考卷
     */
    private void exchangeExam() {
        // Exam points are count times the per-exam price, sent as both integral and totalIntegral.
        // Example: 4 exams at 5 points sends 20 in each field.
        int i = Integer.parseInt(dictValue);
        String url = "http://app.exam-credits.example/V1.0.0.37//api/IntegralExchange";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userFlow", SPUtil.getString(getActivity(), "userFlow"));
        // Consume type and detail are sent as one-element JSON array strings built by hand; the
        // detail carries the exam count, for example ["4"].
        params.put("consumeType", "[\"试卷\"]");
        params.put("consumeDetail", "[\"" + mExamSum + "\"]");
        params.put("integral", mExamSum * i);
        params.put("totalIntegral", mExamSum * i);

        AjaxCallback<UserInfoData> callback = new AjaxCallback<UserInfoData>() {
            @Override
            public void callback(String url, UserInfoData object, AjaxStatus status) {
                // Success needs a non-null body, HTTP 200 and a resultId of 200. A body with any
                // other result shows its resultType text, and a missing body shows a generic
                // failure toast.
                if (object != null && status.getCode() == 200 && object.getResultId() == 200) {
                    // A returned uuid that differs from the value stored under "uuuid" calls
                    // exit(); a null uuid skips the check. The same check sits in every response
                    // handler here.
                    if(object.getUuid()!=null && !object.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))){
                        exit();
                    }
                    // Resets the exam counter on the widget after a successful exam purchase.
                    mAtItem.setAmount(0);
                    Toast.makeText(getActivity(), "积分兑换成功", Toast.LENGTH_SHORT).show();
                    // Reloads the balance so that mIntegralCount and mTvIntegral reflect the
                    // deduction.
                    userStatusInfo();
                } else if (object != null) {
                    Toast.makeText(getActivity(), object.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "兑换失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        // Sets the request up as a POST carrying params, with the reply parsed into UserInfoData.
        callback.url(url)
                .type(UserInfoData.class)
                .method(AQuery.METHOD_POST)
                .params(params);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中")).transformer(t).ajax(callback);
    }

    /**
     * 兑换题库
     */
    private void exchangeLibrary() {
        String url = "http://app.exam-credits.example/V1.0.0.37//api/UserPurchaseSubject";
        Map<String, Object> params = new HashMap<String, Object>();
        // Reads the selected group's cost from element 0. A selection must exist in mLibraryMap,
        // which the caller checks.
        int sum1 = Integer.parseInt(mSubjectChargeList.get(mLibraryMap.get(0)).get(0).getTitleCostCharge());

        int purChaseTime = 12;
        int sum = purChaseTime * sum1;

        // totalIntegral adds the exam part to the title part, while integral carries only the
        // title part. Example: a cost of 10 and 3 exams at 5 give integral 120 and totalIntegral
        // 135.
        int totalIntegralSum = sum + (mExamSum * Integer.parseInt(dictValue));

        params.put("userFlow", SPUtil.getString(getActivity(), "userFlow"));
        // titleFlows is a one-element JSON array string holding the selected group's flow. The
        // purchase length sent is the same fixed 12 used as the multiplier above.
        params.put("titleFlows", "[\"" + mSubjectChargeList.get(mLibraryMap.get(0)).get(0).getTitleFlow() + "\"]");
        params.put("titlePurchaseTimeLong", "12");
        params.put("subjectChargeFlows", "");
        params.put("subjectPurchaseTimeLong", "");
        params.put("integral", sum + "");
        params.put("totalIntegral", totalIntegralSum + "");
        params.put("purchaseType", 1 + "");

        AjaxCallback<UserInfoData> callback = new AjaxCallback<UserInfoData>() {
            @Override
            public void callback(String url, UserInfoData object, AjaxStatus status) {
                if (object != null && status.getCode() == 200 && object.getResultId() == 200) {
                    if(object.getUuid()!=null && !object.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))){
                        exit();
                    }
                    // After success, unchecks every title group and clears the title selection,
                    // then unchecks every time entry in the model.
                    for (int i = 0; i < mSubjectChargeList.size(); i++) {
                        mSubjectChargeList.get(i).get(0).setCheck(false);
                        mLibraryMap.clear();
                    }
                    mExchangeAdapter.notifyDataSetChanged();
                    for (int i = 0; i < mDictionarys.size(); i++) {
                        mDictionarys.get(i).setCheck(false);
                    }
                    Toast.makeText(getActivity(), "积分兑换成功", Toast.LENGTH_SHORT).show();
                    // Refreshes the balance after the title purchase, just as the exam path does.
                    userStatusInfo();
                } else if (object != null) {
                    Toast.makeText(getActivity(), object.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "兑换失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url)
                .type(UserInfoData.class)
                .method(AQuery.METHOD_POST)
                .params(params);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中")).transformer(t).ajax(callback);
    }

    /**
     * Starts four independent requests whose callbacks can finish in any order; each callback
     * fills only its own fields.
     */
    private void initData() {
        //获取题库
        initSubjectTitleData();

        //获取时间
        initTimeData();

        //获取积分数据
        initIntegralData();

        //获取用户积分
        userStatusInfo();
    }

    private void initIntegralData() {
        String url = "http://app.exam-credits.example/V1.0.0.37//api/Dictionary?dictTypeName=消费积分";
        AjaxCallback<DictionaryList> callback = new AjaxCallback<DictionaryList>() {
            @Override
            public void callback(String url, DictionaryList object, AjaxStatus status) {
                // Here resultId is compared as a string, whereas the exchange handlers compare it
                // as an int.
                if (object != null && object.getResultId().equals("200")) {
                    if(object.getUuid()!=null && !object.getUuid().equals(SPUtil.getString(getContext(), "uuuid"))){
                        exit();
                    }
                    dictionarys = object.getDictionarys();

                    // Only the first entry is used: its value becomes the per-exam price, and its
                    // name and value fill the item labels. An empty list would throw on get(0).
                    dictValue = dictionarys.get(0).getDictValue();
                    mTvItemContent.setText(dictionarys.get(0).getDictName());
                    mTvItemIntegral.setText(dictionarys.get(0).getDictValue());
                } else if (object != null) {
                    Toast.makeText(getContext(), object.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(DictionaryList.class);
        fragmentQuery.progress(Utils.createMyDialog(getContext(), "加载中..."))
                .transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * 用户状态
     */
    private void userStatusInfo() {
        String url = "http://app.exam-credits.example/V1.0.0.37//api/UserStatus?userFlow=" + SPUtil.getString(getActivity(), "userFlow");
        AjaxCallback<UserStatus> callback = new AjaxCallback<UserStatus>() {
            @Override
            public void callback(String url, UserStatus object, AjaxStatus status) {
                if (object != null && object.getResultId().equals("200")) {
                    if(object.getUuid()!=null && !object.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))){
                        exit();
                    }
                    // Sets the balance used by the exchange button's check and shows it. This runs
                    // at load, on each EventInitStatusData and after each successful exchange.
                    mIntegralCount = object.getIntegralCount();
                    mTvIntegral.setText(mIntegralCount + "");
                } else if (object != null) {
                    Toast.makeText(getActivity(), object.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(UserStatus.class);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中..."))
                .transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * 获取时间
     */
    private void initTimeData() {
        String url = "http://app.exam-credits.example/V1.0.0.37//api/Dictionary?dictTypeName=会员时间";
        AjaxCallback<Dictionary> callback = new AjaxCallback<Dictionary>() {
            @Override
            public void callback(String url, Dictionary object, AjaxStatus status) {
                if (object != null && object.getResultId().equals("200")) {
                    if(object.getUuid()!=null && !object.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))){
                        exit();
                    }
                    // Keeps the server list itself; the adapter and the time click handler share
                    // it, so setCheck on an entry changes what getView draws.
                    mDictionarys = object.getDictionarys();
                    // Builds a new adapter on each successful response, replacing any earlier one.
                    mExchangeTimeAdapter = new ExchangeTimeAdapter(mDictionarys);
                    mGvIntegralExchangeTime.setAdapter(mExchangeTimeAdapter);
                } else if (object != null) {
                    Toast.makeText(getActivity(), object.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(Dictionary.class);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中..."))
                .transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Draws one cell per membership-time entry, with the cell background showing the entry's check
     * flag.
     */
    class ExchangeTimeAdapter extends BaseAdapter {
        private List<Dictionary.DictionarysBean> mItems;

        public ExchangeTimeAdapter(List<Dictionary.DictionarysBean> items) {
            this.mItems = items;
        }

        @Override
        public int getCount() {
            // A null list gives an empty grid instead of throwing.
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values; the click handlers index the backing
            // lists by position directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoler holdler = null;
            // A cell is inflated and given a holder only when convertView is null. A recycled cell
            // already carries its holder in its tag, which is read back below in both cases.
            if (convertView == null) {
                holdler = new ViewHoler();
                convertView = View.inflate(getActivity(), R.layout.item_integral_exchange_time, null);
                holdler.mTv_Type = (TextView) convertView.findViewById(R.id.tv_item_integral_exchange_time_time);
                holdler.mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_integral_exchange);
                convertView.setTag(holdler);
            }
            holdler = (ViewHoler) convertView.getTag();
            // The label is the entry's dictValue followed by the month suffix, so a value of 6
            // shows as 6月.
            holdler.mTv_Type.setText(mItems.get(position).getDictValue() + "月");

            if (mItems.get(position).isCheck()) {
                holdler.mRelativeLayout.setBackgroundResource(R.mipmap.time_bj);
            } else {
                holdler.mRelativeLayout.setBackgroundResource(R.mipmap.time_bj1);
            }

            return convertView;
        }

        class ViewHoler {
            TextView mTv_Type;
            RelativeLayout mRelativeLayout;
        }
    }

    /**
     * Draws one cell per title group, taking the title name and check flag from element 0 and
     * listing the subject names of all elements.
     */
    class ExchangeAdapter extends BaseAdapter {
        List<List<SubjectTitleGroupList.SubjectChargeListBean>> mItems;

        public ExchangeAdapter(List<List<SubjectTitleGroupList.SubjectChargeListBean>> items) {
            this.mItems = items;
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
            ViewHoler holdler = null;
            if (convertView == null) {
                holdler = new ViewHoler();
                convertView = View.inflate(getActivity(), R.layout.item_integral_exchange_type, null);
                holdler.mTv_Money = (TextView) convertView.findViewById(R.id.tv_item_integral_exchange_content);
                holdler.mTv_Type = (TextView) convertView.findViewById(R.id.tv_item_integral_exchange_type);
                holdler.mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_integral_exchange);
                convertView.setTag(holdler);
            }
            holdler = (ViewHoler) convertView.getTag();
            holdler.mTv_Type.setText(mItems.get(position).get(0).getTitleName());
            String name = "";
            // Each subject name is followed by a space, so names A and B become "A B " with a
            // trailing space.
            for (int i = 0; i < mItems.get(position).size(); i++) {
                name = name + mItems.get(position).get(i).getSubjectName() + " ";
            }
            holdler.mTv_Money.setText(name);

            if (mItems.get(position).get(0).isCheck()) {
                holdler.mRelativeLayout.setBackgroundResource(R.mipmap.ibj);
            } else {
                holdler.mRelativeLayout.setBackgroundResource(R.mipmap.ibj1);
            }

            return convertView;
        }

        class ViewHoler {
            TextView mTv_Type;
            TextView mTv_Money;
            RelativeLayout mRelativeLayout;
        }
    }

    /**
     * 题库
     */
    private void initSubjectTitleData() {
        String url = "http://app.exam-credits.example/V1.0.0.37//api/SubjectTitleGroupList";
        AjaxCallback<SubjectTitleGroupList> callback = new AjaxCallback<SubjectTitleGroupList>() {
            @Override
            public void callback(String url, SubjectTitleGroupList object, AjaxStatus status) {
                if (object != null && object.getResultId().equals("200")) {
                    if(object.getUuid()!=null && !object.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))){
                        exit();
                    }
                    // Keeps the server list itself, shared with the adapter and the title click
                    // handler, so check changes show on the next redraw.
                    mSubjectChargeList = object.getSubjectChargeList();
                    mExchangeAdapter = new ExchangeAdapter(mSubjectChargeList);
                    mGvIntegralExchangeType.setAdapter(mExchangeAdapter);
                } else if (object != null) {
                    Toast.makeText(getActivity(), object.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(SubjectTitleGroupList.class);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中..."))
                .transformer(t).ajax(app.createNoHead(callback));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the subscriber added in onViewCreated, keeping the register and unregister
        // calls paired across view recreation. ButterKnife.unbind then clears the bound fields
        // through the view binder.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.bt_item_integral)
    public void onClick() {
    }
}
