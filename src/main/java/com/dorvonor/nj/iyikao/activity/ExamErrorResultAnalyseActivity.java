/*
 * Steps through the questions answered wrongly in one exam result, using a swipe pager of
 * ExamFragment pages and a bottom bar. The bar adds the current question to or removes it from the
 * wrong-question book, edits its note, reports an error in it, opens a discussion and toggles an
 * answer card. Loading starts in onCreate with the ExamSubmitList request, and only its success
 * callback fills mWrong, mCorrect, mQuestionFlows and arr and builds the pager, so anything that
 * indexes those lists depends on that response having arrived. The index titleFlag is the shared
 * cursor: flings, answer-card taps and every bar action read it to pick a question flow, and
 * showQuestion reloads that question's details, statistics and wrong-book state. Every request
 * goes through one AQuery with a progress dialog, and every callback counts a non-null response
 * with result id "200" as success (some also require HTTP status 200); otherwise it toasts the
 * server's result type or a fixed failure text.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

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
import com.dorvonor.nj.iyikao.fragment.ExamFragment;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.ShotUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.dorvonor.nj.iyikao.view.DepthPageTransformer;
import com.dorvonor.nj.iyikao.view.ViewPagerScroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExamErrorResultAnalyseActivity extends BaseChildActivity implements ExamFragment.QuestionFlowListener {

    private LinearLayout mLl_exam_result_analyse_add_collect;
    private LinearLayout mLl_exam_result_analyse_add_note;
    private LinearLayout mLl_exam_result_analyse_submit_wrong;
    private LinearLayout mLl_exam_result_analyse_answer_card;
    private LinearLayout mLl_exam_result_analyse_talk;
    private LinearLayout mLl_exam_result_analyse_answer_card_rv;
    private TextView mCommon_title;


    /**
     * Index into mWrong of the question the bottom bar acts on. It starts at 0, doResult keeps it
     * within 0 to mWrong.size()-1, and answer-card taps set it to the tapped position.
     */
    private  int titleFlag = 0;
    private ImageView mIvShare;
    private TextView mTv_exam_fanalyse_note;
    private ImageView mIvExamResultAnalyseAddCollect;
    private TextView mTvExamResultAnalyseAddCollect;
    private RecyclerView mRv_exam_analyse_answer_card;
    private TextView mTvExamAnalyseNote;
    private TextView mTvExamAnalyseAnswer;
    private ViewPager mJazzy;


    private String position;
    private TextView mTvPersonalStatistic;
    private TextView mTvAllStatistic;

    private GestureDetector gestureDetector;
    /**
     * Codes passed to doResult: RIGHT comes from a rightward fling and steps back, LEFT comes from
     * a leftward fling and steps forward.
     */
    final int RIGHT = 0;
    final int LEFT = 1;
    /**
     * One flag per wrong question, sized in examSubmitList. nextPage sets the flag of the page it
     * leaves, and the array's length is both the pager's offscreen limit and the count that
     * getSumNomber reports.
     */
    private boolean[] arr;
    /**
     * Overwritten by MainAdapter.getItem with the position of the page it built last. This need
     * not be the page on screen, because the pager builds neighbouring pages ahead.
     */
    private int arrIndex;
    private String statistic;
    private String personStatistic;
    private List<QuestionInfomutiplue.QuestionInfoBean.OptionsBean> options ;
    private String note;
    private String history;
    private String type;
    private HashMap<Integer, List<String>> myAnswerListMap;
    private HashMap<Integer, String> trueFalseMap;
    private String examFlow;
    private String examResultFlow;
    /**
     * examSubmitList points this at the same list object as mWrong, so an index that is valid for
     * one is valid for the other; a successful initQuestionFlows replaces it with the synced list.
     */
    private List<String> mQuestionFlows;
    private List<String> mCorrect;
    private List<String> mAnalyse;
    private List<String> mWrong;
    private ExamAnalyseAnswerCardAdapter mAdapter;
    /**
     * Whether the current question is in the wrong-question book, as last reported by
     * QuestionInfo. The collect button flips it before its request is sent.
     */
    private boolean isWrong = false;
    /**
     * Tracks whether the answer-card grid is open; the card button and answer-card taps keep it in
     * step with the grid's visibility.
     */
    private boolean isVisible = false;
    /**
     * Keyed by question flow. examSubmitList stores 0 for each correct flow and initQuestionFlows
     * stores -1 for each synced flow, so a flow in both keeps whichever write came last.
     */
    private HashMap<String,Integer> mQuestionFlowsMap = new HashMap<>();
    /**
     * Stem text of the question last loaded by showQuestion, which is handed to the discussion
     * screen.
     */
    private String mContent;
    private AQuery fragmentQuery;
    private ExamAnalyseAdpter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentQuery = new AQuery(this);
        // The detector is fed from dispatchTouchEvent, so it sees each touch before any child view
        // does.
        gestureDetector = new GestureDetector(this, onGestureListener);
        options = new ArrayList<>();
        setContentView(R.layout.activity_start_analyses);
        initView();
        // initData only starts the ExamSubmitList request; the lists and pager are set up later in
        // its callback, not before initEvent runs.
        initData();
        initEvent();
        // This field comes from the intent, while the requests read the result flow from SPUtil
        // under the same "resultFlow" key, so the two values come from separate sources.
        examResultFlow = getIntent().getStringExtra("resultFlow");
        // Initial title, shown until showQuestion's callback replaces it with the loaded
        // question's type name.
        mCommon_title.setText("单选题");
    }



    private void initView(){
        mLl_exam_result_analyse_add_collect = (LinearLayout) findViewById(R.id.ll_exam_result_analyse_add_collect);
        mLl_exam_result_analyse_add_note = (LinearLayout) findViewById(R.id.ll_exam_result_analyse_add_note);
        mLl_exam_result_analyse_submit_wrong = (LinearLayout) findViewById(R.id.ll_exam_result_analyse_submit_wrong);
        mLl_exam_result_analyse_answer_card = (LinearLayout) findViewById(R.id.ll_exam_result_analyse_answer_card);
        mLl_exam_result_analyse_talk = (LinearLayout) findViewById(R.id.ll_exam_result_analyse_talk);
        mCommon_title = (TextView) findViewById(R.id.common_title);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mIvExamResultAnalyseAddCollect = (ImageView) findViewById(R.id.iv_exam_result_analyse_add_collect);
        mTvExamResultAnalyseAddCollect = (TextView) findViewById(R.id.tv_exam_result_analyse_add_collect);
        mLl_exam_result_analyse_answer_card_rv = (LinearLayout) findViewById(R.id.ll_exam_result_analyse_answer_card_rv);
        mRv_exam_analyse_answer_card = (RecyclerView) findViewById(R.id.rv_exam_analyse_answer_card);
        mTvExamAnalyseNote = (TextView) findViewById(R.id.tv_exam_analyse_note);
        mTvExamAnalyseAnswer = (TextView) findViewById(R.id.tv_exam_analyse_answer);
        mTvPersonalStatistic = (TextView) findViewById(R.id.tv_personal_statistic);
        mTvAllStatistic = (TextView) findViewById(R.id.tv_all_statistic);
        mIvShare.setVisibility(View.VISIBLE);
        // This screen never binds its @OnClick methods (no ButterKnife.bind), so the share icon is attached here.
        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamErrorResultAnalyseActivity.this.onClick();
            }
        });
    }

    private void initEvent() {
        mLl_exam_result_analyse_add_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches flip the flag at once and ask the server for the opposite of the
                // old state; for example, isWrong true sends value=false. The icon and label
                // change only in the success callback.
                if (isWrong){
                    isWrong = !isWrong?true:false;
                    addQuestionFavour(false);
                }else {
                    isWrong = !isWrong?true:false;
                    addQuestionFavour(true);

                }
            }
        });
        mLl_exam_result_analyse_answer_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE keeps the grid's space in the layout, unlike GONE.
                if (!isVisible){
                    mLl_exam_result_analyse_answer_card_rv.setVisibility(View.VISIBLE);
                }else {
                    mLl_exam_result_analyse_answer_card_rv.setVisibility(View.INVISIBLE);
                }
                isVisible = !isVisible?true:false;
                // The adapter is built on the first open over mWrong and mCorrect, with six
                // columns; later opens only refresh it, so both lists must already be loaded.
                if (mAdapter == null) {
                    mAdapter = new ExamAnalyseAnswerCardAdapter(ExamErrorResultAnalyseActivity.this, mWrong, mCorrect);
                    mRv_exam_analyse_answer_card.setAdapter(mAdapter);
                    mRv_exam_analyse_answer_card.setLayoutManager(new GridLayoutManager(ExamErrorResultAnalyseActivity.this, 6));
                } else {
                    mAdapter.notifyDataSetChanged();
                }

                mAdapter.setOnItemClickListener(new ExamAnalyseAnswerCardAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view,int pos) {
                        // The cursor is set first so that showQuestion loads the tapped question.
                        // setCurrentItem with false jumps without animation, and the card is
                        // closed with its flag reset so the next tap opens it again.
                        titleFlag = pos;
                        showQuestion(mWrong);
                        mJazzy.setCurrentItem(pos,false);
                        mLl_exam_result_analyse_answer_card_rv.setVisibility(View.INVISIBLE);
                        isVisible = false;
                    }
                });
            }
        });
        mLl_exam_result_analyse_add_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNote();

            }
        });
        mLl_exam_result_analyse_submit_wrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubmitWrongDialog();
            }
        });
        mLl_exam_result_analyse_talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the stem text from the last showQuestion response together with the
                // current wrong-question flow.
                Intent intent = new Intent(ExamErrorResultAnalyseActivity.this, TalkAboutActivity.class);
                intent.putExtra("content",mContent);
                intent.putExtra("questionFlow",mWrong.get(titleFlag));
                startActivity(intent);
            }
        });


    }

    private void addQuestionFavour(final boolean favour) {
        // The flow and the boolean are concatenated into the query string, so value is sent as the
        // text true or false.
        String url ="http://app.exam-service.example/V1.0.0.37/"+"/api/SetWrong?userFlow="+ SPUtil.getString(this,"userFlow")+
                "&questionFlow="+mWrong.get(titleFlag)+"&value="+favour;



        AjaxCallback<SetWrong> callback = new AjaxCallback<SetWrong>() {
            @Override
            public void callback(String url, SetWrong responseData, AjaxStatus status) {
                // Success here is judged by the result id alone, without the HTTP status check
                // that several other callbacks make.
                if (responseData != null && responseData.getResultId().equals("200")){
                    // favour picks both the icon resource and the label, so the button reflects
                    // the state the server just accepted.
                    mIvExamResultAnalyseAddCollect.setImageResource(favour?R.mipmap.collect:R.mipmap.collect1);
                    mTvExamResultAnalyseAddCollect.setText(favour?"取消错题":"添加错题");
                    if (favour) {
                        Toast.makeText(ExamErrorResultAnalyseActivity.this, "添加错题成功", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(ExamErrorResultAnalyseActivity.this, "取消错题成功", Toast.LENGTH_SHORT).show();
                    }
                }else if (responseData!= null){
                    Toast.makeText(ExamErrorResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(ExamErrorResultAnalyseActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(SetWrong.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    private void initData() {

        // getExtras() must be non-null, so the launching intent has to carry extras, including the
        // type that getType hands to the pages.
        type = getIntent().getExtras().getString("type");
        examSubmitList();
    }

    private void initQuestionFlows() {
        AjaxCallback<QuestionflowList> callback = new AjaxCallback<QuestionflowList>() {
            @Override
            public void callback(String url, QuestionflowList responseData, AjaxStatus status) {
                // On success, each synced flow is entered in mQuestionFlowsMap with the value -1.
                if (responseData != null && status.getCode() == 200&&responseData.getResultId().equals("200")) {
                    mQuestionFlows = responseData.getQuestionFlows();
                    for (int i = 0; i < mQuestionFlows.size(); i++) {
                        mQuestionFlowsMap.put(mQuestionFlows.get(i), -1);
                    }
                }else if (responseData != null){
                    Toast.makeText(ExamErrorResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(ExamErrorResultAnalyseActivity.this, "加载initQuestionFlows失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this,"userFlow"));
        params.put("subjectFlow", SPUtil.getString(this,"subjectFlow"));
        // examType is sent as the int 3, the same value showQuestion puts in its query; examWrong
        // and examFavour go as the string "0".
        params.put("examType", 3);
        params.put("examResultFlow", getIntent().getStringExtra("resultFlow"));
        params.put("examWrong", "0");
        params.put("examFavour", "0");
        params.put("isPayMember",SPUtil.getString(this,"isPayMember"));
        callback.url("http://app.exam-service.example/V1.0.0.37/"+"/api/SyncQuestion").type(QuestionflowList.class).method(AQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);
    }

    private void initViewPager() {
        mJazzy = (ViewPager) findViewById(R.id.jazzy_pager);
        mJazzy.setAdapter(new MainAdapter(getSupportFragmentManager()));
        mJazzy.setPageTransformer(true, new DepthPageTransformer());
        // The limit equals the number of wrong questions, so the pager keeps every page alive once
        // it is built. ViewPager raises any limit below 1 to 1, which covers an empty list.
        mJazzy.setOffscreenPageLimit(arr.length);
        ViewPagerScroller viewPagerScroller = new ViewPagerScroller(this);
        viewPagerScroller.initViewPagerScroll(mJazzy);
        // position is parsed as an int, so a non-numeric value would throw NumberFormatException
        // here.
        if (!TextUtils.isEmpty(position)) {
            mJazzy.setCurrentItem(Integer.parseInt(position));
        }
    }

    private void examSubmitList() {
        // The result flow is read from SPUtil, not from the intent extra kept in examResultFlow.
        String url = "http://app.exam-service.example/V1.0.0.37/"+"/api/ExamSubmitList?examResultFlow="+SPUtil.getString(this,"resultFlow");

        AjaxCallback<ExamSubmitList> callback = new AjaxCallback<ExamSubmitList>() {
            @Override
            public void callback(String url, ExamSubmitList responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {
                    // The correct list is also saved to SPUtil under the key "correct".
                    mCorrect = responseData.getCorrect();
                    SPUtil.put(ExamErrorResultAnalyseActivity.this,"correct",mCorrect);
                    mAnalyse = new ArrayList<>();
                    mWrong = responseData.getWrong();
                    // Both fields refer to the same list object, so getQuestionFlow, submitWrong,
                    // addNote and getNote index the same questions as mWrong.
                    mQuestionFlows = responseData.getWrong();
                    // arr must be sized before initViewPager, which uses its length as the
                    // offscreen limit.
                    arr = new boolean[mWrong.size()];
                    initViewPager();
                    // titleFlag is still 0 on the first load, so this fetches the first wrong
                    // question; an empty wrong list makes wrong.get(0) throw.
                    showQuestion(mWrong);
                    for (int i = 0; i <mCorrect.size() ; i++) {
                        mQuestionFlowsMap.put(mCorrect.get(i),0);
                    }

                }else if (responseData != null){
                    Toast.makeText(ExamErrorResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(ExamErrorResultAnalyseActivity.this, "加载失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(ExamSubmitList.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's return value is ignored and the event still goes to super, so a single
        // fling reaches both doResult and the ViewPager.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }



    public void doResult(int actin) {
        // Each step stops at the ends. For example, with 5 wrong questions and titleFlag at 4,
        // LEFT leaves it at 4 and sends no request. Only titleFlag and the loaded details change
        // here; the pager moves the page through its own swipe handling.
        switch (actin) {
            case RIGHT:
                if (titleFlag != 0) {
                    titleFlag = titleFlag - 1;
                    showQuestion(mWrong);
                }
                break;
            case LEFT:
                if (titleFlag < mWrong.size() - 1) {
                    titleFlag = titleFlag + 1;
                    showQuestion(mWrong);
                }
                break;
            default:
                break;
        }
    }

    private void showQuestion(final List<String> wrong) {
        // The question flow is taken from wrong.get(titleFlag) using titleFlag as it stands when
        // the request is made.
        String url = "http://app.exam-service.example/V1.0.0.37/"+"/api/QuestionInfo?userFlow="+ SPUtil.getString(this,"userFlow")+"&questionFlow="+wrong.get(titleFlag)+
                "&examType=3&examResultFlow="+SPUtil.getString(this,"resultFlow");
        AjaxCallback<QuestionInfomutiplue> callback = new AjaxCallback<QuestionInfomutiplue>() {
            @Override
            public void callback(String url, QuestionInfomutiplue responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    QuestionInfomutiplue.QuestionInfoBean questionInfo = responseData.getQuestionInfo();
                    questionInfo.getOptions();
                    mContent = questionInfo.getContent();
                    mCommon_title.setText(questionInfo.getQuestionTypeName());

                    // titleFlag is read again when the response arrives, so if it moved in the
                    // meantime, the statistics are fetched for the newer question.
                    getQuestionStatistics(wrong.get(titleFlag));
                    // The server's wrong-book state overrides the local toggle, so the collect
                    // button is reset for each question loaded.
                    isWrong = questionInfo.isIsWrong();
                    if (isWrong){
                        mIvExamResultAnalyseAddCollect.setImageResource(R.mipmap.collect);
                        mTvExamResultAnalyseAddCollect.setText("移除错题");
                    }else {
                        mIvExamResultAnalyseAddCollect.setImageResource(R.mipmap.collect1);
                        mTvExamResultAnalyseAddCollect.setText("添加错题");
                    }
                }else if (responseData != null){
                    Toast.makeText(ExamErrorResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(ExamErrorResultAnalyseActivity.this, "获取initQuestions数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(QuestionInfomutiplue.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }
    private void getQuestionStatistics(String questionFlows){
        if (questionFlows!=null){
            // The question flow is sent as the examFlow parameter.
            String url = "http://app.exam-service.example/V1.0.0.37/"+"/api/QuestionStatistics?userFlow="+SPUtil.getString(this,"userFlow")+"&examFlow="+questionFlows;

            AjaxCallback<QuestionStatistics> callback = new AjaxCallback<QuestionStatistics>() {
                @Override
                public void callback(String url, QuestionStatistics responseData, AjaxStatus status) {
                    if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                        int personalWrongCount = responseData.getPersonalWrongCount();
                        int personalSubmitCount = responseData.getPersonalSubmitCount();
                        String wrongItem = responseData.getWrongItem();
                        String totalCorrectRate = responseData.getTotalCorrectRate();
                        int totalSubmitCount = responseData.getTotalSubmitCount();
                        // The counts are inserted as they arrive; for example, a
                        // personalSubmitCount of 4 and a personalWrongCount of 1 put 4 and 1 into
                        // the personal line. The rate and the error-prone option go in as the
                        // server's own strings.
                        mTvPersonalStatistic.setText("个人统计：本题作答"+personalSubmitCount+"次，做错"+personalWrongCount+"次");
                        mTvAllStatistic.setText("总体统计：本题共被作答"+totalSubmitCount+"次，正确率为"+totalCorrectRate+",易错项为"+wrongItem);
                    }else if (responseData != null){
                        Toast.makeText(ExamErrorResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(ExamErrorResultAnalyseActivity.this, "加载initQuestionFlows失败", Toast.LENGTH_LONG).show();
                    }
                }
            };
            callback.url(url).type(QuestionStatistics.class);
            fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);
        }
    }



    private void showSubmitWrongDialog(){
        final EditText et = new EditText(this);
        new AlertDialog.Builder(this).setTitle("试题纠错").setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String wrong = et.getText().toString();
                        // Only the exact empty string is rejected, so text made only of spaces
                        // passes. The positive button closes the dialog either way, so after an
                        // empty entry the user must tap the bar again.
                        if (wrong.equals("")){
                            Toast.makeText(getApplicationContext(),"纠错内容不能为空！",Toast.LENGTH_LONG).show();
                            return;
                        }else {
                            submitWrong(wrong);
                        }
                    }
                }).setNegativeButton("取消",null).show();
    }

    private void submitWrong(String wrong){
        AjaxCallback<SubmitWrongQuestion> callback = new AjaxCallback<SubmitWrongQuestion>() {
            @Override
            public void callback(String url, SubmitWrongQuestion responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    Toast.makeText(ExamErrorResultAnalyseActivity.this,"试题纠错成功",Toast.LENGTH_LONG).show();
                }else if (responseData != null){
                    Toast.makeText(ExamErrorResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(ExamErrorResultAnalyseActivity.this, "试题纠错失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        HashMap<String,Object> params = new HashMap<>();
        params.put("userFlow",SPUtil.getString(this,"userFlow"));
        // Indexing mQuestionFlows by titleFlag gives the question on screen only while
        // mQuestionFlows refers to the same list as mWrong.
        params.put("questionFlow",mQuestionFlows.get(titleFlag));
        params.put("note",wrong);
        callback.url("http://app.exam-service.example/V1.0.0.37/"+"/api/SubmitWrongQuestion").type(SubmitWrongQuestion.class).method(AQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);
    }

    private void showAddNoteDialog(String note){
        final EditText et = new EditText(this);
        // The text box is prefilled with the note that getNote fetched, so confirming saves the
        // edited text.
        et.setText(note);
        new AlertDialog.Builder(this).setTitle("添加笔记").setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newNote = et.getText().toString();
                        if (newNote.equals("")){
                            Toast.makeText(getApplicationContext(),"笔记内容不能为空！",Toast.LENGTH_LONG).show();
                            return;
                        }else {
                            addNote(newNote);
                        }
                    }
                }).setNegativeButton("取消",null).show();
    }

    private void addNote(String note){
        AjaxCallback<SaveExamNote> callback = new AjaxCallback<SaveExamNote>() {
            @Override
            public void callback(String url, SaveExamNote responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    Toast.makeText(ExamErrorResultAnalyseActivity.this,"添加笔记成功",Toast.LENGTH_LONG).show();
                }else if (responseData != null){
                    Toast.makeText(ExamErrorResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(ExamErrorResultAnalyseActivity.this, "添加笔记失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        HashMap<String,Object> params = new HashMap<>();
        params.put("userFlow",SPUtil.getString(this,"userFlow"));
        // The question flow travels as examFlow, as it does in getNote; examSoluFlow is sent empty
        // in both.
        params.put("examFlow",mQuestionFlows.get(titleFlag));
        params.put("resultFlow",SPUtil.getString(this,"resultFlow"));
        params.put("examSoluFlow","");
        params.put("note",note);
        callback.url("http://app.exam-service.example/V1.0.0.37/"+"/api/SaveExamNote").type(SaveExamNote.class).method(AQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);
    }

    private void getNote(){
        // Fetching the note first lets the dialog open with any saved text; the dialog appears
        // only from the success callback.
        String url = "http://app.exam-service.example/V1.0.0.37/"+"/api/ExamNote?userFlow="+SPUtil.getString(this,"userFlow")
                +"&examFlow="+mQuestionFlows.get(titleFlag)+"&examSoluFlow="+""+"&examResultFlow="+SPUtil.getString(this,"resultFlow");
        AjaxCallback<ExamNote> callback = new AjaxCallback<ExamNote>() {
            @Override
            public void callback(String url, ExamNote responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    String note = responseData.getNote();
                    showAddNoteDialog(note);
                }else if (responseData != null){
                    Toast.makeText(ExamErrorResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(ExamErrorResultAnalyseActivity.this, "添加笔记失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(ExamNote.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }





    /**
     * Share handler, reached through the listener set in initView.
     */
    @OnClick(R.id.iv_share)
    public void onClick() {
        // The icon stays disabled until onResume, so repeated taps while the share panel is up
        // start no second capture.
        mIvShare.setClickable(false);
        // The share panel gets the image path first; the image at that path is written later in
        // this same call.
        showShare();
        Bitmap bitmap = ShotUtil.takeScreenShot(this);
        Resources res = getResources();
        Bitmap bmp = BitmapFactory.decodeResource(res, R.mipmap.logo1);
        // The screenshot is merged with the logo1 bitmap, and that result is then merged with the
        // ewm bitmap before saving.
        Bitmap bitmap1 = ShotUtil.mergeBitmap(bmp, bitmap);
        Bitmap bmp1 = BitmapFactory.decodeResource(res, R.mipmap.ewm);
        Bitmap bitmap2 = ShotUtil.mergeBitmap(bitmap1, bmp1);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // This path must stay equal to the one in showShare, which reads path + "/xxx.png".
        ShotUtil.savePic(bitmap2,path+"/"+"xxx"+".png");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the share icon each time the screen returns to the foreground.
        mIvShare.setClickable(true);
    }

    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Must match the file that onClick saves after the panel is shown.
        oks.setImagePath(path+"/xxx.png");
        oks.show(this);
    }

    @Override
    public String getQuestionFlow(int postion) {
        // The page position indexes mQuestionFlows, which holds the wrong-question flows once
        // examSubmitList has succeeded.
        return mQuestionFlows.get(postion);
    }

    @Override
    public String getExamFlow() {
        return examFlow;
    }

    @Override
    public String getExamResultFlow() {
        return examResultFlow;
    }



    @Override
    public void setCanSlide(boolean flag) {

    }

    @Override
    public void nextPage() {
        int i = mJazzy.getCurrentItem();
        // Marks the page being left, then advances unless it was the last. For example, with 3
        // pages and page 2 current, arr[2] becomes true and the pager stays on page 2.
        arr[i] = true;
        i++;
        if (i < mQuestionFlows.size())
            mJazzy.setCurrentItem(i);
    }

    @Override
    public void isSubmit(boolean isSubmit) {

    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public int getCurrent() {
        return mJazzy.getCurrentItem();
    }

    @Override
    public int getSumNomber() {
        // Number of wrong questions, fixed when arr is sized in examSubmitList.
        return arr.length;
    }

    @Override
    public HashMap<Integer, List<String>> getHashMap() {
        return myAnswerListMap;
    }

    @Override
    public Integer getCurrentPosition() {
        // Returns the same pager index as getCurrent, boxed as an Integer.
        return mJazzy.getCurrentItem();
    }

    @Override
    public HashMap<Integer, String> getMockedHashMap() {
        Log.e("StartExamActivity", trueFalseMap.toString());
        return trueFalseMap;
    }

    @Override
    public String getHistory() {
        return history;
    }

    @Override
    public String getPersonStatistic() {
        return personStatistic;
    }

    @Override
    public String getStatistic() {
        return statistic;
    }

    @Override
    public String getQuestionNote() {
        return note;
    }

    @Override
    public Boolean isNote() {
        // Always answers false.
        return false;
    }

    /**
     * Builds one ExamFragment per wrong question. FragmentStatePagerAdapter may destroy pages and
     * rebuild them later, calling getItem again.
     */
    private class MainAdapter extends FragmentStatePagerAdapter {


        public MainAdapter(FragmentManager fm) {
            super(fm);

        }


        @Override
        public Fragment getItem(int position) {
            arrIndex = position;
            // The constructor gets a 1-based number and setPosition gets the 0-based page index;
            // for example, page 0 becomes fragment 1 with position 0.
            ExamFragment singleFragment = new ExamFragment(arrIndex + 1);
            singleFragment.setPosition(position);
            Log.e("MainAdapter","arrIndex:"+arrIndex);
            return singleFragment;
        }

        @Override
        public int getCount() {
            // The count comes from mWrong, so the adapter may be set only after examSubmitList has
            // filled it.
            return mWrong.size();
        }
    }



    // A swipe to the right shows the previous question, a swipe to the left the next one.
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Horizontal travel must exceed 20 pixels and outweigh vertical travel. For example,
            // moving from x 100 to 180 while y moves 30 gives x = 80, so RIGHT fires and the
            // previous question loads.
            float x = e2.getX() - e1.getX();
            float y = e2.getY() - e1.getY();

            if (x > 20 && (x > Math.abs(y))) {
                doResult(RIGHT);
            } else if (x < -20 && (Math.abs(x) > Math.abs(y))) {
                doResult(LEFT);
            }
            // Returns true for every fling, whether or not it moved the cursor.
            return true;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are added by title only: one toggle item, then one item per jazzy_effects entry.
        // Returning true lets the menu show.
        menu.add("Toggle Fade");
        String[] effects = getResources().getStringArray(R.array.jazzy_effects);
        for (String effect : effects) {
            menu.add(effect);
        }
        return true;
    }
}
