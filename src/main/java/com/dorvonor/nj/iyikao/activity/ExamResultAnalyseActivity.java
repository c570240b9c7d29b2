/*
 * Reviews, one at a time, the questions a user got wrong in one exam result, fetched from a web
 * API through AQuery. onCreate starts two requests: SyncQuestion fills mQuestionFlowsMap, and
 * ExamSubmitList fills mWrong and mCorrect and then loads the first wrong question. showQuestion
 * fetches one question by mWrong.get(titleFlag), fills the option list and answer text, and
 * requests that question's statistics. Swipes and the answer-card grid change titleFlag and call
 * showQuestion again. The wrong-book toggle, note, correction and discussion actions all act on
 * the question at mWrong.get(titleFlag). The share button saves a composed screenshot to external
 * storage and opens a share panel for it.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSONArray;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.adapter.ExamAnalyseAdpter;
import com.dorvonor.nj.iyikao.adapter.ExamAnalyseAnswerCardAdapter;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.ExamNote;
import com.dorvonor.nj.iyikao.bean.ExamSubmitList;
import com.dorvonor.nj.iyikao.bean.QuestionInfomutiplue;
import com.dorvonor.nj.iyikao.bean.QuestionStatistics;
import com.dorvonor.nj.iyikao.bean.QuestionflowList;
import com.dorvonor.nj.iyikao.bean.SaveExamNote;
import com.dorvonor.nj.iyikao.bean.SetWrong;
import com.dorvonor.nj.iyikao.bean.SubmitWrongQuestion;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.ShotUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.dorvonor.nj.iyikao.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:单选题解析activity
 */

