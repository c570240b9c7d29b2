/*
 * Shows a list of cities for picking a home location. On create it fetches the cities over HTTP,
 * sorts them by their letter key, builds the side letter bar from the distinct letters and fills
 * the full list through LocaltionAdapter. Typing in the search box filters the same loaded list
 * into LocaltionResultAdapter by name substring or by exact letter match. Picking a city in either
 * list stores its flow and name in shared preferences, returns the name as the activity result and
 * finishes. mCityList is read by the request callback, the filter and the side bar, and it stays
 * null until the request succeeds.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.CityList;
import com.dorvonor.nj.iyikao.location.SideLetterBar;
import com.dorvonor.nj.iyikao.utils.PinyinUtils;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ChooseLocaltionActivity extends BaseChildActivity

{


    /**
     * Null until the request callback succeeds, then sorted in place; the full-list adapter holds
     * this same list.
     */
    private List<CityList.CityListBean> mCityList;
    private LocaltionAdapter mLocaltionAdapter;
    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.et_search)
    EditText mEtSearch;
    @Bind(R.id.iv_search_clear)
    ImageView mIvSearchClear;
    @Bind(R.id.listview_all_city)
    ListView mListviewAllCity;
    private static final int VIEW_TYPE_COUNT = 2;

    @Bind(R.id.listview_search_result)
    ListView mListviewSearchResult;
    private LocaltionResultAdapter mLocaltionResultAdapter;
    @Bind(R.id.tv_letter_overlay)
    TextView mTvLetterOverlay;
    @Bind(R.id.side_letter_bar)
    SideLetterBar mSideLetterBar;
    @Bind(R.id.empty_view)
    LinearLayout mEmptyView;


    /**
     * Runs the city-list request for this activity and shows a progress dialog while it is in
     * flight.
     */
    private AQuery fragmentQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before initData, which starts the request through it.
        fragmentQuery = new AQuery(this);
        setContentView(R.layout.activity_hosptical);
        // Must follow setContentView so the ids resolve, and must precede initData and initEvent,
        // which use the bound fields.
        ButterKnife.bind(this);
        initData();
        initEvent();
        mCommonTitle.setText("归属地选择");
    }

    private void initEvent() {
        mListviewAllCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("ChooseHospitalActivity", "position:" + i);
            }
        });
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mSideLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        // While a letter is touched, the bar shows it in the overlay text view.
        mSideLetterBar.setOverlay(overlay);
        mSideLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {

            @Override
            public void onLetterChanged(String letter) {
                // Letters can be touched before the request returns; with no adapter yet the touch
                // is ignored.
                if (mLocaltionAdapter == null) {
                    return;
                }
                // The result is the index of the first city in that letter's group, or -1 when no
                // group has that letter.
                int position = mLocaltionAdapter.getLetterPosition(letter);
                mListviewAllCity.setSelection(position);
                Log.d("ChooseLocaltionActivity", "position:" + position);
            }


        });


        // Starts with a null list, so the first changeData adopts the filtered list it is given
        // and later calls refill that list.
        mLocaltionResultAdapter = new LocaltionResultAdapter(this, null);
        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String keyword = editable.toString();
                // Empty text hides the clear icon, the empty view and the result list, so only the
                // full list is shown.
                if (TextUtils.isEmpty(keyword)) {
                    mIvSearchClear.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    mListviewSearchResult.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                    mListviewSearchResult.setVisibility(View.VISIBLE);
                    List<CityList.CityListBean> mItem = new ArrayList<>();
                    // The null check in the loop condition means typing before the list loads
                    // finds no matches.
                    for (int i = 0; mCityList != null && i < mCityList.size(); i++) {
                        // A city matches if its name contains the keyword or its letter key equals
                        // the keyword exactly; for example, "B" matches a city keyed "B" but not
                        // one keyed "BJ", unless that city's name contains "B".
                        if (mCityList.get(i).getCityName().contains(keyword) ||mCityList.get(i).getCityLetter().equals(keyword)) {
                            mItem.add(mCityList.get(i));
                        }
                    }
                    // With no match the results adapter is emptied and the empty view is shown.
                    if(mItem==null||mItem.size()==0){
                        mEmptyView.setVisibility(View.VISIBLE);
                        mLocaltionResultAdapter.changeData(mItem);}else {
                        mEmptyView.setVisibility(View.GONE);
                        mLocaltionResultAdapter.changeData(mItem);}


                }

            }
        });
        mListviewSearchResult.setAdapter(mLocaltionResultAdapter);

        mListviewSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Passes the tapped result's name and flow to back, which saves them and closes
                // the screen.
                back(mLocaltionResultAdapter.getItem(position).getCityName(), mLocaltionResultAdapter.getItem(position).getCityFlow());
            }
        });
    }

    /**
     * Saves both flow and name to preferences but puts only the name in the result intent, so a
     * caller reads the flow from preferences.
     */
    private void back(String cityName, String cityFlow) {
        SPUtil.put(ChooseLocaltionActivity.this, "localtionFlow", cityFlow);
        SPUtil.put(ChooseLocaltionActivity.this, "localtionName", cityName);
        Intent intent = new Intent();
        intent.putExtra("localtionName", cityName);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initData() {
        String url = "http://app.example/V1.0.0.37//api/CityList?cityName=";
        AjaxCallback<CityList> callback = new AjaxCallback<CityList>() {
            @Override
            public void callback(String url, CityList responseData, AjaxStatus status) {
                super.callback(url, responseData, status);
                // Needs a parsed body, HTTP status 200 and a resultId of "200"; in any other case
                // the list and adapters are left untouched and nothing is shown.
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    mCityList = responseData.getCityList();
                    // Sorting first puts cities with the same letter key next to each other, which
                    // the adapter's group headers and letter indexes rely on.
                    sortCityList();
                    addSideBar();
                    mLocaltionAdapter = new LocaltionAdapter(mCityList);
                    mListviewAllCity.setAdapter(mLocaltionAdapter);


                }
            }
        };
        // The response is delivered to the callback as a CityList.
        callback.url(url).type(CityList.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(transformer)
                .ajax(app.createNoHead(callback));


    }

    /**
     * Collects the distinct letter keys in first-seen order, sorts them and hands them to the bar;
     * for example, keys B, A, B, C give A, B, C.
     */
    private void addSideBar() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mCityList.size(); i++) {
            if (i == 0) {
                list.add(mCityList.get(i).getCityLetter());
            } else {
                if (!list.contains(mCityList.get(i).getCityLetter())) {
                    list.add(mCityList.get(i).getCityLetter());

                }
            }
        }
        // Uses natural String order, the same order sortCityList applies, so the bar's letters
        // follow the order of the list's groups.
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String s, String t1) {
                return s.compareTo(t1);
            }
        });
        String[] mLetters = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            mLetters[i] = list.get(i);
        }
        mSideLetterBar.setB(mLetters);
        // postInvalidate schedules a redraw of the bar with the new letters and can be called from
        // any thread.
        mSideLetterBar.postInvalidate();
    }

    /**
     * Sorts mCityList in place by comparing the full letter keys, so "A" comes before "AB" and
     * "AB" before "B"; because the adapter shares this list, it sees the same order.
     */
    private void sortCityList() {
        Collections.sort(mCityList, new Comparator<CityList.CityListBean>() {
            @Override
            public int compare(CityList.CityListBean lhs, CityList.CityListBean rhs) {
                return lhs.getCityLetter().compareTo(rhs.getCityLetter());
            }
        });

    }


    /**
     * Receives clicks from the search clear icon and the side letter bar through the binder's
     * debouncing listeners.
     */
    @OnClick({R.id.iv_search_clear, R.id.side_letter_bar})
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Lists every city and shows a letter header above the first city of each first-letter group;
     * it expects its input to be sorted already.
     */
    class LocaltionAdapter extends BaseAdapter {
        private List<CityList.CityListBean> mItems;
        private LayoutInflater inflater;
        private HashMap<String, Integer> letterIndexes;


        public LocaltionAdapter(List<CityList.CityListBean> items) {
            mItems = items;
            inflater = LayoutInflater.from(ChooseLocaltionActivity.this);
            // Maps each first letter to the position where its run starts; for example, first
            // letters A, A, B give A at 0 and B at 2.
            letterIndexes = new HashMap<>();
            String[] sections = new String[mItems.size()];
            for (int i = 0; i < mItems.size(); i++) {
                String currentLetter = PinyinUtils.getFirstLetter(mItems.get(i).getCityLetter());

                // 上一个拼音首字母，不存在时为空串
                String previousLetter = i >= 1 ? PinyinUtils.getFirstLetter(mItems.get(i - 1).getCityLetter()) : "";
                if (!TextUtils.equals(currentLetter, previousLetter)) {

                    letterIndexes.put(currentLetter, i);
                    sections[i] = currentLetter;
                }
            }
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public CityList.CityListBean getItem(int position) {
            return mItems == null ? null : mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are not used; every row reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            // A recycled row keeps its holder in its tag, so findViewById runs only when a new row
            // is inflated.
            LetterViewHoler holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_city_listview, viewGroup, false);
                holder = new LetterViewHoler();
                holder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
                holder.name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
                convertView.setTag(holder);
            } else {

                holder = (LetterViewHoler) convertView.getTag();


            }
            // Each row after the first compares its first letter with the previous row's to decide
            // whether to show a header, and row 0 always shows one; for first letters A, A, B,
            // rows 0 and 2 get headers.
            if (position >= 1) {
                final String localtionName = mItems.get(position).getCityName();
                final String localtionFlow = mItems.get(position).getCityFlow();
                holder.name.setText(localtionName);
                String currentLetter = PinyinUtils.getFirstLetter(mItems.get(position).getCityLetter());
                String previousLetter = PinyinUtils.getFirstLetter(mItems.get(position - 1).getCityLetter());
                if (!TextUtils.equals(currentLetter, previousLetter)) {
                    // Visibility is set in both branches because a recycled row still carries the
                    // header state of its last position.
                    holder.letter.setVisibility(View.VISIBLE);
                    holder.letter.setText(currentLetter);
                } else {
                    holder.letter.setVisibility(View.GONE);
                }
                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                // This listener replaces the empty one set just above it; the tap lands on the
                // name text, not the whole row, and repeats the steps in back.
                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("HospitalAdapter", localtionFlow + "    " + localtionName);
                        SPUtil.put(ChooseLocaltionActivity.this, "localtionFlow", localtionFlow);
                        SPUtil.put(ChooseLocaltionActivity.this, "localtionName", localtionName);
                        Intent intent = new Intent();
                        intent.putExtra("localtionName", localtionName);
                        setResult(RESULT_OK, intent);
                        finish();

                    }
                });
            } else {
                // The first row has no previous row to compare with, so its header is always
                // shown.
                final String localtionName = mItems.get(position).getCityName();
                final String localtionFlow = mItems.get(position).getCityFlow();

                holder.letter.setVisibility(View.VISIBLE);
                holder.letter.setText(PinyinUtils.getFirstLetter(mItems.get(position).getCityLetter()));
                holder.name.setText(localtionName);
                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("HospitalAdapter", localtionFlow + "    " + localtionName);
                        SPUtil.put(ChooseLocaltionActivity.this, "localtionFlow", localtionFlow);
                        SPUtil.put(ChooseLocaltionActivity.this, "localtionName", localtionName);
                        Intent intent = new Intent();
                        intent.putExtra("localtionName", localtionName);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

            }
            return convertView;
        }

        /**
         * Returns -1 when no group starts with the given letter.
         */
        public int getLetterPosition(String letter) {
            Integer integer = letterIndexes.get(letter);
            return integer == null ? -1 : integer;
        }

        class LetterViewHoler {
            TextView letter;
            TextView name;
        }


    }

    /**
     * Shows only the names of the cities that matched the current search; initEvent attaches it
     * before any search runs.
     */
    class LocaltionResultAdapter extends BaseAdapter {
        private List<CityList.CityListBean> mItem;
        private Context mContext;

        public LocaltionResultAdapter(Context mContext, List<CityList.CityListBean> mCities) {
            this.mItem = mCities;
            this.mContext = mContext;
        }

        /**
         * The first call adopts the caller's list; later calls clear it and copy the new items
         * into it, so the adapter keeps a single list. notifyDataSetChanged then redraws the rows.
         */
        public void changeData(List<CityList.CityListBean> items) {

            if (null == mItem) {

                mItem = items;
            } else {

                mItem.clear();
                mItem.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns 0 while no list is set, so the result list can be attached before the first
            // search.
            return mItem == null ? 0 : mItem.size();
        }

        @Override
        public CityList.CityListBean getItem(int i) {
            return mItem == null ? null : mItem.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the id.
            return i;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup viewGroup) {
            ResultViewHolder holder = null;

            if (contentView == null) {
                contentView = LayoutInflater.from(mContext).inflate(R.layout.item_search_result_listview, viewGroup, false);
                holder = new ResultViewHolder();
                holder.name = (TextView) contentView.findViewById(R.id.tv_item_result_listview_name);
                contentView.setTag(holder);


            } else {
                holder = (ResultViewHolder) contentView.getTag();
            }

            holder.name.setText(mItem.get(position).getCityName());
            return contentView;
        }

        public class ResultViewHolder {

            TextView name;
        }
    }


}
