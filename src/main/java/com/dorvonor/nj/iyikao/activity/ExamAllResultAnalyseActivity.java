/*
 * Shows the analysis of an answered exam one question at a time: the stem, the options, the
 * correct answer, personal and overall statistics, the favourite state and, in note mode, the
 * saved note. initData picks one of two start paths. In note mode the question list is just the
 * one flow passed in the Intent. Otherwise the full list of question flows and the correct and
 * wrong lists are fetched in parallel, and the first question is shown once both responses have
 * succeeded. titleFlag indexes mQuestionFlows and is shared by every request about the current
 * question; flings and answer-card taps change it and call showQuestion, which reloads the
 * question and then its statistics. Every request goes through the one AQuery instance with a
 * progress dialog, and every successful response compares its uuid with the value stored under
 * "uuuid" before it is acted on.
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
import android.util.Log;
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
import com.androidquery.AbstractAQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.adapter.ExamAnalyseAdpter;
import com.dorvonor.nj.iyikao.adapter.ExamAnalyseAnswerCardAdapter;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.ExamNote;
import com.dorvonor.nj.iyikao.bean.ExamNoteReviewIntegral;
import com.dorvonor.nj.iyikao.bean.ExamSubmitList;
import com.dorvonor.nj.iyikao.bean.MultiQuestionStatistics;
import com.dorvonor.nj.iyikao.bean.QuestionInfomutiplue;
import com.dorvonor.nj.iyikao.bean.QuestionStatistics;
import com.dorvonor.nj.iyikao.bean.QuestionflowList;
import com.dorvonor.nj.iyikao.bean.SaveExamNote;
import com.dorvonor.nj.iyikao.bean.SetExamFavour;
import com.dorvonor.nj.iyikao.bean.SubmitWrongQuestion;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.ShotUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.dorvonor.nj.iyikao.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the current-question index and the fetched lists as fields. Network callbacks run
 * asynchronously and write these fields, so the order in which responses arrive decides what state
 * the screen reads.
 */
