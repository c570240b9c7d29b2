/*
 * Lists the user's favourite-question groups as a paged pull-to-refresh list and lets the user
 * open or delete a group. initData fetches pages into mFavourExamSubjectList, which
 * QuestionListAdapter shares, and is called from onCreate, onResume and pull-down. Tapping a row
 * stores that row's flows and practice flags through SPUtil and opens PracticeExamActivity. A long
 * press asks for confirmation, then calls deleteFavourExam and removes the row locally. Because
 * the adapter reads the activity's list field, replacements and removals show after
 * notifyDataSetChanged.
 */
package com.dorvonor.nj.iyikao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.dorvonor.nj.iyikao.bean.DelSubjectFavourExam;
import com.dorvonor.nj.iyikao.bean.FavourSpecialtySubjectExamUserList;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class QuestionCollectActivity extends BaseChildActivity {
    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.listView)
    PullToRefreshListView mRefreshListView;
    @Bind(R.id.iv_share)
    ImageView mIvShare;
    private ListView mListView;
    private AQuery fragmentQuery;
    private QuestionListAdapter mQuestionListAdapter;
    /**
     * Rows on screen: null before the first successful load, replaced on reload, extended on
     * pull-up and shortened by delete.
     */
    private List<FavourSpecialtySubjectExamUserList.FavourSpecialtySubjectEUListBean> mFavourExamSubjectList;
    private int pageIndex = 1;
    /**
     * Only used in the has-more check; the request URL hard-codes pageSize=10.
     */
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentQuery = new AQuery(this);
        setContentView(R.layout.activity_question_collect);
        ButterKnife.bind(this);
        // Must run before initEvent, which registers its listeners on mListView.
        initView();
        initData(-1);
        initEvent();
        mCommonTitle.setText("题目收藏");

    }

    private void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position includes the pull-to-refresh header row
                String subjectFlow = mFavourExamSubjectList.get(position - 1).getSubjectFlow();
                String examSoluFlow = mFavourExamSubjectList.get(position - 1).getExamSoluFlow();
                int favourExamCount = mFavourExamSubjectList.get(position - 1).getFavourExamCount();
                // The chosen group's two flows, examWrong "0", examFavour "1" and favourExamCount
                // as a string under dataCount are saved through SPUtil before the practice screen
                // starts; only isPractice and type travel in the intent.
                SPUtil.put(QuestionCollectActivity.this, "examSoluFlow", examSoluFlow);
                SPUtil.put(QuestionCollectActivity.this, "subjectFlow", subjectFlow);
                SPUtil.put(QuestionCollectActivity.this, "examWrong", "0");
                SPUtil.put(QuestionCollectActivity.this, "examFavour", "1");
                SPUtil.put(QuestionCollectActivity.this, "dataCount", favourExamCount + "");
                Intent intent = new Intent(QuestionCollectActivity.this, PracticeExamActivity.class);
                intent.putExtra("isPractice", true);
                intent.putExtra("type", "mocked");
                startActivity(intent);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Read before the dialog opens, so the confirm button acts on the row that was
                // pressed; the position is shifted by the header row, as in the click handler.
                final String subjectFlow = mFavourExamSubjectList.get(position - 1).getSubjectFlow();
                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionCollectActivity.this);
                builder.setMessage("是否删除该记录？ ");
                // Not cancelable, so the dialog closes only through one of its two buttons.
                builder.setCancelable(false);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row is removed locally at once, without waiting for the server
                        // reply; deleteFavourExam's callback only shows a toast.
                        deleteFavourExam(subjectFlow);
                        mFavourExamSubjectList.remove(position - 1);
                        mQuestionListAdapter.notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                // Returning true consumes the long press, so the item-click listener does not fire
                // as well.
                return true;
            }
        });
        // Pull-down reloads page 1 through initData(-1); the pull-up handler requests nothing.
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    /**
     * Sends the delete request for subjectFlow with the stored userFlow. Its reply drives only the
     * uuid check and a toast, because the caller has already removed the row.
     */
    private void deleteFavourExam(String subjectFlow) {
        String url = "http://app.exam-service.example/V1.0.0.37//api/DelSubjectFavourExam?userFlow=" + SPUtil.getString(this, "userFlow")
                + "&subjectFlow=" + subjectFlow;
        AjaxCallback<DelSubjectFavourExam> callback = new AjaxCallback<DelSubjectFavourExam>() {
            @Override
            public void callback(String url, DelSubjectFavourExam responseData, AjaxStatus status) {
                // Success requires resultId "200". On failure the server's resultType is shown
                // when a body was parsed, and a fixed failure message otherwise.
                if (responseData != null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(QuestionCollectActivity.this, "uuuid"))) {
                        exit();
                    }
                    Toast.makeText(QuestionCollectActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                } else {
                    if (responseData != null) {
                        Toast.makeText(QuestionCollectActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(QuestionCollectActivity.this, "删除失败", Toast.LENGTH_LONG).show();
                    }

                }
            }
        };
        callback.url(url).type(DelSubjectFavourExam.class);
        fragmentQuery.progress(Utils.createMyDialog(QuestionCollectActivity.this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    private void initView() {
        mListView = mRefreshListView.getRefreshableView();
    }

    /**
     * Uses the same paging scheme as the purchase list: a negative mode restarts at page 1,
     * otherwise pageIndex advances. The URL also sends the stored isPayMember value.
     */
    private void initData(final int mode) {
        if (mode < 0) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        String url = "http://app.exam-service.example/V1.0.0.37//api/FavourSpecialtySubjectExamUserList?userFlow=" + SPUtil.getString(this, "userFlow")
                + "&pageIndex=" + pageIndex + "&pageSize=10&isPayMember=" + SPUtil.getString(this, "isPayMember");
        AjaxCallback<FavourSpecialtySubjectExamUserList> callback = new AjaxCallback<FavourSpecialtySubjectExamUserList>() {
            @Override
            public void callback(String url, FavourSpecialtySubjectExamUserList responseData, AjaxStatus status) {
                // Runs before any branch, so the refresh indicator never stays spinning after a
                // failure.
                mRefreshListView.onRefreshComplete();
                if (responseData != null && responseData.getResultId().equals("200")) {
                    // A non-null uuid that differs from the value stored under "uuuid" calls the
                    // inherited exit(); the list is still updated afterwards.
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(QuestionCollectActivity.this, "uuuid"))) {
                        exit();
                    }
                    if (mode < 0) {
                        mFavourExamSubjectList = responseData.getFavourSpecialtySubjectEUList();
                    } else {
                        // Appends on pull-up, which requires an earlier successful page-1 load to
                        // have set the list.
                        mFavourExamSubjectList.addAll(responseData.getFavourSpecialtySubjectEUList());

                    }

                    // With dataCount 15, page 1 gives 15 > 10, so both directions stay enabled;
                    // page 2 gives 15 > 20, which is false, so only pull-down remains.
                    if (responseData.getDataCount() > pageSize * pageIndex) {
                        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // Created once with the first list; later loads only notify it, which works
                    // because getCount and getView read mFavourExamSubjectList.
                    if (mQuestionListAdapter == null) {
                        mQuestionListAdapter = new QuestionListAdapter(mFavourExamSubjectList);
                        mRefreshListView.setAdapter(mQuestionListAdapter);
                    } else {
                        mQuestionListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Rolls back a failed next-page request, so pageIndex again names the last
                    // page loaded.
                    if (mode >= 0) pageIndex--;
                    if (responseData != null) {
                        Toast.makeText(QuestionCollectActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(QuestionCollectActivity.this, "同步失败", Toast.LENGTH_LONG).show();
                    }

                }
            }
        };
        callback.url(url).type(FavourSpecialtySubjectExamUserList.class);
        fragmentQuery.progress(Utils.createMyDialog(QuestionCollectActivity.this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    @Override
    public void onResume() {
        // Reloads page 1 and resets paging every time the screen returns, e.g. after
        // PracticeExamActivity; on first start this follows the load made in onCreate.
        super.onResume();
        initData(-1);
    }

    class QuestionListAdapter extends BaseAdapter {
        private List<FavourSpecialtySubjectExamUserList.FavourSpecialtySubjectEUListBean> mItems;

        public QuestionListAdapter(List<FavourSpecialtySubjectExamUserList.FavourSpecialtySubjectEUListBean> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            // Reads the activity's list rather than mItems, so it returns 0 until the first load
            // succeeds.
            return mFavourExamSubjectList == null ? 0 : mFavourExamSubjectList.size();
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
            // Views are looked up only when a row is first inflated, then kept in a ViewHolder tag
            // for recycled rows.
            if (convertView == null) {
                ViewHolder holdler = new ViewHolder();
                convertView = View.inflate(QuestionCollectActivity.this, R.layout.item_question_collect, null);
                holdler.tvName = (TextView) convertView.findViewById(R.id.tv_question_name);
                holdler.tvCount = (TextView) convertView.findViewById(R.id.tv_question_count);
                holdler.ivIcon = (ImageView) convertView.findViewById(R.id.iv_question_collect_icon);
                convertView.setTag(holdler);
            }
            ViewHolder holdler = (ViewHolder) convertView.getTag();
            // The count is made into a string with + "" so setText receives text rather than an
            // int resource id.
            holdler.tvCount.setText(mFavourExamSubjectList.get(position).getFavourExamCount() + "");
            holdler.tvName.setText(mFavourExamSubjectList.get(position).getExamSoluName());
            // Picasso loads the icon only when the image URL is non-empty.
            if (!mFavourExamSubjectList.get(position).getSpecialtyImg().equals("")) {
                Picasso.with(QuestionCollectActivity.this).load(mFavourExamSubjectList.get(position).getSpecialtyImg()).into(holdler.ivIcon);
            }


            return convertView;
        }

        class ViewHolder {

            TextView tvName;
            TextView tvCount;
            ImageView ivIcon;
        }
    }
}
