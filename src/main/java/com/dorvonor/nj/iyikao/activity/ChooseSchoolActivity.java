/*
 * Lets the user pick a school from a list loaded from the server, then returns the choice to the
 * calling activity. On creation, initData requests the list asynchronously. Its callback sorts the
 * schools by their letter field, fills the side letter bar with the distinct letters and installs
 * SchoolAdapter on the full list. initEvent makes the letter bar scroll the list to a letter's
 * first school, and makes the search box filter the loaded list into SchoolResultAdapter, which is
 * shown over the full list. Tapping a row in either list saves the school's name and flow through
 * SPUtil, returns the name and finishes.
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
import com.dorvonor.nj.iyikao.bean.SchoolList;
import com.dorvonor.nj.iyikao.location.SideLetterBar;
import com.dorvonor.nj.iyikao.utils.PinyinUtils;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ChooseSchoolActivity extends BaseChildActivity {

    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.et_search)
    EditText mEtSearch;
    @Bind(R.id.iv_search_clear)
    ImageView mIvSearchClear;
    @Bind(R.id.listview_all_city)
    ListView mListviewAllCity;
    @Bind(R.id.tv_letter_overlay)
    TextView mTvLetterOverlay;
    @Bind(R.id.side_letter_bar)
    SideLetterBar mSideLetterBar;
    @Bind(R.id.listview_search_result)
    ListView mListviewSearchResult;
    @Bind(R.id.empty_view)
    LinearLayout mEmptyView;
    /**
     * AQuery tied to this activity, which sends the school list request and shows its loading
     * dialog.
     */
    private AQuery fragmentQuery;

    /**
     * Stays null until a successful response arrives, so the letter listener has to check it.
     */
    private SchoolAdapter mLocaltionAdapter;
    /**
     * The loaded schools, sorted in place by letter. Null until a successful response, so the
     * search loop guards against null.
     */
    private List<SchoolList.SchoolListBean> mCityList;
    private SchoolResultAdapter mLocaltionResultAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initData runs, because initData sends its request through this object.
        fragmentQuery = new AQuery(this);
        setContentView(R.layout.activity_hosptical);
        // Binding must come after setContentView and before initData and initEvent, since both of
        // those use the bound fields.
        ButterKnife.bind(this);
        initData();
        initEvent();
         mCommonTitle.setText("学校选择");
    }

    private void initEvent() {

        // Starts with a null list. The first call to changeData adopts the result list it is
        // given.
        mLocaltionResultAdapter = new SchoolResultAdapter(this, null);
        mListviewAllCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("ChooseHospitalActivity", "position:" + position);

            }
        });
        //设置右侧SideBar触摸监听
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        // Fetches the same views that ButterKnife bound, and hands the letter overlay TextView to
        // the bar.
        mSideLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        mSideLetterBar.setOverlay(overlay);
        mSideLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The bar can be touched before the request finishes. Without this guard,
                // getLetterPosition would be called on a null adapter.
                if (mLocaltionAdapter == null) {
                    return;
                }
                // This is -1 when no school's first letter is the touched letter.
                int position = mLocaltionAdapter.getLetterPosition(letter);
                mListviewAllCity.setSelection(position);
                Log.d("ChooseLocaltionActivity", "position:" + position);
            }
        });


        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // An empty box hides the clear icon, the empty view and the result list, which
                // leaves the full list visible again.
                if (TextUtils.isEmpty(keyword)) {
                    mIvSearchClear.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    mListviewSearchResult.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                    mListviewSearchResult.setVisibility(View.VISIBLE);
                    List<SchoolList.SchoolListBean> result = new ArrayList<>();
                    for (int i = 0; mCityList != null && i < mCityList.size(); i++) {
                        // A school matches if its name contains the keyword or its letter equals
                        // the keyword exactly, and both tests are case-sensitive. For example, the
                        // keyword "B" matches every school whose letter is "B", whatever its name.
                        // Before the list loads, mCityList is null, so the loop runs zero times
                        // and no school matches.
                        if (mCityList.get(i).getSchoolName().contains(keyword) || mCityList.get(i).getSchoolLetter().equals(keyword)) {
                            result.add(mCityList.get(i));
                        }

                    }
                    // When nothing matches, the empty view is shown and the result adapter is
                    // given the empty list.
                    if (result == null || result.size() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mLocaltionResultAdapter.changeData(result);

                    } else {
                        mEmptyView.setVisibility(View.GONE);
                        mLocaltionResultAdapter.changeData(result);
                    }
                }


            }
        });

        mListviewSearchResult.setAdapter(mLocaltionResultAdapter);
        mListviewSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current result list, which changeData has
                // just refreshed.
                back(mLocaltionResultAdapter.getItem(position).getSchoolName(), mLocaltionResultAdapter.getItem(position).getSchoolFlow());
            }
        });
    }

    /**
     * Saves both the flow and the name, but the result intent carries only the name.
     */
    private void back(String city, String schoolFlow) {
        SPUtil.put(this, "schoolFlow", schoolFlow);
        SPUtil.put(this, "schoolName", city);
        Intent intent = new Intent();
        intent.putExtra("schoolName", city);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initData() {

        String api = "http://api.exam-portal.example/V1.0.0.37//api/SchoolList?schoolName=";

        AjaxCallback<SchoolList> cb = new AjaxCallback<SchoolList>() {
            @Override
            public void callback(String url, SchoolList responseData, AjaxStatus status) {
                super.callback(url, responseData, status);

                if (responseData != null) {
                    // Both the HTTP status and the body's resultId must be 200. On a null body or
                    // any other code nothing is changed, so both lists stay empty.
                    if (status.getCode() == 200 && responseData.getResultId().equals("200")) {

                        // Sorting has to happen before SchoolAdapter is built, because its letter
                        // index assumes that schools with the same first letter sit next to each
                        // other.
                        mCityList = responseData.getSchoolList();

                        //排序
                        sortCityList();
                        // addSideBar sorts its own copy of the letters, so its output does not
                        // depend on the order of mCityList.
                        addSideBar();

                        //设置Adapter
                        mLocaltionAdapter = new SchoolAdapter(mCityList);
                        mListviewAllCity.setAdapter(mLocaltionAdapter);

                    }

                }
            }
        };
        cb.url(api).type(SchoolList.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(cb));
    }

    //添加SideBar
    private void addSideBar() {
        // Collects the distinct letters in first-seen order and then sorts them. For example,
        // letters B, A, B, C give [B, A, C] and then [A, B, C]. An empty school list gives an
        // empty array.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mCityList.size(); i++) {
            if (i == 0) {
                //最前面加入一个
                list.add(mCityList.get(i).getSchoolLetter());
                continue;
            }
            if (!list.contains(mCityList.get(i).getSchoolLetter())) {
                list.add(mCityList.get(i).getSchoolLetter());
            }

        }
        // String.compareTo compares UTF-16 code units, so for example "Z" sorts before "a".
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
        String[] b = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            b[i] = list.get(i);
        }
        mSideLetterBar.setB(b);
        // postInvalidate asks for a redraw, so the bar shows the new letters even when called off
        // the UI thread.
        mSideLetterBar.postInvalidate();
    }

    //按拼音排序
    private void sortCityList() {
        // Collections.sort is stable, so schools that share a letter keep the order the server
        // sent them in.
        Collections.sort(mCityList, new Comparator<SchoolList.SchoolListBean>() {

            @Override
            public int compare(SchoolList.SchoolListBean lhs, SchoolList.SchoolListBean rhs) {
                return lhs.getSchoolLetter().compareTo(rhs.getSchoolLetter());
            }
        });

    }

    /**
     * The binder routes clicks on both views here, and view ids tell them apart.
     */
    @OnClick({R.id.iv_search_clear, R.id.side_letter_bar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_clear:

                break;
        }
    }

    /**
     * Rows for the full list. Each row shows a school name, and the first row of each first-letter
     * group also shows that letter as a header.
     */
    class SchoolAdapter extends BaseAdapter {
        private List<SchoolList.SchoolListBean> mItems;
        private LayoutInflater inflater;
        private HashMap<String, Integer> letterIndexes;

        public SchoolAdapter(List<SchoolList.SchoolListBean> items) {
            mItems = items;
            inflater = LayoutInflater.from(ChooseSchoolActivity.this);
            //初始化拼音首字母位置的Map
            letterIndexes = new HashMap<>();
            String[] sections = new String[mItems.size()];
            for (int i = 0; i < mItems.size(); i++) {
                // Builds letterIndexes, which maps each first letter to the index where its run
                // starts. For example, first letters A, A, B give {A=0, B=2}. If a letter came
                // back in a later, separate run, its entry would be overwritten with the later
                // index, so this relies on the list being grouped by letter.
                String currentLetter = PinyinUtils.getFirstLetter(mItems.get(i).getSchoolLetter());
                String previousLetter = i >= 1 ? PinyinUtils.getFirstLetter(mItems
                        .get(i - 1).getSchoolLetter()) : "";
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
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LetterViewHoler holder = null;
            // Inflates a new row only when no recycled view is passed in. The holder stored as the
            // view's tag saves repeating findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_city_listview, parent, false);
                holder = new LetterViewHoler();
                holder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
                holder.name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
                convertView.setTag(holder);
            } else {
                holder = (LetterViewHoler) convertView.getTag();
            }
            // Row 0 always shows its header. Later rows show it only when their first letter
            // differs from the row above. Visibility is set in both branches because a recycled
            // row may still carry the other state.
            if (position >= 1) {
                String schoolName = mItems.get(position).getSchoolName();
                String schoolFlow = mItems.get(position).getSchoolFlow();

                holder.name.setText(schoolName);
                String currentLetter = PinyinUtils.getFirstLetter(mItems.get(position).getSchoolLetter());
                String previousLetter = PinyinUtils.getFirstLetter(mItems.get(position - 1).getSchoolLetter());
                if (!TextUtils.equals(currentLetter, previousLetter)) {
                    holder.letter.setVisibility(View.VISIBLE);
                    holder.letter.setText(currentLetter);
                } else {
                    holder.letter.setVisibility(View.GONE);
                }

                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // Each bind attaches a new listener that holds this row's name and flow, so a
                // recycled row never acts on the school it showed before. A tap does the same as
                // back().
                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("HospitalAdapter",schoolFlow +"    "+schoolName);

                        SPUtil.put(ChooseSchoolActivity.this, "schoolFlow", schoolFlow);
                        SPUtil.put(ChooseSchoolActivity.this, "schoolName", schoolName);
                        Intent intent = new Intent();
                        intent.putExtra("schoolName", schoolName);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            } else {
                 String schoolName = mItems.get(position).getSchoolName();
                 String schoolFlow = mItems.get(position).getSchoolFlow();

                holder.letter.setVisibility(View.VISIBLE);
                // Row 0 has no row above it to compare with, so its header is always shown.
                holder.letter.setText(PinyinUtils.getFirstLetter(mItems.get(position).getSchoolLetter()));
                holder.name.setText(schoolName);
                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("HospitalAdapter",schoolFlow +"    "+schoolName);
                        SPUtil.put(ChooseSchoolActivity.this, "schoolFlow", schoolFlow);
                        SPUtil.put(ChooseSchoolActivity.this, "schoolName", schoolName);
                        Intent intent = new Intent();
                        intent.putExtra("schoolName", schoolName);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }

            return convertView;
        }

        /**
         * 根据字母的位置获得第一次出现该首字母的位置
         */

        public int getLetterPosition(String letter) {
            // Returns -1 when no school's first letter is this letter.
            Integer integer = letterIndexes.get(letter);
            return integer == null ? -1 : integer;
        }

        class LetterViewHoler {
            TextView letter;
            TextView name;
        }
    }

    /**
     * Rows for the search results. Each row shows only the school name.
     */
    class SchoolResultAdapter extends BaseAdapter {
        private Context mContext;
        private List<SchoolList.SchoolListBean> mItem;

        public SchoolResultAdapter(Context context, List<SchoolList.SchoolListBean> cities) {
            mItem = cities;
            mContext = context;
        }

        /**
         * The first call adopts data by reference. Later calls clear the held list and copy data
         * into it, so the list passed in must not be the one already held; afterTextChanged builds
         * a new list on every call.
         */
        public void changeData(List<SchoolList.SchoolListBean> data) {
            if (mItem == null) {
                mItem = data;

            } else {
                mItem.clear();
                mItem.addAll(data);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reports zero rows until the first search, which stops the ListView from calling
            // getView on the null list.
            return mItem == null ? 0 : mItem.size();
        }

        @Override
        public SchoolList.SchoolListBean getItem(int position) {
            return mItem == null ? null : mItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ResultViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_search_result_listview, parent, false);

                holder = new ResultViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.tv_item_result_listview_name);
                convertView.setTag(holder);
            } else {
                holder = (ResultViewHolder) convertView.getTag();
            }

            // Relies on getCount, so the list here is non-null whenever rows exist.
            holder.name.setText(mItem.get(position).getSchoolName());

            return convertView;
        }

        public class ResultViewHolder {
            TextView name;
        }
    }
}
