/*
 * Shows the user's wrong-answer records as a paged pull-to-refresh list fetched from the exam API;
 * a tap opens practice on a record and a long press deletes it. initData builds the request from
 * the saved user id and the page index, and its callback either replaces the list (refresh) or
 * appends to it (load more). It then picks the pull mode from the total count and creates the
 * adapter once or refreshes it. mSpecialtySubjectWrongList is the shared state read by the
 * callbacks, the click handlers and the adapter's rows. Both network callbacks compare the
 * returned uuid with the stored "uuuid" and offer re-login or exit when they differ.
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
import com.dorvonor.nj.iyikao.LoginActivity;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.DelSubjectWrongExam;
import com.dorvonor.nj.iyikao.bean.SpecialtySubjectExamWrongList;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ErrorQuestionsActivity extends BaseChildActivity {

    /**
     * Pull-to-refresh wrapper bound by the ViewBinder; its inner ListView is kept in mListView for
     * click handling.
     */
    @Bind(R.id.listView)
    PullToRefreshListView mRefreshableView;
    @Bind(R.id.iv_share)
    ImageView mIvShare;

    private ErrorQuestionAdapter mErrorQuestionAdapter;
    /**
     * Rows currently shown; null until the first successful load, which getCount treats as an
     * empty list.
     */
    private List<SpecialtySubjectExamWrongList.SpecialtySubjectWrongListBean> mSpecialtySubjectWrongList;
    private ListView mListView;
    /**
     * One-based index of the last page requested; reset to 1 on refresh and incremented before
     * each load-more request.
     */
    private int pageIndex = 1;
    /**
     * Used only in the more-pages check; the request URL writes 10 directly, so the two must be
     * changed together.
     */
    private int pageSize = 10;
    private AQuery fragmentQuery;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_error);
        ButterKnife.bind(this);
        TextView title = (TextView) findViewById(R.id.common_title);
        fragmentQuery = new AQuery(this);
        title.setText("我的错题");
        // The first load runs as a refresh from page 1; the response arrives later, and its
        // callback attaches the adapter.
        initData(-1);
        mListView = mRefreshableView.getRefreshableView();
        initEvent();
        // Saves the launching intent's isEveryday flag (false when absent) into preferences.
        SPUtil.put(this,"isEveryday",getIntent().getBooleanExtra("isEveryday",false));
    }

    private void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh list has a header row, so list positions are offset by one
                String subjectFlow = mSpecialtySubjectWrongList.get(position - 1).getSubjectFlow();
                // Before opening practice, the chosen record's subjectFlow and examSoluFlow, its
                // wrong count and the examWrong/examFavour flags are written to preferences. The
                // intent itself carries only isPractice, wrong and type.
                SPUtil.put(ErrorQuestionsActivity.this, "subjectFlow", subjectFlow);
                SPUtil.put(ErrorQuestionsActivity.this, "examWrong", "1");
                SPUtil.put(ErrorQuestionsActivity.this, "examFavour", "1");
                SPUtil.put(ErrorQuestionsActivity.this, "examSoluFlow", mSpecialtySubjectWrongList.get(position - 1).getExamSoluFlow());
                int wrongCount = mSpecialtySubjectWrongList.get(position - 1).getWrongCount();
                // The count is stored as text, e.g. 7 becomes "7".
                SPUtil.put(ErrorQuestionsActivity.this, "dataCount", wrongCount + "");
                Intent intent = new Intent(ErrorQuestionsActivity.this, PracticeExamActivity.class);
                intent.putExtra("isPractice", true);
                intent.putExtra("wrong",true);
                intent.putExtra("type","mocked");
                ErrorQuestionsActivity.this.startActivity(intent);
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
               // Captured before the dialog opens, so the confirm handler deletes the record that
               // was long-pressed.
               final String subjectFlow = mSpecialtySubjectWrongList.get(position - 1).getSubjectFlow();
                AlertDialog.Builder builder = new AlertDialog.Builder(ErrorQuestionsActivity.this);
                builder.setMessage("是否删除该记录？ ");
                builder.setCancelable(false);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row is removed from the list and redrawn right away, without waiting
                        // for the delete response.
                        deleteWrongExam(subjectFlow);
                        mSpecialtySubjectWrongList.remove(position - 1);
                        mErrorQuestionAdapter.notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }

        });

        mRefreshableView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page 1 and replaces the list.
                initData(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests the next page and appends it.
                initData(1);
            }
        });
    }

    /**
     * Sends a delete request for the given subjectFlow under the saved userFlow, shows a progress
     * dialog while it runs, and reports the result with a toast.
     */
    private void deleteWrongExam(String subjectFlow) {
        String url = "http://app.exam-portal.example/V1.0.0.37//api/DelSubjectWrongExam?"
                + "userFlow=" + SPUtil.getString(this, "userFlow")
                +"&subjectFlow="+ subjectFlow;

        AjaxCallback<DelSubjectWrongExam> cb = new AjaxCallback<DelSubjectWrongExam>() {

            @Override
            public void callback(String url, DelSubjectWrongExam object, AjaxStatus status) {
                // A null object means the request or parsing failed, which gives the "删除失败" toast.
                if (object != null) {
                    if (object.getResultId().equals("200")) {
                    // a different session id means the account was logged in on another device
                    if (object.getUuid() != null && !object.getUuid().equals(SPUtil.getString(ErrorQuestionsActivity.this,"uuuid"))) {
                        // The positive button opens LoginActivity and the negative one calls
                        // app.exit(); the success toast below is shown either way.
                        Utils.createAlertDialog(ErrorQuestionsActivity.this, "提示", "您的账号在其他终端登录，是否重新登陆", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(ErrorQuestionsActivity.this, LoginActivity.class));
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                app.exit();
                            }
                        });

                    }
                    Toast.makeText(ErrorQuestionsActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                } else{
                        // For a non-200 resultId, the server's resultType text is shown as the
                        // message.
                        Toast.makeText(ErrorQuestionsActivity.this,  object.getResultType(), Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(ErrorQuestionsActivity.this, "删除失败", Toast.LENGTH_LONG).show();
                }
            }

        };
        cb.url(url).type(DelSubjectWrongExam.class);
        fragmentQuery.progress(Utils.createMyDialog(ErrorQuestionsActivity.this, "加载中...")).transformer(t).ajax(app.createNoHead(cb));
    }

    /**
     * A negative model refreshes from page 1; any other value loads the page after pageIndex. The
     * callback uses the same sign to decide whether to replace or append.
     */
    private void initData(int model) {

        if (model < 0) {
            pageIndex = 1;
        } else {
            pageIndex += 1;
        }
        String url = "http://app.exam-portal.example/V1.0.0.37//api/SpecialtySubjectExamWrongList?"
                + "userFlow=" + SPUtil.getString(this, "userFlow")
                + "&pageIndex=" + pageIndex
                + "&pageSize=" + 10
                + "&isPayMember=" + SPUtil.getString(this, "isPayMember");
        AjaxCallback<SpecialtySubjectExamWrongList> cb = new AjaxCallback<SpecialtySubjectExamWrongList>() {
            @Override
            public void callback(String url, SpecialtySubjectExamWrongList object, AjaxStatus status) {
                // The pull indicator is stopped first, so it ends whether or not the response is
                // usable.
                mRefreshableView.onRefreshComplete();
                if (object != null) {
                    if (object.getResultId().equals("200")) {
                        if (object.getUuid() != null){
                        if (!(object.getUuid().equals(SPUtil.getString(ErrorQuestionsActivity.this,"uuuid")))) {
                            Utils.createAlertDialog(ErrorQuestionsActivity.this, "提示", "您的账号在其他终端登录，是否重新登陆", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(ErrorQuestionsActivity.this, LoginActivity.class));
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    app.exit();
                                }
                            });
                        }
                    }
                    // A refresh takes the server's list as the new backing list; load more appends
                    // to the existing one, which an earlier successful load has already set.
                    if (model < 0) {
                        mSpecialtySubjectWrongList = object.getSpecialtySubjectWrongList();
                    } else {
                        mSpecialtySubjectWrongList.addAll(object.getSpecialtySubjectWrongList());
                    }
                    // Pull-up stays enabled only while rows remain on the server. With dataCount
                    // 25 at page 2, 25 > 20 gives BOTH; at page 3, 25 > 30 is false, so only
                    // pull-down remains.
                    if (object.getDataCount() > pageSize * pageIndex) {
                        mRefreshableView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mRefreshableView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // The adapter is created on the first successful load; later loads only notify
                    // it, because it reads the activity's list field.
                    if (mErrorQuestionAdapter == null) {
                        mErrorQuestionAdapter = new ErrorQuestionAdapter(mSpecialtySubjectWrongList);
                        mRefreshableView.setAdapter(mErrorQuestionAdapter);
                    } else {
                        mErrorQuestionAdapter.notifyDataSetChanged();
                    }

                } else {
                    Toast.makeText(ErrorQuestionsActivity.this, object.getResultType(), Toast.LENGTH_LONG).show();
                }
            } else{
                // A null object means the request or parsing failed.
                Toast.makeText(ErrorQuestionsActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
            }
        }

    }

    ;
        cb.url(url).type(SpecialtySubjectExamWrongList .class);
        fragmentQuery.progress(Utils.createMyDialog(ErrorQuestionsActivity.this, "加载中...")).transformer(t).ajax(app.createNoHead(cb));
}

    /**
     * Row adapter for the wrong-answer list; each row shows the wrong count, the exam name, the
     * latest exam time and an icon.
     */
    class ErrorQuestionAdapter extends BaseAdapter {

        private List<SpecialtySubjectExamWrongList.SpecialtySubjectWrongListBean> mItems;

        public ErrorQuestionAdapter(List<SpecialtySubjectExamWrongList.SpecialtySubjectWrongListBean> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            // Counts the activity's mSpecialtySubjectWrongList rather than mItems, so a list
            // replaced on refresh is picked up after notifyDataSetChanged.
            return mSpecialtySubjectWrongList == null ? 0 : mSpecialtySubjectWrongList.size();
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
            // A row is inflated and its views looked up only when no recycled view is supplied;
            // recycled rows reuse the holder stored in the tag.
            if (convertView == null) {
                holdler = new ViewHoler();
                convertView = View.inflate(ErrorQuestionsActivity.this, R.layout.item_error_question, null);
                holdler.mTv_examCount = (TextView) convertView.findViewById(R.id.tv_error_question_count);
                holdler.mTv_name = (TextView) convertView.findViewById(R.id.tv_error_question_name);
                holdler.mTv_time = (TextView) convertView.findViewById(R.id.tv_error_question_time);
                holdler.mIv_icon = (ImageView) convertView.findViewById(R.id.iv_error_question);
                convertView.setTag(holdler);
            }
            holdler = (ViewHoler) convertView.getTag();
            holdler.mTv_examCount.setText(mSpecialtySubjectWrongList.get(position).getWrongCount() + "");
            holdler.mTv_name.setText(mSpecialtySubjectWrongList.get(position).getExamSoluName());
            holdler.mTv_time.setText("最近考试时间： " + mSpecialtySubjectWrongList.get(position).getLatestExamTime());
            // Picasso loads the icon asynchronously from the record's specialtyImg into the
            // holder's ImageView, and every bind of a recycled row starts a new load.
            Picasso.with(ErrorQuestionsActivity.this).load(mSpecialtySubjectWrongList.get(position).getSpecialtyImg()).into(holdler.mIv_icon);
            return convertView;
        }

        class ViewHoler {
            TextView mTv_examCount, mTv_name, mTv_time;
            ImageView mIv_icon;
        }
    }

}