public class ExamAllResultAnalyseActivity extends BaseChildActivity {

    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.tv_exam_analyse_title)
    TextView mTvExamAnalyseTitle;
    @Bind(R.id.rv_exam_analyse)
    RecyclerView mRvExamAnalyse;
    /**
     * Shows the correct answer as plain letters, built from the trueSolu list in showQuestion.
     */
    @Bind(R.id.tv_exam_analyse_answer)
    TextView mTvExamAnalyseAnswer;
    @Bind(R.id.ll_exam_result_analyse_add_note)
    LinearLayout mLlExamResultAnalyseAddNote;
    @Bind(R.id.ll_exam_result_analyse_submit_wrong)
    LinearLayout mLlExamResultAnalyseSubmitWrong;
    /**
     * The icon and the label below are always switched together, between the collect and collect1
     * images and the remove and add texts, whenever the favourite state is redrawn.
     */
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
    /**
     * Holds the answer-card grid. The answer-card button toggles it between VISIBLE and INVISIBLE,
     * so it keeps its layout space while hidden.
     */
    @Bind(R.id.ll_exam_result_analyse_answer_card_rv)
    LinearLayout mLlExamResultAnalyseAnswerCardRv;
    /**
     * Made visible only in note mode, where examNote fills it with the saved note.
     */
    @Bind(R.id.tv_exam_analyse_note)
    TextView mTvExamAnalyseNote;
    @Bind(R.id.iv_exam_result_analyse_answer_card)
    ImageView mIvExamResultAnalyseAnswerCard;
    @Bind(R.id.tv_exam_result_analyse_answer_card)
    TextView mTvExamResultAnalyseAnswerCard;
    /**
     * The two statistic lines are filled by getQuestionStatistics after each question loads.
     */
    @Bind(R.id.tv_personal_statistic)
    TextView mTvPersonalStatistic;
    @Bind(R.id.tv_all_statistic)
    TextView mTvAllStatistic;
    @Bind(R.id.ll_bottom)
    LinearLayout mLlBottom;
    /**
     * Disabled after each tap in onClick() and enabled again in onResume.
     */
    @Bind(R.id.iv_share)
    ImageView mIvShare;
    //当前题目是否已收藏
    private boolean isCollect;
    //本界面所用的AQuery对象
    private AQuery fragmentQuery;
    //该题目的题目内容
    private String mContent;
    //该题目的选项内容
    private List<QuestionInfomutiplue.QuestionInfoBean.OptionsBean> options;
    //题目流水列表
    private List<String> mQuestionFlows;
    //做对的题目
    private List<String> mCorrect;
    //做错的题目
    private List<String> mWrong;

    //判定每个题目的状态
    private HashMap<String, Integer> mQuestionFlowsMap = new HashMap<>();
    //当前显示题目的下标
    private int titleFlag = 0;

    //常量右
    final int RIGHT = 0;
    //常量左
    final int LEFT = 1;
    //选项适配器
    private ExamAnalyseAdpter adapter;
    //答题卡适配器
    private ExamAnalyseAnswerCardAdapter mAdapter;

    //答题卡是否可见
    private boolean isVisible = false;
    /**
     * 统计所需的数据
     */
    private List<MultiQuestionStatistics.QuestionStatisticsListBean> mQuestionStatisticsList;
    //滑动的引用
    private GestureDetector gestureDetector;

    /**
     * The AQuery, the gesture detector and the options list are created before any request goes
     * out, because every request, the first fling and the first options refill depend on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentQuery = new AQuery(this);
        // onGestureListener is a field initialiser, so it already exists when the detector is
        // built here.
        gestureDetector = new GestureDetector(this, onGestureListener);
        options = new ArrayList<>();
        setContentView(R.layout.activity_exam_analyse);
        // Binding must come before initData and initEvent, because their callbacks and listeners
        // write to the bound views.
        ButterKnife.bind(this);

        // Fixed title text; no other method changes it when another question is shown.
        mCommonTitle.setText("单选题");
        initData();
        initEvent();

        mIvShare.setVisibility(View.VISIBLE);

    }


    private void initEvent() {
        //添加或取消收藏
        mLlExamResultAnalyseAddCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is flipped before the request so the callback can redraw the icon and
                // label from the new value. "0" asks the server to remove the favourite and "1" to
                // add it. Example: for a question already favourited, isCollect becomes false and
                // "0" is sent.
                if (isCollect) {
                    //页面显示文本为取消收藏则点击后为isFavor 为false
                    isCollect = !isCollect;
                    addQuestionFavour("0");
                } else {
                    isCollect = !isCollect;
                    addQuestionFavour("1");
                }
            }
        });
    }

    //添加或取消收藏/api/SetExamFavour
    private void addQuestionFavour(final String isFavored) {
        // Targets the question at titleFlag at the moment of the tap, and passes the stored user,
        // result and solution flows as query parameters.
        String url = "http://service.quizhost.example/V1.0.0.37//api/SetExamFavour?" + "userFlow=" + SPUtil.getString(this, "userFlow")
                + "&questionFlow=" + mQuestionFlows.get(titleFlag)
                + "&isFavored=" + isFavored
                + "&examResultFlow=" + SPUtil.getString(ExamAllResultAnalyseActivity.this,"resultFlow")
                + "&examSoluFlow=" + SPUtil.getString(ExamAllResultAnalyseActivity.this, "examSoluFlow")
                ;
        AjaxCallback<SetExamFavour> callback = new AjaxCallback<SetExamFavour>() {
            @Override
            public void callback(String url, SetExamFavour responseData, AjaxStatus status) {
                // Success here means a non-null response whose result id is "200"; this callback
                // does not also test the HTTP status code.
                if (responseData != null && responseData.getResultId().equals("200")) {
                    //判断uuuid的值是否相同如果相同则执行如下语句如果不同则返回到主界面
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(ExamAllResultAnalyseActivity.this, "uuuid"))) {
                        exit();
                    }
                    // Both views are drawn from isCollect, which the click handler has already
                    // flipped, so a successful add shows the collect icon with the remove text.
                    mIvExamResultAnalyseAddCollect.setImageResource(isCollect ? R.mipmap.collect : R.mipmap.collect1);
                    mTvExamResultAnalyseAddCollect.setText(isCollect ? "取消收藏" : "添加收藏");
                    if (isFavored.equals("1")) {
                        Toast.makeText(ExamAllResultAnalyseActivity.this, "添加收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ExamAllResultAnalyseActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // A response with another result id shows the server's result type text; a
                    // null response shows a fixed failure message instead.
                    if (responseData != null) {
                        Toast.makeText(ExamAllResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ExamAllResultAnalyseActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }

                }
            }
        };
        callback.url(url).type(SetExamFavour.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Chooses between note mode, set by the isNoteActivity extra, and full-exam mode, which loads
     * every question of the stored result.
     */
    private void initData() {

        Intent intent = getIntent();
        String examNoteFlow = intent.getStringExtra("examNoteFlow");
        boolean isNoteActivity = intent.getBooleanExtra("isNoteActivity", false);
        // In note mode the list holds one flow, so titleFlag stays at 0. Flings change nothing,
        // since 0 is both the first and the last index, and the title prefix reads (1/1).
        if (isNoteActivity) {
            mTvExamAnalyseNote.setVisibility(View.VISIBLE);
            // The list must exist before examNote and showQuestion run, because both read
            // mQuestionFlows.get(titleFlag) while building their URLs.
            mQuestionFlows = new ArrayList<>();
            mQuestionFlows.add(examNoteFlow);
            // The statistics are requested here from the note flow directly; showQuestion's
            // success callback requests them as well.
            getQuestionStatistics(examNoteFlow);
            examNote();
            //判定每个题目的状态
            mQuestionFlowsMap = new HashMap<String, Integer>();
            for (int i = 0; i < mQuestionFlows.size(); i++) {
                mQuestionFlowsMap.put(mQuestionFlows.get(i), -1);
            }
            showQuestion(mQuestionFlows);
            //考试模给用户加积分
            examNoteReviewIntegral();
        } else {
            //初始化题目的流水
            initQuestionFlows();
            //获取做过的题目（包括做错的）
            examSubmitList();
        }
    }

    /**
     * Sends only the user flow. A success triggers nothing beyond the uuid check; only failures
     * reach the user, as a toast.
     */
    private void examNoteReviewIntegral() {
        String url = "http://service.quizhost.example/V1.0.0.37//api/ExamNoteReviewIntegral?" +
                "userFlow=" + SPUtil.getString(this, "userFlow");
        AjaxCallback<ExamNoteReviewIntegral> callback = new AjaxCallback<ExamNoteReviewIntegral>() {
            @Override
            public void callback(String url, ExamNoteReviewIntegral responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {
                    //判断uuuid的值是否相同如果相同则执行如下语句如果不同则返回到主界面
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(ExamAllResultAnalyseActivity.this, "uuuid"))) {
                        exit();
                    }

                } else {
                    if (responseData != null) {
                        Toast.makeText(ExamAllResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ExamAllResultAnalyseActivity.this, "加载失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        callback.url(url).type(ExamNoteReviewIntegral.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Loads the saved note for the current question into the note line. getNote sends the same
     * request but opens an edit dialog instead. examResultFlow is sent with an empty value.
     */
    private void examNote() {
        String url = "http://service.quizhost.example/V1.0.0.37//api/ExamNote?userFlow=" + SPUtil.getString(this, "userFlow")
                + "&examFlow=" + mQuestionFlows.get(titleFlag)
                + "&examSoluFlow=" + SPUtil.getString(this, "examSoluFlow")
                + "&examResultFlow=";
        AjaxCallback<ExamNote> callback = new AjaxCallback<ExamNote>() {
            @Override
            public void callback(String url, ExamNote responseData, AjaxStatus status) {

                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    //判断uuuid的值是否相同如果相同则执行如下语句如果不同则返回到主界面
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(ExamAllResultAnalyseActivity.this, "uuuid"))) {
                        exit();
                    }
                    // The note text is shown after a fixed label, replacing any earlier text.
                    mTvExamAnalyseNote.setText("笔记内容：" + responseData.getNote());
                } else {
                    if (responseData != null) {
                        Toast.makeText(ExamAllResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ExamAllResultAnalyseActivity.this, "添加笔记失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        callback.url(url).type(ExamNote.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Fetches the ordered list of question flows for this result with a POST. It runs in parallel
     * with examSubmitList, and each callback checks whether the other's field is already set, so
     * whichever finishes second calls showQuestion.
     */
    private void initQuestionFlows() {
        AjaxCallback<QuestionflowList> callback = new AjaxCallback<QuestionflowList>() {
            @Override
            public void callback(String url, QuestionflowList responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    //判断uuuid的值是否相同如果相同则执行如下语句如果不同则返回到主界面
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(ExamAllResultAnalyseActivity.this, "uuuid"))) {
                        exit();
                    }
                    // Replaces the list wholesale. titleFlag is not reset here; it is still 0 on
                    // the first load.
                    mQuestionFlows = responseData.getQuestionFlows();

                    //判定每个题目的状态
                    mQuestionFlowsMap = new HashMap<String, Integer>();
                    for (int i = 0; i < mQuestionFlows.size(); i++) {
                        mQuestionFlowsMap.put(mQuestionFlows.get(i), -1);
                    }
                    // Only examSubmitList sets mCorrect, so a non-null value means that response
                    // already arrived and the first question can be shown now; otherwise
                    // examSubmitList shows it when it arrives.
                    if (mCorrect != null) {
                        showQuestion(mQuestionFlows);
                    }

                } else {
                    if (responseData != null) {
                        Toast.makeText(ExamAllResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ExamAllResultAnalyseActivity.this, "加载initQuestionFlows失败", Toast.LENGTH_LONG).show();
                    }
                }

            }
        };
        // Filters for the sync call. examType 3 matches the examType sent to QuestionInfo in
        // showQuestion, and examWrong and examFavour are both "0".
        HashMap<String, Object> params = new HashMap<String, Object>();

        //用户识别码
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        //科目识别码
        params.put("subjectFlow", SPUtil.getString(this, "subjectFlow"));
        //考试类型
        params.put("examType", 3);
        //试卷结果识别码
        params.put("examResultFlow", SPUtil.getString(this, "resultFlow"));

        //是否取错题
        params.put("examWrong", "0");
        //是否取收藏题
        params.put("examFavour", "0");

        //是否付费会员
        params.put("isPayMember", SPUtil.getString(ExamAllResultAnalyseActivity.this, "isPayMember"));

        // Configured as a POST with the map as form parameters, and sent without going through
        // app.createNoHead, unlike the GET requests here.
        callback.url("http://service.quizhost.example/V1.0.0.37//api/SyncQuestion").type(QuestionflowList.class).method(AbstractAQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);
    }

    /**
     * Fetches and shows the statistics for one question flow. A null flow makes the method do
     * nothing.
     */
    private void getQuestionStatistics(String questionFlows) {
        if (questionFlows != null) {
            String url = "http://service.quizhost.example/V1.0.0.37//api/QuestionStatistics?" + "userFlow="
                    + SPUtil.getString(ExamAllResultAnalyseActivity.this, "userFlow")
                    + "&examFlow=" + questionFlows;

            AjaxCallback<QuestionStatistics> callback = new AjaxCallback<QuestionStatistics>() {
                @Override
                public void callback(String url, QuestionStatistics responseData, AjaxStatus status) {
                    if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                        //判断uuuid的值是否相同如果相同则执行如下语句如果不同则返回到主界面
                        if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(ExamAllResultAnalyseActivity.this, "uuuid"))) {
                            exit();
                        }


                        // Counts arrive as ints and are shown as plain numbers; the correct rate
                        // and the wrong item are shown as the server's strings, without
                        // formatting.
                        int personalWrongCount = responseData.getPersonalWrongCount();
                        int personalSubmitCount = responseData.getPersonalSubmitCount();
                        String wrongItem = responseData.getWrongItem();
                        String totalCorrectRate = responseData.getTotalCorrectRate();
                        int totalSubmitCount = responseData.getTotalSubmitCount();

                        // Example: 5 personal submits with 2 wrong give 个人统计：本题作答5次，做错2次.
                        mTvPersonalStatistic.setText("个人统计：本题作答" + personalSubmitCount + "次，做错" + personalWrongCount + "次");
                        mTvAllStatistic.setText("总体统计：本题共被作答" + totalSubmitCount + "次，正确率为" + totalCorrectRate + ",易错项为" + wrongItem);

                    } else {
                        if (responseData != null) {
                            Toast.makeText(ExamAllResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(ExamAllResultAnalyseActivity.this, "加载initQuestionFlows失败", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
            callback.url(url).type(QuestionStatistics.class);
            fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);
        }

    }

    /**
     * Loads which flows of this result were answered correctly and which wrongly. The correct list
     * is kept in a field and in SPUtil under "correct", and the wrong list goes to the options
     * adapter.
     */
    private void examSubmitList() {
        String url = "http://service.quizhost.example/V1.0.0.37//api/ExamSubmitList?examResultFlow=" + SPUtil.getString(ExamAllResultAnalyseActivity.this, "resultFlow");
        AjaxCallback<ExamSubmitList> callback = new AjaxCallback<ExamSubmitList>() {
            @Override
            public void callback(String url, ExamSubmitList responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {
                    //判断uuuid的值是否相同如果相同则执行如下语句如果不同则返回到主界面
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(ExamAllResultAnalyseActivity.this, "uuuid"))) {
                        exit();
                    }
                    // mCorrect becoming non-null is the signal that initQuestionFlows checks
                    // before it shows the first question.
                    mCorrect = responseData.getCorrect();
                    SPUtil.put(ExamAllResultAnalyseActivity.this, "correct", mCorrect);
                    responseData.getNoAnswer();
                    // mWrong is assigned before showQuestion is triggered. The options adapter
                    // receives it when that request's callback creates the adapter for the first
                    // time.
                    mWrong = responseData.getWrong();
                    // A non-null list means initQuestionFlows already succeeded, so this callback
                    // is the second to finish and shows the question.
                    if (mQuestionFlows != null) {
                        showQuestion(mQuestionFlows);
                    }
                    // Marks each correct flow with 0 in the status map, overwriting the -1 that
                    // initQuestionFlows wrote if that response came first.
                    for (int i = 0; i < mCorrect.size(); i++) {
                        mQuestionFlowsMap.put(mCorrect.get(i), 0);
                    }

                } else {
                    if (responseData != null) {
                        Toast.makeText(ExamAllResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ExamAllResultAnalyseActivity.this, "加载失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        callback.url(url).type(ExamSubmitList.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }


    /**
     * Every touch passes through the gesture detector before normal dispatch, so a fling is
     * recognised anywhere on the screen, including over the option list. The super result is
     * returned so child views still receive their events.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The detector calls onFling with the down event and the final move event of a fling.
     */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // 横向滑动距离超过20且大于纵向距离时切换题目
            float distanceX = e2.getX() - e1.getX();
            float distanceY = e2.getY() - e1.getY();
            // A fling counts only if horizontal travel is more than 20 pixels and larger than
            // vertical travel. Example: from x=100,y=50 to x=160,y=80 gives distanceX 60 and
            // distanceY 30, so doResult(RIGHT) shows the previous question.
            if (distanceX > 20 && distanceX > Math.abs(distanceY)) {
                doResult(RIGHT);
            }
            // The mirror case: a leftward travel of more than 20 pixels that outweighs vertical
            // travel moves to the next question.
            if (distanceX < -20 && Math.abs(distanceX) > Math.abs(distanceY)) {
                doResult(LEFT);
            }
            return true;
        }

    };

    /**
     * Moves titleFlag by one and reloads the question. RIGHT, a finger moving right, goes back and
     * LEFT goes forward. RIGHT and LEFT are final ints with constant initialisers, which lets them
     * serve as case labels. At either end of the list the index stays where it is and no request
     * is sent.
     */
    public void doResult(int action) {

        switch (action) {
            case RIGHT:

                if (titleFlag != 0) {
                    titleFlag--;
                    showQuestion(mQuestionFlows);
                }

                break;
            case LEFT:

                // Example: with 10 flows the last index is 9, so a LEFT fling at titleFlag 9 does
                // nothing.
                if (titleFlag < (mQuestionFlows.size() - 1)) {
                    titleFlag++;
                    showQuestion(mQuestionFlows);
                }
                break;
        }
    }

    /**
     * Requests the full question at titleFlag and, on success, updates every per-question view.
     * The URL uses the index at request time, while the statistics call in the callback reads
     * titleFlag again when the response arrives.
     */
    private void showQuestion(final List<String> questionFlows) {

        String url = "http://service.quizhost.example/V1.0.0.37//api/QuestionInfo?" + "userFlow=" + SPUtil.getString(this, "userFlow")
                + "&questionFlow=" + questionFlows.get(titleFlag)
                + "&examType=3"
                + "&examResultFlow=" + SPUtil.getString(this, "resultFlow");

        AjaxCallback<QuestionInfomutiplue> callback = new AjaxCallback<QuestionInfomutiplue>() {
            @Override
            public void callback(String url, QuestionInfomutiplue responseData, AjaxStatus status) {

                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    //判断uuuid的值是否相同如果相同则执行如下语句如果不同则返回到主界面
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(ExamAllResultAnalyseActivity.this, "uuuid"))) {
                        exit();
                    }

                    // Statistics are chained after a successful question load, so a failed load
                    // leaves the previous question's statistics on screen.
                    getQuestionStatistics(questionFlows.get(titleFlag));


                    QuestionInfomutiplue.QuestionInfoBean questionInfo = responseData.getQuestionInfo();
                    //选项
                    final List<QuestionInfomutiplue.QuestionInfoBean.OptionsBean> beans = questionInfo.getOptions();
                    Log.d("ExamAllResultAnalyseAct", "beans:" + beans);
                    boolean isAddFavoured = questionInfo.isIsAddFavoured();
                    // The favourite flag is reset from the server's value on every question
                    // change, so the toggle starts from the state reported for the shown question.
                    isCollect = isAddFavoured;
                    if (isAddFavoured) {
                        mIvExamResultAnalyseAddCollect.setImageResource(R.mipmap.collect);
                        mTvExamResultAnalyseAddCollect.setText("取消收藏");
                    } else {
                        mIvExamResultAnalyseAddCollect.setImageResource(R.mipmap.collect1);
                        mTvExamResultAnalyseAddCollect.setText("添加收藏");
                    }

                    //用户答案
                    List<String> userAnswer = questionInfo.getUserAnswer();
                    String strUserAnswer = JSONArray.toJSONString(userAnswer);
                    // The user answer is stored in SPUtil as a JSON string; an empty list is
                    // stored as a single space rather than [].
                    SPUtil.put(ExamAllResultAnalyseActivity.this, "userAnswer", userAnswer.size() == 0 ? " " : strUserAnswer);
                    //标准答案
                    List<String> trueSolu = questionInfo.getTrueSolu();
                    String strTrueSolu = JSONArray.toJSONString(trueSolu);
                    SPUtil.put(ExamAllResultAnalyseActivity.this, "trueSolu", strTrueSolu);


                    // Example: trueSolu ["A","B"] becomes the JSON ["A","B"]. substring(2,
                    // length-1) drops the leading [" and the trailing ], leaving A","B, and
                    // removing the quotes gives A,B. An empty list shows an empty string.
                    mTvExamAnalyseAnswer.setText(trueSolu.isEmpty() ? "" : strTrueSolu.substring(2, strTrueSolu.length() - 1).replace("\"", ""));


                    // Example: titleFlag 2 in a list of 10 flows gives the title prefix (3/10).
                    int num = titleFlag + 1;
                    mContent = questionInfo.getContent();
                    mTvExamAnalyseTitle.setText("(" + num + "/" + questionFlows.size() + ")" + mContent);
                    // The one options list object is cleared and refilled on each load. It is the
                    // list passed to the adapter when the adapter is created, and later loads only
                    // call notifyDataSetChanged.
                    if (options != null) {
                        options.clear();
                    }
                    options.addAll(beans);
                    // The adapter, layout manager and SpacesItemDecoration(10) are set up only on
                    // the first successful load, so the decoration is never added twice.
                    if (adapter == null) {
                        adapter = new ExamAnalyseAdpter(ExamAllResultAnalyseActivity.this, mWrong, options);
                        mRvExamAnalyse.setLayoutManager(new LinearLayoutManager(ExamAllResultAnalyseActivity.this));
                        mRvExamAnalyse.addItemDecoration(new SpacesItemDecoration(10));
                        mRvExamAnalyse.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    if (responseData != null) {
                        Toast.makeText(ExamAllResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ExamAllResultAnalyseActivity.this, "获取initQuestions数据失败", Toast.LENGTH_LONG).show();
                    }
                }


            }
        };
        callback.url(url).type(QuestionInfomutiplue.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Fills both statistic lines from the mQuestionStatisticsList entry at titleFlag, in nearly
     * the same wording as getQuestionStatistics.
     */
    private void setStatistic() {
        mTvPersonalStatistic.setText("个人统计：本题作答" + mQuestionStatisticsList.get(titleFlag).getPersonalSubmitCount() + "次，做错" + mQuestionStatisticsList.get(titleFlag).getPersonalWrongCount() + "次");
        mTvAllStatistic.setText("总体统计：本题共被作答" + mQuestionStatisticsList.get(titleFlag).getTotalSubmitCount() + "次，正确率为" + mQuestionStatisticsList.get(titleFlag).getTotalCorrectRate()
                + ",易错项" + mQuestionStatisticsList.get(titleFlag).getWrongItem());
    }

    /**
     * Routes taps from the bottom bar. The favourite layout is listed here, but the listener from
     * initEvent replaces this binding.
     */
    @OnClick({R.id.rv_exam_analyse, R.id.ll_exam_result_analyse_add_note, R.id.ll_exam_result_analyse_submit_wrong
            , R.id.ll_exam_result_analyse_add_collect, R.id.ll_exam_result_analyse_answer_card, R.id.ll_exam_result_analyse_talk})
    /**
     * 底部各按钮的点击事件
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_exam_result_analyse_talk:
                // Starts TalkAboutActivity with the stem text last loaded by showQuestion and the
                // flow of the current question.
                Intent intent = new Intent(ExamAllResultAnalyseActivity.this, TalkAboutActivity.class);
                intent.putExtra("content", mContent);
                intent.putExtra("questionFlow", mQuestionFlows.get(titleFlag));
                startActivity(intent);
                break;
            case R.id.ll_exam_result_analyse_add_note:
                // Fetches the existing note first, so the dialog opens pre-filled.
                getNote();
                break;
            case R.id.ll_exam_result_analyse_submit_wrong:
                showSubmitWrongDialog();
                break;
            case R.id.ll_exam_result_analyse_answer_card:
                // Toggles the answer-card grid. INVISIBLE keeps its space in the layout, unlike
                // GONE.
                if (!isVisible) {
                    mLlExamResultAnalyseAnswerCardRv.setVisibility(View.VISIBLE);
                } else {
                    mLlExamResultAnalyseAnswerCardRv.setVisibility(View.INVISIBLE);
                }
                // Same effect as isVisible = !isVisible.
                isVisible = !isVisible ? true : false;
                // The grid adapter is built lazily on first open, six columns wide, from the flow
                // list and the correct list; later opens only refresh it.
                if (mAdapter == null) {
                    mAdapter = new ExamAnalyseAnswerCardAdapter(this, mQuestionFlows, mCorrect);
                    mRvExamAnalyseAnswerCard.setAdapter(mAdapter);
                    mRvExamAnalyseAnswerCard.setLayoutManager(new GridLayoutManager(this, 6));
                } else {
                    mAdapter.notifyDataSetChanged();
                }

                // The item listener is set again on every open. A cell tap sets titleFlag to the
                // reported position and reloads that question, while the grid stays open.
                mAdapter.setOnItemClickListener(new ExamAnalyseAnswerCardAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        titleFlag = pos;
                        //请求网络获取数据
                        showQuestion(mQuestionFlows);
                    }
                });

                break;
        }
    }

    /**
     * Same ExamNote request as examNote, but the result feeds the edit dialog instead of the note
     * line.
     */
    private void getNote() {
        String url = "http://service.quizhost.example/V1.0.0.37//api/ExamNote?userFlow=" + SPUtil.getString(this, "userFlow")
                + "&examFlow=" + mQuestionFlows.get(titleFlag)
                + "&examSoluFlow=" + SPUtil.getString(this, "examSoluFlow")
                + "&examResultFlow=";
        AjaxCallback<ExamNote> callback = new AjaxCallback<ExamNote>() {
            @Override
            public void callback(String url, ExamNote responseData, AjaxStatus status) {

                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    //判断uuuid的值是否相同如果相同则执行如下语句如果不同则返回到主界面
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(ExamAllResultAnalyseActivity.this, "uuuid"))) {
                        exit();
                    }
                    // The dialog starts with the saved note, so the user edits the current text
                    // rather than starting blank.
                    showAddNoteDialog(responseData.getNote());
                } else {
                    if (responseData != null) {
                        Toast.makeText(ExamAllResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ExamAllResultAnalyseActivity.this, "添加笔记失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        callback.url(url).type(ExamNote.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * 纠错弹出框
     */
    private void showSubmitWrongDialog() {
        // A new EditText is created on each call, so the dialog always opens empty.
        final EditText et = new EditText(this);

        new AlertDialog.Builder(this).setTitle("试题纠错")

                .setView(et)

                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        String wrong = et.getText().toString();
                        // Only an exactly empty string is rejected; whitespace passes. AlertDialog
                        // buttons dismiss the dialog, so after the warning the user has to open it
                        // again.
                        if (wrong.equals("")) {
                            Toast.makeText(getApplicationContext(), "纠错内容不能为空！", Toast.LENGTH_LONG).show();
                        } else {
                            submitWrong(wrong);
                        }

                    }

                }).setNegativeButton("取消", null).show();
    }

    /**
     * POSTs the correction text with the user flow and the current question flow. titleFlag is
     * read when the dialog is confirmed, not when it opened.
     */
    private void submitWrong(String wrong) {
        AjaxCallback<SubmitWrongQuestion> callback = new AjaxCallback<SubmitWrongQuestion>() {
            @Override
            public void callback(String url, SubmitWrongQuestion responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    //判断uuuid的值是否相同如果相同则执行如下语句如果不同则返回到主界面
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(ExamAllResultAnalyseActivity.this, "uuuid"))) {
                        exit();
                    }
                    Toast.makeText(ExamAllResultAnalyseActivity.this, "试题纠错成功", Toast.LENGTH_LONG).show();
                } else {
                    if (responseData != null) {
                        Toast.makeText(ExamAllResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ExamAllResultAnalyseActivity.this, "试题纠错失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("questionFlow", mQuestionFlows.get(titleFlag));
        params.put("note", wrong);

        callback.url("http://service.quizhost.example/V1.0.0.37//api/SubmitWrongQuestion").type(SubmitWrongQuestion.class).method(AbstractAQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);
    }

    /**
     * 添加笔记的弹出框
     */
    private void showAddNoteDialog(String note) {
        final EditText et = new EditText(this);
        // Pre-fills the field with the note that getNote fetched.
        et.setText(note);

        new AlertDialog.Builder(this).setTitle("添加笔记")

                .setView(et)

                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        String note = et.getText().toString();
                        // Same rule as the correction dialog: only an exactly empty note is
                        // refused, and the dialog closes either way.
                        if (note.equals("")) {
                            Toast.makeText(getApplicationContext(), "笔记内容不能为空！", Toast.LENGTH_LONG).show();
                        } else {
                            addNote(note);
                        }

                    }

                }).setNegativeButton("取消", null).show();
    }

    /**
     * POSTs the note with the user flow, the current question flow and the stored result and
     * solution flows. The question used is the one shown when the dialog was confirmed.
     */
    private void addNote(String note) {
        AjaxCallback<SaveExamNote> callback = new AjaxCallback<SaveExamNote>() {
            @Override
            public void callback(String url, SaveExamNote responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    //判断uuuid的值是否相同如果相同则执行如下语句如果不同则返回到主界面
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(ExamAllResultAnalyseActivity.this, "uuuid"))) {
                        exit();
                    }
                    Toast.makeText(ExamAllResultAnalyseActivity.this, "添加笔记成功", Toast.LENGTH_LONG).show();
                } else {
                    if (responseData != null) {
                        Toast.makeText(ExamAllResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ExamAllResultAnalyseActivity.this, "添加笔记失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("examFlow", mQuestionFlows.get(titleFlag));
        params.put("resultFlow", SPUtil.getString(this, "resultFlow"));
        params.put("examSoluFlow", SPUtil.getString(this, "examSoluFlow"));
        params.put("note", note);

        callback.url("http://service.quizhost.example/V1.0.0.37//api/SaveExamNote").type(SaveExamNote.class).method(AbstractAQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);

    }

    /**
     * Opens the share panel, then disables the share button until onResume. It then builds a
     * composite image: the logo1 resource merged with a screenshot, then merged with the ewm
     * resource, and saved as xxx.png in external storage.
     */
    @OnClick(R.id.iv_share)
    public void onClick() {
        showShare();
        //此处点击分享按钮后无法再次点击
        mIvShare.setClickable(false);

        Bitmap screenshot = ShotUtil.takeScreenShot(this);
        Resources res = getResources();
        Bitmap bmp = BitmapFactory.decodeResource(res, R.mipmap.logo1);
        Bitmap logo = ShotUtil.mergeBitmap(bmp, screenshot);
        Bitmap bmp1 = BitmapFactory.decodeResource(res, R.mipmap.ewm);
        Bitmap zhidao = ShotUtil.mergeBitmap(logo, bmp1);
        // The file path is built the same way as in showShare; the two must stay in step for the
        // panel to find the saved image.
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        Log.e("ExamAllResultAnalyseAct", sdcard);
        String path = sdcard + "/xxx.png";
        ShotUtil.savePic(zhidao, path);


    }

    /**
     * Configures OnekeyShare with SSO disabled during authorisation and the image path set to
     * xxx.png in external storage, then shows the panel.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();

        oks.setImagePath(sdcard + "/xxx.png");
        oks.show(ExamAllResultAnalyseActivity.this);
    }

    /**
     * Enables the share button again, which onClick() disabled, each time the activity resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIvShare.setClickable(true);
    }
}