public class ExamResultAnalyseActivity extends BaseChildActivity {
    /**
     * Views injected by ButterKnife.bind in onCreate; each is null until that call has run.
     */
    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.tv_exam_analyse_title)
    TextView mTvExamAnalyseTitle;
    @Bind(R.id.tv_exam_analyse_answer)
    TextView mTvExamAnalyseAnswer;
    @Bind(R.id.ll_exam_result_analyse_add_note)
    LinearLayout mLlExamResultAnalyseAddNote;
    @Bind(R.id.ll_exam_result_analyse_submit_wrong)
    LinearLayout mLlExamResultAnalyseSubmitWrong;
    @Bind(R.id.iv_exam_result_analyse_add_collect)
    ImageView mIvExamResultAnalyseAddCollect;
    @Bind(R.id.tv_exam_result_analyse_add_collect)
    TextView mTvExamResultAnalyseAddCollect;
    @Bind(R.id.ll_exam_result_analyse_add_collect)
    LinearLayout mLlExamResultAnalyseAddCollect;
    @Bind(R.id.ll_exam_result_analyse_answer_card)
    LinearLayout mLlExamResultAnalyseAnswerCard;
    @Bind(R.id.rv_exam_analyse_answer_card)
    RecyclerView mRvExamAnalyseAnswerCard;
    @Bind(R.id.ll_exam_result_analyse_answer_card_rv)
    LinearLayout mLlExamResultAnalyseAnswerCardRv;
    @Bind(R.id.tv_exam_analyse_note)
    TextView mTvExamAnalyseNote;
    @Bind(R.id.tv_personal_statistic)
    TextView mTvPersonalStatistic;
    @Bind(R.id.tv_all_statistic)
    TextView mTvAllStatistic;
    @Bind(R.id.ll_exam_result_analyse_talk)
    LinearLayout mLlExamResultAnalyseTalk;
    @Bind(R.id.iv_exam_result_analyse_answer_card)
    ImageView mIvExamResultAnalyseAnswerCard;
    @Bind(R.id.tv_exam_result_analyse_answer_card)
    TextView mTvExamResultAnalyseAnswerCard;
    @Bind(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @Bind(R.id.rv_exam_analyse)
    RecyclerView mRvExamAnalyse;


    /**
     * Zero-based index into mWrong of the question on screen; it stays within 0..mWrong.size()-1
     * because doResult only moves it inside that range.
     */
    private int titleFlag = 0;
    /**
     * Swipe directions passed to doResult: RIGHT steps back one question, LEFT steps forward one.
     */
    final int RIGHT = 0, LEFT = 1;
    private GestureDetector gestureDetector;
    private AQuery fragmentQuery;
    /**
     * Question ids the user answered wrongly, set by the ExamSubmitList callback; null until that
     * response arrives.
     */
    private List<String> mWrong;
    /**
     * Question ids answered correctly in the same exam, set from the same response and also
     * written to SPUtil under "correct".
     */
    private List<String> mCorrect;
    private List<String> mAnalyse;
    /**
     * Maps each question id to -1 when SyncQuestion returns and to 0 when the id is in the correct
     * list; the two callbacks may run in either order.
     */
    private HashMap<String, Integer> mQuestionFlowsMap = new HashMap<>();
    /**
     * Whether the shown question is in the user's wrong book; showQuestion sets it from the server
     * and the collect click flips it.
     */
    private boolean isWrong = false;
    private ExamAnalyseAdpter adapter;
    /**
     * Whether the answer-card panel is shown; each tap on the answer-card button flips it.
     */
    private boolean isVisible = false;
    private ExamAnalyseAnswerCardAdapter mAdapter;
    private List<String> mQuestionFlows;
    @Bind(R.id.iv_share)
    ImageView mIvShare;
    /**
     * Text of the shown question, passed to TalkAboutActivity as "content".
     */
    private String mContent;
    /**
     * One list instance backs ExamAnalyseAdpter; showQuestion clears and refills it in place so
     * the adapter keeps its reference.
     */
    private List<QuestionInfomutiplue.QuestionInfoBean.OptionsBean> options;

    /**
     * setContentView must run before ButterKnife.bind, or the bound views stay null. isWrong is
     * still false here, so the collect button starts in its "add" state. initData then starts the
     * network loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentQuery = new AQuery(this);
        gestureDetector = new GestureDetector(this, onGestureListener);
        options = new ArrayList<>();
        setContentView(R.layout.activity_exam_analyse);
        ButterKnife.bind(this);
        mCommonTitle.setText("单选题");
        mIvExamResultAnalyseAddCollect.setImageResource(isWrong ? R.mipmap.collect : R.mipmap.collect1);
        mTvExamResultAnalyseAddCollect.setText(isWrong ? "取消错题" : "添加错题");
        initData();
        initEvent();
        mIvShare.setVisibility(View.VISIBLE);
    }

    private void initEvent() {
        mLlExamResultAnalyseAddCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isWrong is flipped before the request is sent. The request value is the new
                // state: true when the question was not yet marked, false when it was.
                if (isWrong) {
                    isWrong = isWrong ? false : true;
                    addQuestionFavour(false);
                } else {
                    isWrong = isWrong ? false : true;
                    addQuestionFavour(true);
                }
            }
        });
    }

    /**
     * Sends SetWrong for the shown question with value=add. On a "200" result it updates the
     * collect icon and label and shows a toast. Otherwise it toasts the server's resultType, or a
     * generic failure when no body was parsed.
     */
    private void addQuestionFavour(final boolean add) {
        // Relies on mWrong being loaded and holding an entry at titleFlag. The boolean is appended
        // as the text "true" or "false".
        String url = "http://app.quizhub.example/V1.0.0.37//api/SetWrong?userFlow=" + SPUtil.getString(this, "userFlow") + "&questionFlow=" +
                mWrong.get(titleFlag) + "&value=" + add;
        AjaxCallback<SetWrong> callback = new AjaxCallback<SetWrong>() {
            @Override
            public void callback(String url, SetWrong responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {
                    // A non-null uuid that differs from the value stored under "uuuid" calls the
                    // inherited exit(). The rest of this branch still runs afterward. Every
                    // callback in this class repeats this check.
                    if (responseData.getUuid() == null || responseData.getUuid().equals(SPUtil.getString(ExamResultAnalyseActivity.this, "uuuid"))) {
                    } else {
                        exit();
                    }
                    mIvExamResultAnalyseAddCollect.setImageResource(add ? R.mipmap.collect : R.mipmap.collect1);
                    mTvExamResultAnalyseAddCollect.setText(add ? "取消错题" : "添加错题");
                    if (add) {
                        Toast.makeText(ExamResultAnalyseActivity.this, "添加错题成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ExamResultAnalyseActivity.this, "取消错题成功", Toast.LENGTH_SHORT).show();
                    }
                } else if (responseData != null) {
                    Toast.makeText(ExamResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ExamResultAnalyseActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();

                }
            }
        };
        // The response JSON is parsed into SetWrong. The progress dialog, the transformer t and
        // app come from the base activity. This request is wrapped by app.createNoHead, unlike the
        // POST requests.
        callback.url(url)
                .type(SetWrong.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Fires both loads back to back. They run asynchronously, so their callbacks can arrive in
     * either order.
     */
    private void initData() {
        initQuestionFlows();
        examSubmitList();
    }

    /**
     * POSTs SyncQuestion and records every returned question id in mQuestionFlowsMap with value
     * -1. Besides the result id, it also requires an HTTP 200 status.
     */
    private void initQuestionFlows() {
        AjaxCallback<QuestionflowList> callback = new AjaxCallback<QuestionflowList>() {
            @Override
            public void callback(String url, QuestionflowList responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() == null || responseData.getUuid().equals(SPUtil.getString(ExamResultAnalyseActivity.this, "uuuid"))) {
                    } else {
                        exit();
                    }
                    // getQuestionFlows is iterated directly, so an empty list simply adds nothing
                    // to the map.
                    mQuestionFlows = responseData.getQuestionFlows();
                    for (int i = 0; i < mQuestionFlows.size(); i++) {
                        mQuestionFlowsMap.put(mQuestionFlows.get(i), -1);
                    }
                } else if (responseData != null) {
                    Toast.makeText(ExamResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ExamResultAnalyseActivity.this, "加载initQuestionFlows失败", Toast.LENGTH_LONG).show();

                }
            }
        };
        // Form parameters are read from SPUtil at call time. examType, examWrong and examFavour
        // are fixed values sent as they stand.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("subjectFlow", SPUtil.getString(this, "subjectFlow"));
        params.put("examType", 3);
        params.put("examResultFlow", SPUtil.getString(this, "resultFlow"));
        params.put("examWrong", "0");
        params.put("examFavour", "0");
        params.put("isPayMember", SPUtil.getString(this, "isPayMember"));
        callback.url("http://app.quizhub.example/V1.0.0.37//api/SyncQuestion")
                .type(QuestionflowList.class)
                .method(AQuery.METHOD_POST)
                .params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);
    }

    /**
     * GETs the submitted answers of the exam result stored under "resultFlow". This callback is
     * what starts the question display.
     */
    private void examSubmitList() {
        String url = "http://app.quizhub.example/V1.0.0.37//api/ExamSubmitList?examResultFlow=" + SPUtil.getString(this, "resultFlow");
        AjaxCallback<ExamSubmitList> callback = new AjaxCallback<ExamSubmitList>() {
            @Override
            public void callback(String url, ExamSubmitList responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() == null || responseData.getUuid().equals(SPUtil.getString(ExamResultAnalyseActivity.this, "uuuid"))) {
                    } else {
                        exit();
                    }
                    // mCorrect is kept in a field and also persisted, so the answer-card adapter
                    // and other screens can read it.
                    mCorrect = responseData.getCorrect();
                    SPUtil.put(ExamResultAnalyseActivity.this, "correct", mCorrect);
                    mAnalyse = new ArrayList<String>();
                    mWrong = responseData.getWrong();
                    // The first wrong question loads only when at least one exists. With an empty
                    // list nothing is shown, and the guarded actions have nothing to index.
                    if (!mWrong.isEmpty()) {
                        showQuestion(mWrong);
                    }
                    // Correct ids are set to 0, which overwrites the -1 placed by SyncQuestion if
                    // that callback ran first.
                    for (int i = 0; i < mCorrect.size(); i++) {
                        mQuestionFlowsMap.put(mCorrect.get(i), 0);
                    }

                } else if (responseData != null) {
                    Toast.makeText(ExamResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ExamResultAnalyseActivity.this, "加载失败", Toast.LENGTH_LONG).show();

                }
            }
        };
        callback.url(url)
                .type(ExamSubmitList.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Feeds every touch to the gesture detector before normal dispatch, so swipes register even
     * over the RecyclerViews. The detector's result is ignored, so children still receive the
     * events.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A fling counts as horizontal only when the x distance exceeds 20 px and is larger than the y
     * distance. For example, a drag from x=100 to x=180 with a y change of 30 gives x=80, which
     * passes both tests, so doResult(RIGHT) runs.
     */
    private GestureDetector.OnGestureListener onGestureListener =
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2,
                                       float velocityX, float velocityY) {
                    float x = e2.getX() - e1.getX();
                    float y = e2.getY() - e1.getY();
                    // A positive x means the finger moved right, which maps to RIGHT (previous
                    // question). A negative x maps to LEFT (next question).
                    if (x > 20 && x > Math.abs(y)) {
                        doResult(RIGHT);
                    } else if (x < -20 && Math.abs(x) > Math.abs(y)) {
                        doResult(LEFT);
                    }
                    return true;
                }
            };

    /**
     * Moves titleFlag one step and reloads. Nothing happens before mWrong is loaded or at either
     * end of the list. With 3 wrong questions and titleFlag 2, LEFT does nothing; RIGHT moves to
     * 1.
     */
    public void doResult(int action) {
        if (mWrong == null) {
            return;
        }
        switch (action) {
            case LEFT:
                // The upper bound check stops titleFlag at the last index, mWrong.size()-1.
                if (titleFlag < mWrong.size() - 1) {
                    titleFlag++;
                    showQuestion(mWrong);
                }
                break;
            case RIGHT:
                if (titleFlag != 0) {
                    titleFlag--;
                    showQuestion(mWrong);
                }
                break;
        }
    }

    /**
     * Loads one question by id from wrong.get(titleFlag) and refreshes the whole view: statistics,
     * wrong-book state, stored answers, true answer, title and options. If a swipe changes
     * titleFlag before the response arrives, the callback reads the new index.
     */
    private void showQuestion(final List<String> wrong) {
        String url = "http://app.quizhub.example/V1.0.0.37//api/QuestionInfo?userFlow=" + SPUtil.getString(this, "userFlow") + "&questionFlow=" + wrong.get(titleFlag) + "&examType=3&examResultFlow=" + SPUtil.getString(this, "resultFlow");
        AjaxCallback<QuestionInfomutiplue> callback = new AjaxCallback<QuestionInfomutiplue>() {
            @Override
            public void callback(String url, QuestionInfomutiplue responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() == null || responseData.getUuid().equals(SPUtil.getString(ExamResultAnalyseActivity.this, "uuuid"))) {
                    } else {
                        exit();
                    }
                    QuestionInfomutiplue.QuestionInfoBean questionInfo = responseData.getQuestionInfo();
                    List<QuestionInfomutiplue.QuestionInfoBean.OptionsBean> beans = questionInfo.getOptions();
                    // Statistics are requested only after the question itself loaded successfully,
                    // using the same id.
                    getQuestionStatistics(wrong.get(titleFlag));
                    // The server value replaces any local toggle state, so the button always
                    // reflects the stored wrong-book flag.
                    isWrong = questionInfo.isIsWrong();
                    if (isWrong) {
                        mIvExamResultAnalyseAddCollect.setImageResource(R.mipmap.collect);
                        mTvExamResultAnalyseAddCollect.setText("移除错题");
                    } else {
                        mIvExamResultAnalyseAddCollect.setImageResource(R.mipmap.collect1);
                        mTvExamResultAnalyseAddCollect.setText("添加错题");
                    }
                    List<String> userAnswer = questionInfo.getUserAnswer();
                    String userAnswerJson = JSONArray.toJSONString(userAnswer);
                    // An empty answer list is stored as a single space instead of "[]". Otherwise
                    // the JSON array text is saved, as is the true answer below.
                    SPUtil.put(ExamResultAnalyseActivity.this, "userAnswer", userAnswer.size() == 0 ? " " : userAnswerJson);
                    List<String> trueSolu = questionInfo.getTrueSolu();
                    String trueAnswer = JSONArray.toJSONString(trueSolu);
                    SPUtil.put(ExamResultAnalyseActivity.this, "trueSolu", trueAnswer);
                    // The answer text is taken from the JSON array text. ["A","B"] becomes the
                    // text ["A","B"]; substring(2, length-1) yields A","B; removing the quotes
                    // gives A,B. A single answer ["A"] gives A. An empty list shows nothing.
                    mTvExamAnalyseAnswer.setText(trueSolu.isEmpty() ? "" : trueAnswer.substring(2, trueAnswer.length() - 1).replace("\"", ""));
                    int index = titleFlag + 1;
                    mContent = questionInfo.getContent();
                    // The title is prefixed with a one-based position. With titleFlag 0 and 5
                    // wrong questions, it reads (1/5) before the content.
                    mTvExamAnalyseTitle.setText("(" + index + "/" + wrong.size() + ")" + mContent);
                    // options is created in onCreate, so it is cleared every time before the new
                    // question's options are added.
                    if (options != null) {
                        options.clear();
                    }
                    options.addAll(beans);
                    // The adapter, layout manager and 10-px spacing decoration are set up only
                    // once. Creating them again would stack another decoration on each question.
                    if (adapter == null) {
                        adapter = new ExamAnalyseAdpter(ExamResultAnalyseActivity.this, wrong, options);
                        mRvExamAnalyse.setLayoutManager(new LinearLayoutManager(ExamResultAnalyseActivity.this));
                        mRvExamAnalyse.addItemDecoration(new SpacesItemDecoration(10));//Item 间隔设置
                        mRvExamAnalyse.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else if (responseData != null) {
                    Toast.makeText(ExamResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ExamResultAnalyseActivity.this, "获取initQuestions数据失败", Toast.LENGTH_LONG).show();

                }
            }
        };
        callback.url(url)
                .type(QuestionInfomutiplue.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));

    }

    /**
     * Fetches answer counts for one question and writes a personal line and an overall line. A
     * null id returns without a request. This request is sent without app.createNoHead.
     */
    private void getQuestionStatistics(String questionFlows) {
        if (questionFlows == null) {
            return;
        }
        // The question id goes in the examFlow parameter.
        String url = "http://app.quizhub.example/V1.0.0.37//api/QuestionStatistics?userFlow=" + SPUtil.getString(this, "userFlow") + "&examFlow=" + questionFlows;
        AjaxCallback<QuestionStatistics> callback = new AjaxCallback<QuestionStatistics>() {
            @Override
            public void callback(String url, QuestionStatistics responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() == null || responseData.getUuid().equals(SPUtil.getString(ExamResultAnalyseActivity.this, "uuuid"))) {
                    } else {
                        exit();
                    }
                    int personalWrongCount = responseData.getPersonalWrongCount();
                    int personalSubmitCount = responseData.getPersonalSubmitCount();
                    String wrongItem = responseData.getWrongItem();
                    String totalCorrectRate = responseData.getTotalCorrectRate();
                    int totalSubmitCount = responseData.getTotalSubmitCount();
                    // The numbers come from the response as parsed. The correct rate and the
                    // most-missed option are inserted as server-sent text.
                    mTvPersonalStatistic.setText("个人统计：本题作答" + personalSubmitCount + "次，做错" + personalWrongCount + "次");
                    mTvAllStatistic.setText("总体统计：本题共被作答" + totalSubmitCount + "次，正确率为" + totalCorrectRate + ",易错项为" + wrongItem);
                } else if (responseData != null) {
                    Toast.makeText(ExamResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ExamResultAnalyseActivity.this, "加载initQuestionFlows失败", Toast.LENGTH_LONG).show();

                }
            }
        };
        callback.url(url)
                .type(QuestionStatistics.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);

    }

    /**
     * ButterKnife routes these views here. The collect row and the RecyclerView have no case, so
     * their clicks do nothing in this method.
     */
    @OnClick({R.id.rv_exam_analyse, R.id.ll_exam_result_analyse_add_note, R.id.ll_exam_result_analyse_submit_wrong,
            R.id.ll_exam_result_analyse_add_collect, R.id.ll_exam_result_analyse_answer_card,
            R.id.ll_exam_result_analyse_talk})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_exam_result_analyse_add_note:
                getNote();
                break;
            case R.id.ll_exam_result_analyse_submit_wrong:
                showSubmitWrongDialog();
                break;
            case R.id.ll_exam_result_analyse_talk:
                // Opens the discussion screen with the shown question's text and id. This needs
                // mWrong loaded.
                Intent intent = new Intent(ExamResultAnalyseActivity.this, TalkAboutActivity.class);
                intent.putExtra("content", mContent);
                intent.putExtra("questionFlow", mWrong.get(titleFlag)); // the wrong question shown
                startActivity(intent);
                break;
            case R.id.ll_exam_result_analyse_answer_card:
                // Shows or hides the answer-card grid; INVISIBLE keeps its layout space when
                // hidden.
                if (!isVisible) {
                    mLlExamResultAnalyseAnswerCardRv.setVisibility(View.VISIBLE);
                } else {
                    mLlExamResultAnalyseAnswerCardRv.setVisibility(View.INVISIBLE);
                }
                isVisible = !isVisible ? true : false;
                // The grid adapter is built once from the mWrong and mCorrect lists and laid out
                // in 6 columns. Later taps only notify it of changes.
                if (mAdapter == null) {
                    mAdapter = new ExamAnalyseAnswerCardAdapter(this, mWrong, mCorrect);
                    mRvExamAnalyseAnswerCard.setAdapter(mAdapter);
                    mRvExamAnalyseAnswerCard.setLayoutManager(new GridLayoutManager(this, 6));
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                // The listener is reassigned on each tap. Choosing a cell sets titleFlag to that
                // position and loads it, so a cell's position must match its index in mWrong.
                mAdapter.setOnItemClickListener(new ExamAnalyseAnswerCardAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        titleFlag = pos;
                        showQuestion(mWrong);
                    }
                });
                break;
        }
    }

    /**
     * Asks for correction text in a dialog. Empty input is refused with a toast. Any other text,
     * including spaces only, is sent by submitWrong.
     */
    private void showSubmitWrongDialog() {
        final EditText et = new EditText(this);
        new AlertDialog.Builder(this).setTitle("试题纠错").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String wrong = et.getText().toString();
                if (wrong.equals("")) {
                    Toast.makeText(getApplicationContext(), "纠错内容不能为空！", Toast.LENGTH_LONG).show();
                } else {
                    submitWrong(wrong);
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * POSTs a correction note for the shown question. Success requires an HTTP 200 status and a
     * "200" result id.
     */
    private void submitWrong(String wrong) {
        AjaxCallback<SubmitWrongQuestion> callback = new AjaxCallback<SubmitWrongQuestion>() {
            @Override
            public void callback(String url, SubmitWrongQuestion responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() == null || responseData.getUuid().equals(SPUtil.getString(ExamResultAnalyseActivity.this, "uuuid"))) {
                    } else {
                        exit();
                    }
                    Toast.makeText(ExamResultAnalyseActivity.this, "试题纠错成功", Toast.LENGTH_LONG).show();
                } else if (responseData != null) {
                    Toast.makeText(ExamResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ExamResultAnalyseActivity.this, "试题纠错失败", Toast.LENGTH_LONG).show();

                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("questionFlow", mWrong.get(titleFlag)); // the wrong question shown
        params.put("note", wrong);
        callback.url("http://app.quizhub.example/V1.0.0.37//api/SubmitWrongQuestion")
                .type(SubmitWrongQuestion.class)
                .method(AQuery.METHOD_POST)
                .params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);
    }

    /**
     * Opens an editor prefilled with the existing note. A non-empty result goes to addNote; empty
     * input only shows a toast.
     */
    private void showAddNoteDialog(String note) {
        final EditText et = new EditText(this);
        // getNote passes the server's note, so editing starts from the saved text.
        et.setText(note);
        new AlertDialog.Builder(this).setTitle("添加笔记").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String note = et.getText().toString();
                if (note.equals("")) {
                    Toast.makeText(getApplicationContext(), "笔记内容不能为空！", Toast.LENGTH_LONG).show();
                } else {
                    addNote(note);
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * POSTs the note for the shown question within this exam result. Success only shows a toast;
     * the dialog text is not kept locally.
     */
    private void addNote(String note) {
        AjaxCallback<SaveExamNote> callback = new AjaxCallback<SaveExamNote>() {
            @Override
            public void callback(String url, SaveExamNote responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() == null || responseData.getUuid().equals(SPUtil.getString(ExamResultAnalyseActivity.this, "uuuid"))) {
                    } else {
                        exit();
                    }
                    Toast.makeText(ExamResultAnalyseActivity.this, "添加笔记成功", Toast.LENGTH_LONG).show();

                } else if (responseData != null) {
                    Toast.makeText(ExamResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ExamResultAnalyseActivity.this, "添加笔记失败", Toast.LENGTH_LONG).show();

                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("examFlow", mWrong.get(titleFlag)); // the wrong question shown
        params.put("resultFlow", SPUtil.getString(this, "resultFlow"));
        // examSoluFlow is sent empty, the same value getNote uses in its query, so the read and
        // the save address the same note.
        params.put("examSoluFlow", "");
        params.put("note", note);
        callback.url("http://app.quizhub.example/V1.0.0.37//api/SaveExamNote")
                .type(SaveExamNote.class)
                .method(AQuery.METHOD_POST)
                .params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);
    }

    /**
     * Reads the saved note for the shown question first, then opens the editor with it. Adding a
     * note therefore takes two round trips, and the editor appears only if the read succeeds.
     */
    private void getNote() {
        String url = "http://app.quizhub.example/V1.0.0.37//api/ExamNote?userFlow=" + SPUtil.getString(this, "userFlow") + "&examFlow=" + mWrong.get(titleFlag)
                + "&examSoluFlow=&examResultFlow=" + SPUtil.getString(this, "resultFlow");
        AjaxCallback<ExamNote> callback = new AjaxCallback<ExamNote>() {
            @Override
            public void callback(String url, ExamNote responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() == null || responseData.getUuid().equals(SPUtil.getString(ExamResultAnalyseActivity.this, "uuuid"))) {
                    } else {
                        exit();
                    }
                    showAddNoteDialog(responseData.getNote());
                } else if (responseData != null) {
                    Toast.makeText(ExamResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ExamResultAnalyseActivity.this, "添加笔记失败", Toast.LENGTH_LONG).show();

                }
            }
        };
        callback.url(url)
                .type(ExamNote.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));

    }

    /**
     * The share button is disabled first, so repeated taps cannot stack share panels; onResume
     * enables it again.
     */
    @OnClick(R.id.iv_share)
    public void onClick() {
        mIvShare.setClickable(false);
        showShare();
        // The current screen is captured, combined with the logo bitmap and then with the second
        // bundled image, in that order, through ShotUtil.mergeBitmap.
        Bitmap bitmap = ShotUtil.takeScreenShot(this);
        Resources res = getResources();
        Bitmap bitmap1 = BitmapFactory.decodeResource(res, R.mipmap.logo1);
        Bitmap bitmap2 = ShotUtil.mergeBitmap(bitmap1, bitmap);

        Bitmap bitmap3 = BitmapFactory.decodeResource(res, R.mipmap.ewm);
        Bitmap bitmap4 = ShotUtil.mergeBitmap(bitmap2, bitmap3);
        //使用getExternalStorageDirectory来获取外部SD卡根目录，其需要在AndroidManifest.xml中加入android.permission.WRITE_EXTERNAL_STORAGE权限
        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The composed image is written to the fixed file that showShare points at, at the root of
        // external storage.
        ShotUtil.savePic(bitmap4, sdCard + "/" + "xxx.png");
    }

    /**
     * Configures the share panel with the image path used by the screenshot save above, then shows
     * it.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        oks.setImagePath(sdCard + "/" + "xxx.png");
        oks.show(this);
    }

    /**
     * Returning from the share panel or another screen enables the share button again.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIvShare.setClickable(true);
    }
}
