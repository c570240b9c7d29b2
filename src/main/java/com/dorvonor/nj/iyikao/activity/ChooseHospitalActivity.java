/*
 * Loads the hospital list from the server, sorts it by letter and shows it with letter headers,
 * while a side letter bar jumps to the first hospital of the touched letter. Typing in the search
 * box filters the loaded list into a second list view, or shows the empty view when nothing
 * matches. Both lists share one click handler that stores the chosen hospital's flow and name,
 * returns the name as the result and finishes. Search and the letter bar have no data to work on
 * until initData's callback sets mHospitalList and mHospitalAdapter.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.HosptialList;
import com.dorvonor.nj.iyikao.location.SideLetterBar;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 医院选择: the hospitals grouped by letter, with a side letter bar and a search by name or letter.
 * A pick is saved under "hospitalFlow" and "hospitalName" and returned as the "hospitalName" extra.
 */
public class ChooseHospitalActivity extends BaseChildActivity {

    private ListView mListviewAllCity;
    /**
     * Filtered results without headers; visible only while the search box has text and at least
     * one hospital matches.
     */
    private ListView mListviewSearchResult;
    private ImageView mIvSearchClear;
    private LinearLayout mEmptyView;
    private SideLetterBar mSideLetterBar;
    /**
     * Null until the server reply arrives; the search loop checks for that before reading it.
     */
    private List<HosptialList.HospitalListBean> mHospitalList;
    /**
     * Adapter of the full list; null before the data loads, which the letter listener checks.
     */
    private HospitalAdapter mHospitalAdapter;
    /**
     * Replaced by a new adapter on every change of the search text.
     */
    private HospitalAdapter mResultAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hosptical);
        ((TextView) findViewById(R.id.common_title)).setText("医院选择");
        mListviewAllCity = (ListView) findViewById(R.id.listview_all_city);
        mListviewSearchResult = (ListView) findViewById(R.id.listview_search_result);
        mIvSearchClear = (ImageView) findViewById(R.id.iv_search_clear);
        mEmptyView = (LinearLayout) findViewById(R.id.empty_view);
        mSideLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        initEvent();
        initData();
    }

    private void initEvent() {
        mSideLetterBar.setOverlay((TextView) findViewById(R.id.tv_letter_overlay));
        mSideLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                if (mHospitalAdapter != null) {
                    // Example: with letters A, A, B the letter B gives position 2; a letter with
                    // no hospital gives -1 and the list stays where it is.
                    int position = mHospitalAdapter.getLetterPosition(letter);
                    if (position >= 0) {
                        mListviewAllCity.setSelection(position);
                    }
                }
            }
        });
        final EditText etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty or blank keyword hides the clear icon, the results and the empty view,
                // leaving the full list in sight.
                String keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    mIvSearchClear.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    mListviewSearchResult.setVisibility(View.GONE);
                    return;
                }
                mIvSearchClear.setVisibility(View.VISIBLE);
                List<HosptialList.HospitalListBean> result = new ArrayList<>();
                for (int i = 0; mHospitalList != null && i < mHospitalList.size(); i++) {
                    HosptialList.HospitalListBean hospital = mHospitalList.get(i);
                    // A hospital matches if its name contains the keyword or its letter equals it
                    // ignoring case; example: keyword "b" matches every hospital filed under B as
                    // well as any name containing "b".
                    if (hospital.getHospitalName().contains(keyword) || hospital.getHospitalLetter().equalsIgnoreCase(keyword)) {
                        result.add(hospital);
                    }
                }
                // Results keep the sorted order of mHospitalList and are built without headers, so
                // each row shows only the name.
                mResultAdapter = new HospitalAdapter(result, false);
                mListviewSearchResult.setAdapter(mResultAdapter);
                // While there is a keyword, exactly one of the result list and the empty view is
                // visible.
                mListviewSearchResult.setVisibility(result.isEmpty() ? View.GONE : View.VISIBLE);
                mEmptyView.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        mIvSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty keyword, which hides the
                // results and the clear icon.
                etSearch.setText("");
            }
        });
        AdapterView.OnItemClickListener pick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the item from the adapter of whichever list was clicked, so one listener
                // serves both lists.
                HosptialList.HospitalListBean hospital = ((HospitalAdapter) parent.getAdapter()).getItem(position);
                back(hospital.getHospitalName(), hospital.getHospitalFlow());
            }
        };
        mListviewAllCity.setOnItemClickListener(pick);
        mListviewSearchResult.setOnItemClickListener(pick);
    }

    /**
     * Saves the pick to shared storage before finishing, so other screens can read hospitalFlow
     * later; the caller receives only the name in the result intent.
     */
    private void back(String hospitalName, String hospitalFlow) {
        SPUtil.put(this, "hospitalFlow", hospitalFlow);
        SPUtil.put(this, "hospitalName", hospitalName);
        Intent intent = new Intent();
        intent.putExtra("hospitalName", hospitalName);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initData() {
        String url = "http://api.exam-portal.example/V1.0.0.37//api/HospitalList?hospitalName=";
        AjaxCallback<HosptialList> cb = new AjaxCallback<HosptialList>() {
            @Override
            public void callback(String url, HosptialList responseData, AjaxStatus status) {
                // Success needs a reply, HTTP status 200 and a resultId equal to the string "200";
                // the null check on responseData comes first so the other two are never read from
                // a null reply.
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    mHospitalList = responseData.getHospitalList();
                    // Sorted in place by letter so hospitals of one letter sit together, which
                    // both the header logic and getLetterPosition depend on.
                    Collections.sort(mHospitalList, new Comparator<HosptialList.HospitalListBean>() {
                        @Override
                        public int compare(HosptialList.HospitalListBean lhs, HosptialList.HospitalListBean rhs) {
                            return lhs.getHospitalLetter().compareTo(rhs.getHospitalLetter());
                        }
                    });
                    List<String> letters = responseData.getLetters();
                    // Letters use the same natural String order, so the side bar's order matches
                    // the list's order.
                    Collections.sort(letters);
                    mSideLetterBar.setB(letters.toArray(new String[letters.size()]));
                    mHospitalAdapter = new HospitalAdapter(mHospitalList, true);
                    mListviewAllCity.setAdapter(mHospitalAdapter);
                } else {
                    // On failure shows the server's resultType, or 获取数据失败 when there is no reply.
                    Toast.makeText(ChooseHospitalActivity.this, responseData != null ? responseData.getResultType() : "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        cb.url(url).type(HosptialList.class);
        // Uses a fresh AQuery with the base transformer, and the callback is passed through
        // app.createNoHead before the request is sent.
        new AQuery(this).progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(cb));
    }

    /**
     * Hospitals in the given order; with headers, the letter shows above the first one of each letter.
     */
    class HospitalAdapter extends BaseAdapter {
        private final List<HosptialList.HospitalListBean> mItems;
        /**
         * When true, a row shows its letter if it is the first row with that letter.
         */
        private final boolean mHeaders;

        HospitalAdapter(List<HosptialList.HospitalListBean> items, boolean headers) {
            mItems = items;
            mHeaders = headers;
        }

        /**
         * Linear scan for the first index whose letter is exactly equal (case-sensitive, unlike
         * the search); -1 if there is none.
         */
        int getLetterPosition(String letter) {
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i).getHospitalLetter().equals(letter)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public HosptialList.HospitalListBean getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the header's visibility and text are set on every bind, not
            // only when the row is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(ChooseHospitalActivity.this).inflate(R.layout.item_city_listview, parent, false);
            }
            String letter = mItems.get(position).getHospitalLetter();
            TextView tvLetter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
            // A row is the first of its letter at position 0 or when the previous row's letter
            // differs; example: letters A, A, B give headers at 0 and 2.
            boolean first = position == 0 || !letter.equals(mItems.get(position - 1).getHospitalLetter());
            tvLetter.setVisibility(mHeaders && first ? View.VISIBLE : View.GONE);
            tvLetter.setText(letter);
            ((TextView) convertView.findViewById(R.id.tv_item_city_listview_name)).setText(mItems.get(position).getHospitalName());
            return convertView;
        }
    }
}
