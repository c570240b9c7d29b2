/*
 * Shows a discussion topic passed in the Intent along with its paged list of replies, and lets the
 * user post a reply, answer a specific user, or delete their own reply. initData fetches one page
 * and either replaces or extends mReplyList, which the inner adapter reads directly by position.
 * The pull-to-refresh listener drives initData: -1 asks for page one and 1 asks for the next page.
 * A row's reply button stores the target user in mReplyUserFlow, which onClick passes to sendTalk.
 * A successful send clears that target and reloads from page one.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.ExamNoteReplayList;
import com.dorvonor.nj.iyikao.bean.SaveExamNoteReplay;
import com.dorvonor.nj.iyikao.utils.CircleTransform;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

/**
 * 类描述:话题讨论的界面
 */
public class TalkAboutActivity extends BaseChildActivity {

    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.tv_talk_content)
    TextView mTvTalkContent;
    @Bind(R.id.listView)
    PullToRefreshListView mRefreshListView;
    @Bind(R.id.et_talk)
    EditText mEtTalk;
    @Bind(R.id.iv_talk)
    ImageView mIvTalk;



    //请求网络的帮助类
    private AQuery fragmentQuery;
    /**
     * Read from the Intent's "questionFlow" extra and sent as examFlow with both the list request
     * and the save request.
     */
    private String mExamFlow;
    /**
     * Replies currently shown. A page-one load replaces the whole list, later pages are appended,
     * and the adapter indexes into it by row position.
     */
    private List<ExamNoteReplayList.ReplyListBean> mReplyList;
    /**
     * Created on the first successful load. Later loads only call notifyDataSetChanged on it.
     */
    private TalklAdapter mTalklAdapter;
    /**
     * userFlow of the person being answered. A null or empty value means sendTalk posts a plain
     * reply to the topic.
     */
    private String mReplyUserFlow;
    /**
     * 1-based number of the page last requested. It changes before the request is sent and is
     * rolled back when a next-page load fails.
     */
    private int pageIndex = 1;
    private int pageSize = 10;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk);
        // Must follow setContentView, because binding looks the views up in the layout that has
        // just been inflated.
        ButterKnife.bind(this);

        //设置标题
        mCommonTitle.setText("参与讨论");

        //请求帮助类
        fragmentQuery = new AQuery(this);

        //得到数据
        Intent intent = getIntent();
        String content = intent.getStringExtra("content");
        //显示话题内容
        mTvTalkContent.setText(content);
        mExamFlow = intent.getStringExtra("questionFlow");

        //请求网络，加载回复列表
        initData(-1);

        //初始化事件
        initEvent();

    }

    /**
     * OnRefreshListener2 keeps the two gestures apart: pulling down reloads from page one, and
     * pulling up asks for the following page. Pull-up is only possible while initData has set the
     * mode to BOTH.
     */
    private void initEvent() {
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(-1);
            }

            @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(1);
            }
        });
    }

    /**
     * A negative pageDirection resets to page one, and any other value advances one page. Example:
     * after two loaded pages pageIndex is 2. A pull-up makes it 3 and requests pageIndex=3; if
     * that load fails, the else branch puts it back to 2.
     */
    private void initData(final int pageDirection) {
        if (pageDirection < 0) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        // The page size and the page index both go into the query, so the server returns rows
        // pageSize*(pageIndex-1)+1 through pageSize*pageIndex of the reply list.
        String url = "http://api.exam-portal.example/V1.0.0.37//api/ExamNoteReplayList?userFlow=" + SPUtil.getString(this, "userFlow") + "&examFlow=" + mExamFlow + "&pageSize=" + pageSize + "&pageIndex=" + pageIndex;
        AjaxCallback<ExamNoteReplayList> callback = new AjaxCallback<ExamNoteReplayList>() {

            @Override public void callback(String url, ExamNoteReplayList responseData, AjaxStatus status) {
                // Runs before any result check, so the refresh indicator stops on success and on
                // failure alike.
                mRefreshListView.onRefreshComplete();
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    // exit() is called when the server's uuid differs from the value stored under
                    // "uuuid".
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(TalkAboutActivity.this, "uuuid"))) {
                        exit();
                    }
                    // An append relies on mReplyList having been set by an earlier page-one load.
                    if (pageDirection < 0) {
                        mReplyList = responseData.getReplyList();
                    } else {
                        mReplyList.addAll(responseData.getReplyList());
                    }

                    // Pull-up stays enabled only while the total count exceeds the rows loaded so
                    // far. Example with dataCount 25 and pageSize 10: page 1 gives 25>10, so BOTH;
                    // page 2 gives 25>20, so BOTH; page 3 gives 25>30, which is false, so only
                    // pull-down remains.
                    if (responseData.getDataCount() > pageSize * pageIndex) {
                        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    // The adapter reads the mReplyList field on each call, so even after a
                    // page-one load swaps in a new list object, a notify is enough.
                    if (mTalklAdapter == null) {
                        mTalklAdapter = new TalklAdapter();
                        mRefreshListView.setAdapter(mTalklAdapter);
                    } else {
                        mTalklAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A page-one reload leaves pageIndex at 1. A next-page failure undoes its
                    // increment so the next pull-up retries the same page.
                    if (pageDirection >= 0) pageIndex--;
                    if (responseData != null) {
                        Toast.makeText(TalkAboutActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(TalkAboutActivity.this, "加载数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }

        };
        callback.url(url).type(ExamNoteReplayList.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t)
                .ajax(app.createNoHead(callback));
    }

    /**
     * Posts the text in mEtTalk, aimed at mReplyUserFlow when a row's reply button has set it.
     */
    @OnClick(R.id.iv_talk)
    public void onClick() {
        sendTalk(mReplyUserFlow);
    }


    /**
     * Builds rows straight from mReplyList by position. getCount returns 0 while the list is still
     * null, that is, before the first successful load.
     */
    class TalklAdapter extends BaseAdapter {

        @Override public int getCount() {
            return mReplyList == null?0:mReplyList.size();
        }

        @Override public Object getItem(int position) {
            return null;
        }

        @Override public long getItemId(int position) {
            return 0;
        }

        @Override public View getView(final int position, View convertView, ViewGroup parent) {

            //优化listview
            if (convertView == null) {
                // The holder caches the row's child views in the row's tag, so recycled rows skip
                // the findViewById calls.
                ViewHoler holdler = new ViewHoler();
                convertView = View.inflate(TalkAboutActivity.this, R.layout.item_talk_list, null);
                holdler.mTv_nickname = (TextView) convertView.findViewById(R.id.tv_item_nickname);
                holdler.mTv_time = (TextView) convertView.findViewById(R.id.tv_item_time);
                holdler.mTv_content = (TextView) convertView.findViewById(R.id.tv_item_content);
                holdler.mTv_delete = (TextView) convertView.findViewById(R.id.tv_item_delete);
                holdler.mIv_photo = (ImageView) convertView.findViewById(R.id.iv_item_photo);
                convertView.setTag(holdler);
            }
            ViewHoler holdler = (ViewHoler) convertView.getTag();
            holdler.mTv_nickname.setText(mReplyList.get(position).getNickName());
            holdler.mTv_time.setText(mReplyList.get(position).getReplyTime());
            // An empty replyUserFlow marks a reply to the topic itself. Otherwise the content is
            // prefixed with the nickname of the user being answered.
            if (mReplyList.get(position).getReplyUserFlow().equals("")) {
                holdler.mTv_content.setText(mReplyList.get(position).getReplyContent());
            } else {
                holdler.mTv_content.setText("回复" + mReplyList.get(position).getReplyNickName() + ":" + mReplyList.get(position).getReplyContent());
            }
            // isReply 0 labels the button for replying and any other value labels it for deleting.
            // The click listener below branches on the same test.
            holdler.mTv_delete.setText(mReplyList.get(position).getIsReply() == 0?"回复":"删除");
            // An empty image URL shows the default head. Otherwise Picasso loads the image into
            // the photo view, showing the same head as a placeholder and cropping the picture to a
            // circle.
            if (!mReplyList.get(position).getImg().equals("")) {
                Picasso.with(TalkAboutActivity.this).load(mReplyList.get(position).getImg()).placeholder(R.mipmap.head).transform(new CircleTransform()).into(holdler.mIv_photo);
            } else {
                holdler.mIv_photo.setImageResource(R.mipmap.head);
            }
            // The listener is set again on every getView call, so a recycled row always acts on
            // its current position.
            holdler.mTv_delete.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (mReplyList.get(position).getIsReply() == 0) {
                        // Brings up the keyboard, then remembers whose reply this is and shows
                        // that name in the input hint for the next send.
                        toggleInput();
                        mReplyUserFlow = mReplyList.get(position).getUserFlow();
                        mEtTalk.setHint("回复:" + mReplyList.get(position).getNickName());
                    } else {
                        //调用删除接口
                        delExamNoteReplay(mReplyList.get(position).getExamNoteReplyFlow());
                        // The row is dropped locally as soon as the delete request is issued,
                        // without waiting for the server's answer.
                        mReplyList.remove(position);
                        //刷新listview
                        mTalklAdapter.notifyDataSetChanged();

                    }

                }
            });
            return convertView;
        }

        class ViewHoler {
            TextView mTv_nickname, mTv_time, mTv_content, mTv_delete;
            ImageView mIv_photo;
        }
    }

    private void toggleInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
        // HIDE_NOT_ALWAYS only affects the hiding case.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * replyUserFlow is captured when the request starts, so the success branch tests the value
     * that was sent, even if mReplyUserFlow has changed since. After a success the list is
     * reloaded from page one and the input is cleared.
     */
    private void sendTalk(final String replyUserFlow) {
        AjaxCallback<SaveExamNoteReplay> callback = new AjaxCallback<SaveExamNoteReplay>() {
            @Override public void callback(String url, SaveExamNoteReplay responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    if (replyUserFlow != null && !replyUserFlow.equals("")) {
                        mReplyUserFlow = "";
                        mEtTalk.setHint("");
                        Toast.makeText(TalkAboutActivity.this, "回复成功", Toast.LENGTH_LONG).show();
                    } else {
                        if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(TalkAboutActivity.this, "uuuid"))) {
                            exit();
                        }
                        Toast.makeText(TalkAboutActivity.this, "讨论成功", Toast.LENGTH_LONG).show();
                    }

                    // Resets to page one so the new reply shows up in a fresh list.
                    initData(-1);
                    mEtTalk.setText("");
                } else {
                    if (responseData != null) {
                        Toast.makeText(TalkAboutActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(TalkAboutActivity.this, "讨论失败", Toast.LENGTH_LONG).show();
                    }
                }
            }

        };
        //保存用户试题笔记回复
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("examFlow", mExamFlow);
        params.put("replyContent", mEtTalk.getText().toString().trim());
        //replyUserFlow	是	要回复的用户userFlow  如果为”空“，则为普通回复，反之，替换为要回复的那个人的userFlow
        params.put("replyUserFlow", replyUserFlow == null?"":replyUserFlow);
        // Unlike the list and delete calls, this goes out as a POST with the map as form
        // parameters.
        callback.url("http://api.exam-portal.example/V1.0.0.37//api/SaveExamNoteReplay").type(SaveExamNoteReplay.class).method(AQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);

    }

    /**
     * The response is parsed as ExamNoteReplayList but only its result code, uuid and message are
     * used. The list is not touched here, because the row was already removed.
     */
    private void delExamNoteReplay(String examNoteReplyFlow) {
        String url = "http://api.exam-portal.example/V1.0.0.37//api/DelExamNoteReplay?examNoteReplyFlow=" + examNoteReplyFlow;
        AjaxCallback<ExamNoteReplayList> callback = new AjaxCallback<ExamNoteReplayList>() {

            @Override public void callback(String url, ExamNoteReplayList responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(TalkAboutActivity.this, "uuuid"))) {
                        exit();
                    }
                    Toast.makeText(TalkAboutActivity.this, "删除成功", Toast.LENGTH_LONG).show();

                } else {
                    if (responseData != null) {
                        Toast.makeText(TalkAboutActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(TalkAboutActivity.this, "删除失败", Toast.LENGTH_LONG).show();
                    }
                }
            }

        };
        callback.url(url).type(ExamNoteReplayList.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t)
                .ajax(app.createNoHead(callback));
    }
}
