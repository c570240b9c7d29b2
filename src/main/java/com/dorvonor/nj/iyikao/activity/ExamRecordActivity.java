/*
 * Shows the user's exam results as a paged pull-to-refresh list loaded from the server, and lets
 * the user open a result or delete one or all records. onCreate binds the views and loads page 1,
 * and onResume loads page 1 again. Pulling down reloads page 1 and pulling up appends the next
 * page, both through initData. mExamResultList is the shared state: network callbacks replace or
 * extend it, the adapter reads it directly, and the click and delete handlers index into it.
 * Deletions remove entries locally and then post their ids through examResultState.
 */
package com.dorvonor.nj.iyikao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.ExamResultList;
import com.dorvonor.nj.iyikao.bean.ExamResultState;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExamRecordActivity extends BaseChildActivity {
    @Bind(R.id.common_title)
    TextView mCommonTitle;//标题
    @Bind(R.id.listView)
    PullToRefreshListView mRefreshView;//试卷列表
    @Bind(R.id.iv_common_delete)
    ImageView mIvCommonDelete;//删除按钮
    /**
     * One-based page number. A refresh resets it to 1, a load-more raises it before the request,
     * and a failed load-more lowers it again.
     */
    private int pageIndex = 1;//页码
    /**
     * Used only to decide whether more pages exist. The request URL writes pageSize=10 as a
     * literal, so this check assumes the same value.
     */
    private int pageSize = 10;//页面个数
    /**
     * Stays null until the first successful load. A refresh replaces it, a load-more appends to
     * it, and deletions remove entries from it.
     */
    private List<ExamResultList.ExamResultListBean> mExamResultList;//试卷列表bean
    private ListView mListView;//试卷列表视图
    private ExamRecordAapter mExamRecordAapter;//adpter
    /**
     * Bound to this activity and reused for every request, carrying the progress dialog set before
     * each call.
     */
    private AQuery fragmentQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_record);


        fragmentQuery = new AQuery(this);
        // Must run before mCommonTitle and mRefreshView are used on the lines below.
        ButterKnife.bind(this);
        // The request is asynchronous, so its callback runs after mListView and the listeners are
        // set up below.
        initData(-1);
        mCommonTitle.setText("考试记录");
        // Listeners are attached to the inner ListView that PullToRefreshListView wraps.
        mListView = mRefreshView.getRefreshableView();
        initEvent();
    }

    private void initEvent() {
        //试卷列表点击监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The inner ListView carries the pull-to-refresh header as its first row, so
                // tapped position 1 maps to list index 0.
                String resultFlow = mExamResultList.get(position - 1).getExamResultFlow();
                String examSoluFlow = mExamResultList.get(position - 1).getExamSoluFlow();
                String isFavour = mExamResultList.get(position - 1).getIsFavour();
                String examSpName = mExamResultList.get(position - 1).getExamSpName();
                // The title and the two flow ids go into shared preferences under these keys, in
                // addition to the intent extras added below.
                SPUtil.put(ExamRecordActivity.this, "ExamLibraryListTitle", examSpName);
                SPUtil.put(ExamRecordActivity.this, "resultFlow", resultFlow);
                Log.e("ExamRecordActivity", resultFlow);
                SPUtil.put(ExamRecordActivity.this, "examSoluFlow", examSoluFlow);
                Intent intent = new Intent(ExamRecordActivity.this, ExamResultActivity.class);
                String correctRate = mExamResultList.get(position - 1).getCorrectRate();
                // correctRate arrives as a fraction string. For example, "0.85" becomes 0.85 and
                // the percent format turns it into "85%". A non-numeric string makes
                // Double.valueOf throw NumberFormatException.
                Double aDouble = Double.valueOf(correctRate);
                NumberFormat percentInstance = NumberFormat.getPercentInstance();
                String format = percentInstance.format(aDouble);
                intent.putExtra("endTime", mExamResultList.get(position - 1).getExamUseTime());
                intent.putExtra("correctRate", format);
                intent.putExtra("examName", mExamResultList.get(position - 1).getExamName());
                intent.putExtra("examType", mExamResultList.get(position - 1).getExamType());
                // The score is concatenated with an empty string so it is passed as a String
                // extra.
                intent.putExtra("score", mExamResultList.get(position - 1).getScore() + "");
                intent.putExtra("isFavour", isFavour);
                intent.putExtra("resultFlow", resultFlow);
                startActivity(intent);
                Log.d("ExamRecordActivity", "position:" + position);
            }
        });
        //试卷列表长按删除
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ExamRecordActivity.this);
                builder.setMessage("是否删除该记录？ ");
                // The dialog cannot be dismissed with back or an outside tap, only with its two
                // buttons.
                builder.setCancelable(false);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("ExamRecordActivity", "position:" + position);
                        String examResultFlow = mExamResultList.get(position - 1).getExamResultFlow();

                        StringBuffer sb = new StringBuffer();

                        sb.append(examResultFlow);
                        // A single-element array is sent, so one-record delete and delete-all use
                        // the same request.
                        String[] flows = new String[]{mExamResultList.get(position - 1).getExamResultFlow()};
                        // The row is removed before the server answers, and the callback does not
                        // restore it when deletion fails. Only the toast reports the outcome.
                        mExamResultList.remove(position - 1);
                        examResultState(flows);
                        String json = JSON.toJSONString(flows);

                        mExamRecordAapter.notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog ad = builder.create();
                ad.show();
                return true;
            }
        });
        //刷新监听
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(-1);
            }

            //上拉加载
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(1);
            }
        });
    }

    /**
     * 删除试卷
     *
     * @param flows
     */
    private void examResultState(String[] flows) {
        AjaxCallback<ExamResultState> cb = new AjaxCallback<ExamResultState>() {

            @Override
            public void callback(String url, ExamResultState responseData, AjaxStatus status) {
                // Success requires a non-null response with resultId "200". If the response
                // carries a uuid that differs from the stored "uuuid", exit() is called and the
                // success toast is still shown.
                if (responseData != null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null) {
                        if (!responseData.getUuid().equals(SPUtil.getString(ExamRecordActivity.this, "uuuid"))) {
                            exit();
                        }
                    }
                    Toast.makeText(ExamRecordActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                } else if (responseData != null) {
                    // A non-200 response shows the server's resultType text as the error message.
                    Toast.makeText(ExamRecordActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ExamRecordActivity.this, "删除失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        // An empty array sends no request and only shows a toast. This happens when delete-all
        // runs on a loaded but empty list.
        if (flows.length == 0) {
            Toast.makeText(this, "没有考试记录", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // The ids travel as one JSON array string in the examResultFlows form field, for
            // example ["a1","b2"], with examState set to 0.
            String jsonString = JSON.toJSONString(flows);
            Log.d("ExamRecordActivity", jsonString);
            Log.d("ExamRecordActivity", jsonString);
            map.put("examResultFlows", jsonString);
            map.put("examState", 0);

            cb.url("http://app.quizhost.example/V1.0.0.37//api/ExamResultState").type(ExamResultState.class).method(AQuery.METHOD_POST).params(map);
            // A progress dialog is attached for the duration of the POST.
            AQuery aQuery = fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t);
            aQuery.ajax(cb);

        }

    }

    /**
     * 请求数据
     *
     * @param mode
     */
    private void initData(final int mode) {
        // A negative mode means refresh from page 1. Any other value requests the next page: from
        // pageIndex 2, it requests page 3.
        if (mode < 0) {
            pageIndex = 1;
        } else {
            ++pageIndex;
        }
        // userFlow and isPayMember are read from shared preferences on every call, and examType is
        // fixed at 9.
        String url = "http://app.quizhost.example/V1.0.0.37//api/ExamResultList?userFlow=" + SPUtil.getString(this, "userFlow") + "&pageIndex=" + pageIndex + "&pageSize=10&examType=9&isPayMember=" + SPUtil.getString(this, "isPayMember");
        AjaxCallback<ExamResultList> cb = new AjaxCallback<ExamResultList>() {

            @Override
            public void callback(String url, ExamResultList result, AjaxStatus status) {
                // Called first so the refresh indicator stops on every outcome, including errors.
                mRefreshView.onRefreshComplete();
                if (result != null && result.getResultId().equals("200")) {
                    if (result.getUuid() != null) {
                        if (!result.getUuid().equals(SPUtil.getString(ExamRecordActivity.this, "uuuid"))) {
                            exit();
                        }
                    }
                    if (mode < 0) {
                        // A refresh takes the server's list object as is. Load-more appends to the
                        // list from an earlier successful load.
                        mExamResultList = result.getExamResultList();
                    } else {
                        mExamResultList.addAll(result.getExamResultList());
                    }
                    // Pull-up stays enabled only while rows remain beyond the loaded pages. With
                    // dataCount 25, page 2 gives 25 > 20, so both directions stay on; page 3 gives
                    // 25 > 30, so only pull-down remains.
                    if (result.getDataCount() > pageSize * pageIndex) {
                        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // The adapter is created once. Later loads only notify it, because it reads
                    // mExamResultList itself and so sees a replaced list too.
                    if (mExamRecordAapter == null) {
                        mExamRecordAapter = new ExamRecordAapter(mExamResultList);
                        mRefreshView.setAdapter(mExamRecordAapter);
                    } else {
                        mExamRecordAapter.notifyDataSetChanged();
                    }
                } else if (result != null) {
                    // Rolls back the increment so the next pull-up requests the same page again.
                    if (mode >= 0) pageIndex--;
                    Toast.makeText(ExamRecordActivity.this, result.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    // A null result, such as a network or parse failure, gets the same rollback as
                    // a server error.
                    if (mode >= 0) pageIndex--;
                    Toast.makeText(ExamRecordActivity.this, "同步失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        cb.url(url).type(ExamResultList.class);
        AQuery aQuery = fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t);
        aQuery.ajax(app.createNoHead(cb));

    }

    //删除所有的试卷
    @OnClick(R.id.iv_common_delete)
    public void onClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否删除全部记录？ ");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArrayList<String> strings = new ArrayList<>();
                StringBuffer sb = new StringBuffer();
                // The list is null when no load has succeeded yet. In that case nothing is sent
                // and nothing is cleared.
                if (mExamResultList != null) {
                    String[] flows = new String[mExamResultList.size()];
                    // Collects every loaded record's flow id, which covers only the pages fetched
                    // so far.
                    for (int i = 0; i < mExamResultList.size(); i++) {
                        flows[i] = mExamResultList.get(i).getExamResultFlow();
                    }
                    examResultState(flows);
                    // Cleared before the server replies, as with the single delete.
                    mExamResultList.clear();
                    if (mExamRecordAapter != null) {
                        mExamRecordAapter.notifyDataSetChanged();
                    }
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog ad = builder.create();
        ad.show();//显示消息框


    }

    /**
     * Row data comes from the activity's mExamResultList rather than the list passed to the
     * constructor, so a refresh that replaces the field shows up after notifyDataSetChanged.
     */
    class ExamRecordAapter extends BaseAdapter {
        private List<ExamResultList.ExamResultListBean> mItems;//试卷列表

        public ExamRecordAapter(List<ExamResultList.ExamResultListBean> items) {
            this.mItems = items;

        }

        @Override
        public int getCount() {
            int count = 0;
            // Before the first successful load the list is empty, with zero rows.
            if (mExamResultList == null) {
                count = 0;
            } else {
                count = mExamResultList.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // The click handlers read mExamResultList directly, so nothing depends on getItem or
            // getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Child views are looked up once per inflated row and cached in a holder stored as the
            // view's tag. Recycled rows reuse that holder.
            if (convertView == null) {
                ViewHoler holdler = new ViewHoler();
                convertView = View.inflate(ExamRecordActivity.this, R.layout.item_exam_record, null);
                holdler.mTv_examCount = (TextView) convertView.findViewById(R.id.tv_exam_record_examcount);
                holdler.mTv_name = (TextView) convertView.findViewById(R.id.tv_exam_record_name);
                holdler.mTv_time = (TextView) convertView.findViewById(R.id.tv_exam_record_time);
                holdler.mTv_examTime = (TextView) convertView.findViewById(R.id.tv_exam_record_examtimes);
                holdler.mTv_examScore = (TextView) convertView.findViewById(R.id.tv_exam_record_examscore);
                holdler.mTv_score = (TextView) convertView.findViewById(R.id.tv_exam_record_score);//得分
                holdler.mIv_icon = (ImageView) convertView.findViewById(R.id.iv_exam_record);
                convertView.setTag(holdler);
            }
            ViewHoler holdler = (ViewHoler) convertView.getTag();
            holdler.mTv_examCount.setText("总题数：" + mExamResultList.get(position).getExamCount() + "题");
            holdler.mTv_score.setText(mExamResultList.get(position).getScore() + "分");
            holdler.mTv_examScore.setText("总分：" + mExamResultList.get(position).getExamScore() + "分");
            holdler.mTv_examTime.setText("考试时间：" + mExamResultList.get(position).getExamTimes() + "分钟");
            holdler.mTv_name.setText(mExamResultList.get(position).getExamSpName() + "-" + mExamResultList.get(position).getExamName());
            holdler.mTv_time.setText("交卷时间： " + mExamResultList.get(position).getExamTime());
            // Picasso loads the specialty image asynchronously. A recycled row's new request
            // replaces the pending one for the same ImageView.
            Picasso.with(ExamRecordActivity.this).load(mExamResultList.get(position).getSpecialtyImg()).into(holdler.mIv_icon);
            return convertView;
        }

        class ViewHoler {
            TextView mTv_examCount;//总试题数
            TextView mTv_examScore;//总分
            TextView mTv_examTime;//总考试时间
            TextView mTv_name;//专业名字
            TextView mTv_time;//交卷时间
            TextView mTv_score;//考试得分
            ImageView mIv_icon;//专业图

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the foreground. Each run resets to page 1, so
        // pages added by pull-up are replaced by the first page.
        initData(-1);
    }
}
