/*
 * Shows the user's notes, grouped by specialty and exam, in a pull-to-refresh list fetched page by
 * page from a notes endpoint through AQuery. Every load goes through initData. A negative mode
 * resets to page 1 and replaces the list, while any other mode fetches the next page and appends
 * it, and the response decides whether pull-up paging stays enabled. The list field is shared by
 * the callback, the item click handler and NoteAdapter, which reads it directly. Tapping a row
 * stores that row's note details in shared preferences and opens SubjectNoteListActivity.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.SpecialtySubjectExamNoteList;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyNoteListActivity extends BaseChildActivity {


    private AQuery fragmentQuery;
    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.listView)
    PullToRefreshListView mRefreshListView;
    @Bind(R.id.iv_share)
    ImageView mIvShare;
    private NoteAdapter mNoteAdapter;
    /**
     * Current page, starting at 1; it is advanced before a next-page request and rolled back if
     * that request fails.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Rows loaded so far; null until the first successful load, replaced on reload and extended on
     * paging.
     */
    private List<SpecialtySubjectExamNoteList.SpecialtySubjectNoteListBean> mSpecialtySubjectNoteList;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_note);
        fragmentQuery = new AQuery(this);
        ButterKnife.bind(this);
        mCommonTitle.setText("我的笔记");
        initData(-1);
        initEvent();
    }

    private void initEvent() {
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page 1 with a negative mode, discarding any appended pages.
                initData(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the page after pageIndex and appends it.
                initData(1);
            }
        });
        ListView listView = mRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 skips the pull-to-refresh header row
                mSpecialtySubjectNoteList.get(position - 1).getSubjectFlow();
                int noteCount = mSpecialtySubjectNoteList.get(position - 1).getNoteCount();
                // Saves the row's note count and examSoluFlow, plus the user's userFlow as
                // resultFlow, in preferences before opening the detail screen; resultFlow also
                // travels as an intent extra.
                SPUtil.put(MyNoteListActivity.this, "noteCount", noteCount);
                String examSoluFlow = mSpecialtySubjectNoteList.get(position - 1).getExamSoluFlow();
                SPUtil.put(MyNoteListActivity.this, "examSoluFlow", examSoluFlow);
                SPUtil.put(MyNoteListActivity.this, "resultFlow", SPUtil.getString(MyNoteListActivity.this, "userFlow"));

                Intent intent = new Intent(MyNoteListActivity.this, SubjectNoteListActivity.class);
                intent.putExtra("resultFlow", SPUtil.getString(MyNoteListActivity.this, "userFlow"));
                startActivity(intent);
            }
        });
    }

    /**
     * mode < 0 reloads page 1 and replaces the list, and any other value loads pageIndex + 1 and
     * appends it; for example, with pages 1 and 2 shown, initData(1) requests pageIndex=3.
     */
    private void initData(final int mode) {
        if (mode < 0) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        // The pageSize in the query is the literal 10, the same value as the pageSize field used
        // in the paging check below.
        String url = "http://notes.example/V1.0.0.37//api/" + "SpecialtySubjectExamNoteList?userFlow=" + SPUtil.getString(this, "userFlow") +
                "&pageIndex=" + pageIndex + "&pageSize=" + 10 + "" + "&isPayMember=" + SPUtil.getString(this, "isPayMember");
        AjaxCallback<SpecialtySubjectExamNoteList> callback = new AjaxCallback<SpecialtySubjectExamNoteList>() {
            @Override
            public void callback(String url, SpecialtySubjectExamNoteList responseData, AjaxStatus status) {
                // Ends the refresh animation first, so the list leaves its refreshing state
                // whether the request succeeded or failed.
                mRefreshListView.onRefreshComplete();
                if (responseData != null && responseData.getResultId().equals("200")) {
                    // A non-null uuid that differs from the stored "uuuid" preference calls
                    // exit(); the rest of this branch still runs afterwards.
                    if(null!=responseData.getUuid()&&!responseData.getUuid().equals(SPUtil.getString(MyNoteListActivity.this, "uuuid"))){
                        exit();
                    }
                    if (mode < 0) {
                        mSpecialtySubjectNoteList = responseData.getSpecialtySubjectNoteList();
                    } else {
                        mSpecialtySubjectNoteList.addAll(responseData.getSpecialtySubjectNoteList());
                    }
                    // Pull-up stays enabled only while more rows remain. With dataCount 25 and
                    // pageIndex 2, 25 > 20 gives BOTH; at pageIndex 3, 25 > 30 is false, so only
                    // pull-down is left.
                    if (responseData.getDataCount() > pageSize * pageIndex) {
                        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // The adapter is created once and later loads only notify it; since it reads
                    // the list field directly, a replaced list is still shown.
                    if (mNoteAdapter == null) {
                        mNoteAdapter = new NoteAdapter(mSpecialtySubjectNoteList);
                        mRefreshListView.setAdapter(mNoteAdapter);
                    } else {
                        mNoteAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Undoes the increment from a failed next-page request, so the next pull-up
                    // asks for the same page again.
                    if (mode >= 0) {
                        pageIndex--;
                    }
                    if (responseData != null) {
                        Toast.makeText(MyNoteListActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(MyNoteListActivity.this, "同步失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        callback.url(url).type(SpecialtySubjectExamNoteList.class);
        // A loading dialog is shown through AQuery's progress while the request runs.
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead((callback)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 every time the activity comes to the foreground; on first launch this
        // follows the load already started in onCreate.
        initData(-1);
    }

    class NoteAdapter extends BaseAdapter {

        private List<SpecialtySubjectExamNoteList.SpecialtySubjectNoteListBean> mItems;

        public NoteAdapter(List<SpecialtySubjectExamNoteList.SpecialtySubjectNoteListBean> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            // Sizes from the activity's list field, giving 0 rows before the first successful
            // load.
            return mSpecialtySubjectNoteList == null ? 0 : mSpecialtySubjectNoteList.size();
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
            ViewHoler holdler;
            // Only a new row inflates the layout and caches its child views in the tag; recycled
            // rows reuse that holder, which avoids repeated findViewById calls.
            if (convertView == null) {
                holdler = new ViewHoler();
                convertView = View.inflate(MyNoteListActivity.this, R.layout.item_error_question, null);
                holdler.mTv_examCount = (TextView) convertView.findViewById(R.id.tv_error_question_count);
                holdler.mTv_name = (TextView) convertView.findViewById(R.id.tv_error_question_name);
                holdler.mTv_time = (TextView) convertView.findViewById(R.id.tv_error_question_time);
                holdler.mIv_icon = (ImageView) convertView.findViewById(R.id.iv_error_question);
                convertView.setTag(holdler);
            }
            holdler = (ViewHoler) convertView.getTag();
            holdler.mTv_examCount.setText(mSpecialtySubjectNoteList.get(position).getNoteCount() + "");
            holdler.mTv_name.setText(mSpecialtySubjectNoteList.get(position).getSpecialtyName() + "-" + mSpecialtySubjectNoteList.get(position).getExamSoluName());
            holdler.mTv_time.setText("最近笔记时间： " + mSpecialtySubjectNoteList.get(position).getLatestExamTime());
            // Picasso loads the specialty image URL into the row's icon asynchronously.
            Picasso.with(MyNoteListActivity.this).load(mSpecialtySubjectNoteList.get(position).getSpecialtyImg()).into(holdler.mIv_icon);

            return convertView;
        }

        class ViewHoler {
            TextView mTv_name;
            TextView mTv_time;
            ImageView mIv_icon;
            TextView mTv_examCount;

        }
    }
}
