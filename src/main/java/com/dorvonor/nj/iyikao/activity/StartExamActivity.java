/*
 * Runs one timed simulation exam: it fetches the exam setup, confirms it in a dialog, then starts
 * or restarts the exam on the server and loads the question list into a pager of ExamFragment
 * pages. initData leads to showdialog, whose confirm button calls startExam or restartExam; either
 * success path records the result flow, calls initQuestionFlows and starts the countdown.
 * initQuestionFlows builds the pager first and then the listeners in setListener. The fragments
 * read the question ids, result flow and answer maps back through the
 * ExamFragment.QuestionFlowListener methods, and submitting, by button or when the countdown ends,
 * goes through examEnd.
 */
package com.dorvonor.nj.iyikao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.LoginActivity;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.adapter.ExamAnswerCardAdapter;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.EndExam;
import com.dorvonor.nj.iyikao.bean.QuestionInfo;
import com.dorvonor.nj.iyikao.bean.QuestionInfomutiplue;
import com.dorvonor.nj.iyikao.bean.QuestionflowList;
import com.dorvonor.nj.iyikao.bean.ReStartExam;
import com.dorvonor.nj.iyikao.bean.SetExamFavour;
import com.dorvonor.nj.iyikao.bean.SimulationExamSoluList;
import com.dorvonor.nj.iyikao.bean.StartExam;
import com.dorvonor.nj.iyikao.bean.SubmitWrongQuestion;
import com.dorvonor.nj.iyikao.eventbus.FinishExamData;
import com.dorvonor.nj.iyikao.fragment.ExamFragment;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.dorvonor.nj.iyikao.view.DepthPageTransformer;
import com.dorvonor.nj.iyikao.view.ViewPagerScroller;
import com.dorvonor.nj.iyikao.widget.CountDownTextView;
import com.dorvonor.nj.iyikao.widget.SpacesItemDecoration;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class StartExamActivity extends BaseChildActivity implements ExamFragment.QuestionFlowListener {

    /**
     * Per-page answer lists keyed by page index, handed to the fragments through getHashMap.
     */
    public HashMap<Integer, List<String>> myAnswerListMap = new HashMap<>();
    /**
     * Page index to "true" or "false"; initQuestionFlows fills every index with "false", the
     * answer card adapter and MyAdapter read it, and fragments get it through getMockedHashMap.
     */
    public HashMap<Integer,String> trueFalseMap = new HashMap<>();
    static int minute = -1;
    static int second = -1;
    private GridView grid_view;
    private ViewPager mJazzy;
    private MyAdapter myAdapter;
    /**
     * One flag per question, sized in initQuestionFlows; nextPage sets a page's flag when moving
     * past it, and its length is the question count given by getSumNomber and used as the pager's
     * offscreen limit.
     */
    private boolean[] arr;
    private String examFlow;
    /**
     * Result flow sent with EndExam and returned by getExamResultFlow; both start paths set it
     * alongside mResultFlow.
     */
    private String examResultFlow;
    private List<ExamFragment> list;
    private int arrIndex;
    private LinearLayout parent;
    private PopupWindow popupWindow;
    private TextView timeView;
    private TextView tv_subExam;
    private TextView tv_subWrong;
    private TextView tv_order;
    private Timer timer;
    private TimerTask timerTask;
    private TimerTask exametimerTask;
    private AQuery activityQuery;
    private String passScore;
    private String history;
    private String position;
    private String type;
    private QuestionInfo questionInfoEntity;
    private String note;
    /**
     * Whether the current page's question is favoured; showQuestion sets it from the server and
     * onClick flips it when a favour request is sent.
     */
    private boolean isCollect;
    private boolean isNoCanRestart;
    private String answerTime;
    private String examTime;
    private String examTrend;
    private String[] submitFlows;
    /**
     * Question ids in page order from SyncQuestion, so page i shows questionFlows.get(i); it stays
     * null until that request succeeds.
     */
    private List<String> questionFlows;
    /**
     * Taken from the isRestartExam extra; decides whether confirming the dialog restarts an
     * earlier result or starts a new exam.
     */
    private boolean isRestartExam;
    /**
     * Exam plan id returned by SimulationExamSoluList, also saved to SPUtil and sent with favour
     * requests.
     */
    private String mExamSoluFlow;
    /**
     * Exam time from the plan, shown in the setup dialog and used as the countdown value on both
     * start paths.
     */
    private int mExamTime;
    private int mExamScore;
    private int mExamPass;
    /**
     * Question types with their counts, in order; showdialog lists them and setListener expands
     * them into one page title per question.
     */
    private List<SimulationExamSoluList.ExamTypeListBean> mExamTypeList;
    private String mExamSubject;
    private boolean mIsPratice;
    /**
     * Whether the answer card panel is showing; the answer button and picking a card item both
     * toggle it.
     */
    private boolean answerIsOpen;

    @Bind(R.id.common_title)
     TextView mCommonTitle;
    @Bind(R.id.tv_exam_time)
     CountDownTextView mTvExamTime;
    @Bind(R.id.ll_exam_collect)
     LinearLayout mLlExamCollect;
    @Bind(R.id.ll_exam_submit)
     LinearLayout mLlExamSubmit;
    @Bind(R.id.ll_exam_wrong)
     LinearLayout mLlExamWrong;
    @Bind(R.id.ll_exam_answer)
     LinearLayout mLlExamAnswer;
    @Bind(R.id.ll_bottom)
     LinearLayout mLlBottom;
    @Bind(R.id.main)
     RelativeLayout mMain;
    @Bind(R.id.iv_exam_collect)
     ImageView mIvExamCollect;
    @Bind(R.id.tv_exam_collect)
     TextView mTvExamCollect;
    @Bind(R.id.rv_exam_analyse_answer_card)
     RecyclerView mRvExamAnalyseAnswerCard;
    @Bind(R.id.ll_exam_result_analyse_answer_card_rv)
     LinearLayout mLlExamResultAnalyseAnswerCardRv;
    /**
     * Result flow of the running exam; question, favour and SyncQuestion requests carry it, and
     * onResume only resumes the countdown once it is set.
     */
    private String mResultFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_exam);
        // Binding right after setContentView fills the @Bind fields before any request callback
        // uses them.
        ButterKnife.bind(this);
        //透明状态栏
        setTranslucentStatus();
        activityQuery = new AQuery(this);
        // Extras are read before initData so that type and isRestartExam are ready by the time the
        // dialog's confirm button runs.
        getIntentData();
        findView();
        initData();
    }

    /**
     * Fetches the exam plan with a GET whose query carries the stored userFlow, the specialtyFlow
     * extra as libraryFlow and the last stored examSoluFlow. On success it keeps the pass mark,
     * time, full score, subject and type list, stores the returned examSoluFlow and shows the
     * setup dialog; on failure it shows the server's resultType or a generic toast and no exam
     * starts.
     */
    private void initData() {
        final String url ="http://app.example/V1.0.0.37//api/SimulationExamSoluList?userFlow=" + SPUtil.getString(this, "userFlow") + "&libraryFlow="
                + getIntent().getStringExtra("specialtyFlow")+"&examSoluFlow="+ SPUtil.getString(this,"examSoluFlow");
        AjaxCallback<SimulationExamSoluList> callback = new AjaxCallback<SimulationExamSoluList>() {
            @Override
            public void callback(String url, SimulationExamSoluList responseData, AjaxStatus status) {
                // Success needs a parsed body, HTTP 200 and resultId "200"; the same three-part
                // test guards most callbacks below.
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    mExamPass = responseData.getExamPass();
                    mExamTime=responseData.getExamTime();
                    mExamScore=responseData.getExamScore();
                    mExamSubject=responseData.getExamSubject();
                    ((TextView)findViewById(R.id.common_title)).setText("单选题");
                    mExamSoluFlow = responseData.getExamSoluFlow();
                    SPUtil.put(StartExamActivity.this,"examSoluFlow",mExamSoluFlow);
                    mExamTypeList=responseData.getExamTypeList();
                    // The fields above are assigned first because the dialog text reads mExamTime,
                    // mExamScore and mExamPass directly.
                    showdialog(mExamTypeList,mExamSoluFlow);
                } else {
                    if (responseData != null) {
                        Toast.makeText(StartExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(StartExamActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        callback.url(url).type(SimulationExamSoluList.class);
        activityQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * 模拟考试弹窗
     */
    private void showdialog(List<SimulationExamSoluList.ExamTypeListBean> examTypeList, final String examSoluFlow) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(SPUtil.getString(this,"examSoluName"));
        ArrayList<String> strings = new ArrayList<>();
        // One entry per exam type, name and count joined by a colon: a type A with count 10 gives
        // "A:10" followed by a newline.
        for (int i = 0; i <examTypeList.size() ; i++) {
            strings.add(examTypeList.get(i).getExamTypeName()+":"+examTypeList.get(i).getExamCount()+"\n");
        }
        // The specialty line is added only when the stored ExamLibraryListTitle is not an empty
        // string.
        if (SPUtil.getString(StartExamActivity.this, "ExamLibraryListTitle").equals("")) {
            strings.add("考试时间： " + mExamTime + "\n" + "合格标准：满分" + mExamScore + "及格分" + mExamPass);
        }else {
            strings.add("考试时间： " +  mExamTime + "\n" + "考试专业： " + SPUtil.getString(StartExamActivity.this, "ExamLibraryListTitle")
                    + "\n" + "合格标准：满分" + mExamScore + "及格分" + mExamPass);
        }
        // List.toString renders [a, b, c]; removing every comma keeps the brackets and the space
        // after each separator and also drops any comma inside an entry, so ["A:10\n", "B:5\n"]
        // becomes "[A:10\n B:5\n]".
        builder.setMessage(strings.toString().replace(",",""));
        // Not cancelable, so the back key does not dismiss it; the user must confirm or cancel.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The event post and the RESULT_OK result with isVisible false happen at once,
                // before either start request has answered.
                if (isRestartExam) {
                    restartExam();
                }else {
                    startExam(examSoluFlow);
                }
                EventBus.getDefault().post(new FinishExamData());
                Intent intent=new Intent();
                intent.putExtra("isVisible",false);
                setResult(RESULT_OK,intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel ends the activity without sending any exam request.
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 再次考试重新进入
     */
    private void restartExam() {
        // Restarts from an earlier result: posts userFlow and the resultFlow extra to ReStartExam,
        // and on success takes lastResultFlow as the running result, saves it, loads the questions
        // and starts the countdown.
        AjaxCallback<ReStartExam> ajaxCallback = new AjaxCallback<ReStartExam>() {
            @Override
            public void callback(String url, ReStartExam responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    //重复登陆
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(StartExamActivity.this, "uuuid"))) {
                        // A returned uuid that differs from the stored one shows a prompt offering
                        // login or app.exit(); the code below still runs, so the exam loads behind
                        // the prompt.
                        Utils.createAlertDialog(StartExamActivity.this, "提示", "您的账号在其他终端登录，是否重新登陆", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(StartExamActivity.this, LoginActivity.class));
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                app.exit();
                            }
                        });
                    }
                    // mResultFlow must be set before initQuestionFlows, which sends it;
                    // examResultFlow gets the same value for EndExam.
                    String resultFlow = responseData.getLastResultFlow();
                    mResultFlow = resultFlow;
                    examResultFlow = responseData.getLastResultFlow();
                    Log.d("ExamActivity resultFlow", resultFlow);
                    SPUtil.put(StartExamActivity.this, "resultFlow", resultFlow);
                    initQuestionFlows();
                    // The countdown starts as soon as the restart succeeds, while the question
                    // list is still loading.
                    long[] times = new long[]{0, 0, mExamTime, 0};
                    mTvExamTime.setTimes(times);
                    mTvExamTime.beginRun();
                } else {
                    if (responseData != null) {
                        Toast.makeText(StartExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(StartExamActivity.this, "加载失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("examResultFlow", getIntent().getStringExtra("resultFlow"));
        ajaxCallback.url("http://app.example/V1.0.0.37//api/ReStartExam").type(ReStartExam.class).method(AQuery.METHOD_POST).params(params);
        activityQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(ajaxCallback);
    }

    /**
     * Starts a new exam for the given plan. examType is 3 when the launching intent has no
     * examSoluTimeFlow extra and 9 when it has one, examSoluTimeFlow is that extra or an empty
     * string, and examAgain is fixed at 0. Success follows the same path as restartExam with
     * resultFlow as the running result.
     */
    private void startExam(String examSoluFlow) {
        AjaxCallback<StartExam> ajaxCallback = new AjaxCallback<StartExam>() {
            @Override
            public void callback(String url, StartExam responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    String resultFlow = responseData.getResultFlow();
                    mResultFlow = resultFlow;
                    Log.d("ExamActivity resultFlow", resultFlow);
                    SPUtil.put(StartExamActivity.this, "resultFlow", resultFlow);
                    // mResultFlow is set just above because initQuestionFlows sends it in its
                    // request.
                    initQuestionFlows();
                    examResultFlow = responseData.getResultFlow();

                    long[] times = new long[]{0, 0, mExamTime, 0};
                    mTvExamTime.setTimes(times);
                    mTvExamTime.beginRun();
                    // A consumption is recorded only after the exam has started, and only when the
                    // caller passed consumeType.
                    if (getIntent().getStringExtra("consumeType")!=null){
                        createExamConsume();
                    }

                } else {
                    if (responseData != null) {
                        Toast.makeText(StartExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(StartExamActivity.this, "加载失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("subjectFlow", SPUtil.getString(this, "subjectFlow"));
        params.put("examType", getIntent().getStringExtra("examSoluTimeFlow") == null ?
                3 : 9);
        params.put("examSoluFlow", examSoluFlow);
        params.put("examSoluTimeFlow", getIntent().getStringExtra("examSoluTimeFlow") == null ?
                "" : getIntent().getStringExtra("examSoluTimeFlow"));
        params.put("examAgain", 0);
        params.put("isPayMember",SPUtil.getString(this,"isPayMember"));
        ajaxCallback.url("http://app.example/V1.0.0.37//api/StartExam").type(StartExam.class).method(AQuery.METHOD_POST).params(params);
        activityQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(ajaxCallback);
    }

    //消耗次数接口
    private void createExamConsume() {
        // Posts userFlow and the consumeType extra to CreateExamConsume; success changes nothing
        // on screen and only failures show a toast. The reply is parsed as StartExam, of which
        // only resultId and resultType are read.
        AjaxCallback<StartExam> ajaxCallback = new AjaxCallback<StartExam>() {
            @Override
            public void callback(String url, StartExam responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {

                } else {
                    if (responseData != null) {
                        Toast.makeText(StartExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(StartExamActivity.this, "加载失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("consumeType", getIntent().getStringExtra("consumeType"));
        ajaxCallback.url("http://app.example/V1.0.0.37//api/CreateExamConsume").type(StartExam.class).method(AQuery.METHOD_POST).params(params);
        activityQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(ajaxCallback);
    }

    /**
     * getExtras() returns null for an intent without extras, so the launching intent must carry
     * some; the boolean extras default to false when absent.
     */
    public void getIntentData() {
        mIsPratice = getIntent().getBooleanExtra("isPratice", false);
        type = getIntent().getExtras().getString("type");
        isRestartExam = getIntent().getBooleanExtra("isRestartExam", false);
        isNoCanRestart = getIntent().getBooleanExtra("isNoCanRestart", false);
    }

    private void findView() {
    }

    /**
     * Wires the question screen once the question list is known: answer card grid, answer toggle,
     * per-page titles, refresh on paging and auto-submit when the countdown ends. It uses mJazzy
     * from initViewPager and mExamTypeList from initData, so it must follow both.
     */
    private void setListener(final List<String> items) {
        final ExamAnswerCardAdapter examAnswerAdapter = new ExamAnswerCardAdapter(this, items, trueFalseMap);
        mRvExamAnalyseAnswerCard.setAdapter(examAnswerAdapter);
        mRvExamAnalyseAnswerCard.addItemDecoration(new SpacesItemDecoration(5));
        // Six columns per row, so 20 questions fill three full rows and two cells of a fourth.
        mRvExamAnalyseAnswerCard.setLayoutManager(new GridLayoutManager(this, 6));
        // This replaces the debounced listener ButterKnife put on the same layout, so taps on it
        // toggle the card here; onClick has no case for its id.
        mLlExamAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!answerIsOpen) {
                    mLlExamResultAnalyseAnswerCardRv.setVisibility(View.VISIBLE);
                } else {
                    mLlExamResultAnalyseAnswerCardRv.setVisibility(View.INVISIBLE);
                }
                answerIsOpen = !answerIsOpen;
                examAnswerAdapter.notifyDataSetChanged();
                // Picking a number jumps straight to that page without animation, hides the panel
                // and flips answerIsOpen again so it reads closed.
                examAnswerAdapter.setOnItemClickListener(new ExamAnswerCardAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        arrIndex=pos;
                        mLlExamResultAnalyseAnswerCardRv.setVisibility(View.INVISIBLE);
                        mJazzy.setCurrentItem(pos,false);
                        answerIsOpen=!answerIsOpen;
                    }
                });
            }
        });

        // Expands the type list into one title per question in page order: type A with count 2 and
        // B with count 1 give [A, A, B], so page 2 is titled B. The list needs an entry for every
        // page index, or title.get throws on later pages.
        final ArrayList<String> title = new ArrayList<>();
        for (int i = 0; i < mExamTypeList.size(); i++) {
            for (int j = 0; j <mExamTypeList.get(i).getExamCount() ; j++) {
                title.add(mExamTypeList.get(i).getExamTypeName());
            }
        }
        Log.e("StartExamActivity","title:"+title);
        mJazzy.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            // Runs on every scroll state change, not only when a page settles, so the title and
            // favour state are refreshed for whichever page is current at each change.
            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("onPageScrollStateCha", "arrIndex:" + mJazzy.getCurrentItem());
                Log.e("onPageScrollStateCha", trueFalseMap.toString());
                mCommonTitle.setText(title.get(mJazzy.getCurrentItem()));
                showQuestion(mJazzy.getCurrentItem());

            }
        });
        //考试时间到 自动交卷
        mTvExamTime.setCountOnlisteren(new CountDownTextView.countOnlisteren() {
            @Override
            public void onFinish() {
                // When the countdown ends, examEnd is sent; its success path opens the result
                // screen with the result's extras and finishes. (Opening it here at once, without
                // extras, and finishing lost the reply: the result showed "null分".)
                mTvExamTime.setVisibility(View.INVISIBLE);
                examEnd();
            }
        });
    }

    private void endExam() {

    }

    /**
     * Fetches one question's details with a GET for questionFlows.get(index) under the running
     * result, examType fixed at 3; index must be within the list. Only the favoured flag from the
     * reply is used, setting isCollect and switching the collect icon and label.
     */
    private void showQuestion( final int index) {
        String url = "http://app.example/V1.0.0.37//api/"+"QuestionInfo?userFlow=" + SPUtil.getString(this, "userFlow")
                + "&questionFlow=" + questionFlows.get(index) + "&examType=3&examResultFlow=" + mResultFlow;
        AjaxCallback<QuestionInfomutiplue> callback = new AjaxCallback<QuestionInfomutiplue>() {
            @Override
            public void callback(String url, QuestionInfomutiplue responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                            QuestionInfomutiplue.QuestionInfoBean questionInfo = responseData.getQuestionInfo();
                            questionInfo.getOptions();
                            boolean isAddFavoured = questionInfo.isIsAddFavoured();
                            isCollect = isAddFavoured;
                            if (isCollect) {
                                mIvExamCollect.setImageResource(R.mipmap.collect);
                                mTvExamCollect.setText("取消收藏");
                            } else {
                                mIvExamCollect.setImageResource(R.mipmap.collect1);
                                mTvExamCollect.setText("添加收藏");
                            }
                } else {
                    if (responseData != null) {
                        Toast.makeText(StartExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(StartExamActivity.this, "获取initQuestions数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        callback.url(url).type(QuestionInfomutiplue.class);
        activityQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Posts a correction note for the question on the page current at send time; the outcome is
     * only reported by toast.
     */
    private void submitWrong(String wrong) {
        AjaxCallback<SubmitWrongQuestion> callback = new AjaxCallback<SubmitWrongQuestion>() {
            @Override
            public void callback(String url, SubmitWrongQuestion responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    Toast.makeText(StartExamActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                } else {
                    if (responseData != null) {
                        Toast.makeText(StartExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(StartExamActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("questionFlow", questionFlows.get(mJazzy.getCurrentItem()));
        params.put("note", wrong);
        callback.url("http://app.example/V1.0.0.37//api/SubmitWrongQuestion").type(SubmitWrongQuestion.class).method(AQuery.METHOD_POST).params(params);
        activityQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);
    }

    /**
     * 请求所有的questionFlows
     */
    private void initQuestionFlows() {
        // Loads the ordered question ids for the running result with a POST to SyncQuestion, with
        // examType 3 and zero favour, count and wrong values fixed. Success here is judged only by
        // a non-null questionFlows list, not by resultId.
        Map<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("subjectFlow", SPUtil.getString(this, "subjectFlow"));
        params.put("examType", 3);
        params.put("examFavour", "0");
        params.put("dataCount", "0");
        params.put("examWrong", "0");
        params.put("examResultFlow", mResultFlow);
        params.put("isPayMember", SPUtil.getString(this, "isPayMember"));
        Log.d(TAG, gson.toJson(params));
        AjaxCallback<QuestionflowList> callback = new AjaxCallback<QuestionflowList>() {
            @Override
            public void callback(String url, QuestionflowList responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getQuestionFlows() != null) {
                    List<String> items = new ArrayList<>();
                    //填充所有的questions
                    questionFlows = responseData.getQuestionFlows();
                    // Each page starts as "false" and gets a 1-based label: three ids give
                    // trueFalseMap {0=false, 1=false, 2=false} and items [1, 2, 3], overwriting
                    // any entries for those indexes.
                    for (int i = 0; i < questionFlows.size(); i++) {
                        trueFalseMap.put(i,"false");
                        items.add((i+1)+"");
                    }
                    // arr is sized before initViewPager, which uses its length as the offscreen
                    // limit, and initViewPager runs before setListener, which needs mJazzy.
                    arr = new boolean[questionFlows.size()];
                    initViewPager();
                    setListener(items);
                } else {
                    if (responseData != null) {
                        Toast.makeText(StartExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(StartExamActivity.this, "失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        callback.url("http://app.example/V1.0.0.37//api/SyncQuestion").type(QuestionflowList.class).method(AQuery.METHOD_POST).params(params);
        activityQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);
    }

    /**
     * Valid only after SyncQuestion has succeeded, for postion in 0 to size minus 1.
     */
    @Override
    public String getQuestionFlow(int postion) {
        return questionFlows.get(postion);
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

    /**
     * Marks the current page as passed and moves one page on; on the last page the index reaches
     * the size and NormalDialogStyleTwo is called instead. With 50 questions, index 49 becomes 50,
     * which is not below 50.
     */
    @Override
    public void nextPage() {
        int pageIndex = mJazzy.getCurrentItem();
        arr[pageIndex] = true;
        pageIndex = pageIndex + 1;
        if (pageIndex < questionFlows.size()) {
            mJazzy.setCurrentItem(pageIndex);
        } else {
            NormalDialogStyleTwo();
        }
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

    /**
     * Equals the question count once initQuestionFlows has run.
     */
    @Override
    public int getSumNomber() {
        return arr.length;
    }

    @Override
    public HashMap<Integer, List<String>> getHashMap() {
        Log.e("StartExamActivity",myAnswerListMap.toString());
        return myAnswerListMap;
    }

    @Override
    public Integer getCurrentPosition() {
        return mJazzy.getCurrentItem();
    }

    /**
     * Returns the activity's own map instance, so fragments and the card adapters work on one map.
     */
    @Override
    public HashMap<Integer, String> getMockedHashMap() {
        Log.e("StartExamActivity123",trueFalseMap.toString());
        return trueFalseMap;
    }

    @Override
    public String getHistory() {
        return history;
    }

    /**
     * No statistics or notes are supplied for exam pages; callers get null or false.
     */
    @Override
    public String getPersonStatistic() {
        return null;
    }

    @Override
    public String getStatistic() {
        return null;
    }

    @Override
    public String getQuestionNote() {
        return null;
    }

    @Override
    public Boolean isNote() {
        return false;
    }

    private void NormalDialogStyleTwo() {
    }

    /**
     * Adds a "Toggle Fade" item followed by one item per jazzy_effects string; returning true lets
     * the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Toggle Fade");
        String[] animations = getResources().getStringArray(R.array.jazzy_effects);
        for (String animation : animations) {
            menu.add(animation);
        }
        return true;
    }

    /**
     * The pager is looked up here rather than through ButterKnife, so mJazzy stays null until the
     * question list has loaded.
     */
    private void initViewPager() {
        mJazzy = (ViewPager) findViewById(R.id.jazzy_pager);
        mJazzy.setAdapter(new MainAdapter(getSupportFragmentManager()));
        //翻页动画
        mJazzy.setPageTransformer(true, new DepthPageTransformer());
        //优化：vp在默认情况下只会预加载相邻的左右两页，如果超过一页以上，划过去也不会显示。
        mJazzy.setOffscreenPageLimit(arr.length);
        ViewPagerScroller viewPagerScroller = new ViewPagerScroller(this);
        viewPagerScroller.initViewPagerScroll(mJazzy);

        // position, when set, must be a decimal page index; Integer.parseInt throws on anything
        // else.
        if (!TextUtils.isEmpty(position)) {
            mJazzy.setCurrentItem(Integer.parseInt(position));
        }
    }

    /**
     * Receives the bound buttons' taps; ll_exam_answer has no case here, its taps being handled by
     * the listener installed in setListener.
     */
    @OnClick({R.id.ll_exam_collect, R.id.ll_exam_submit, R.id.ll_exam_wrong, R.id.ll_exam_answer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_exam_collect:
                Log.e("ll_exam_collect", "arrIndex:"  + mJazzy.getCurrentItem());
                // Not favoured sends "1", favoured sends "0"; isCollect is flipped as soon as the
                // request is sent, so setExamFavour's callback reads the new state to pick icon
                // and label.
                if (!isCollect) {
                    setExamFavour("1");
                    isCollect = isCollect ? false : true;
                } else {
                    setExamFavour("0");
                    isCollect = isCollect ? false : true;
                }
                break;
            case R.id.ll_exam_submit:
                // Submits at once, with no confirmation step.
                examEnd();
                break;
            case R.id.ll_exam_wrong:
                showSubmitWrongDialog();
                break;
        }

    }

    /**
     * An empty note is refused with a toast; in both cases the positive button closes the dialog.
     */
    private void showSubmitWrongDialog() {
        final EditText et = new EditText(this);
        new android.support.v7.app.AlertDialog.Builder(this).setTitle("试题纠错")
                .setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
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
     * Sets or clears the favour for the current page's question with a GET carrying the running
     * result and plan; isFavored is "1" to add and "0" to remove. Success here checks only
     * resultId, not the HTTP status.
     */
    private void setExamFavour(final String isFavored) {
        String url ="http://app.example/V1.0.0.37//api/"+ "SetExamFavour?userFlow=" + SPUtil.getString(this, "userFlow")
                + "&questionFlow=" + questionFlows.get(mJazzy.getCurrentItem()) + "&isFavored=" + isFavored + "&examResultFlow=" + mResultFlow+"&examSoluFlow="+mExamSoluFlow;
        AjaxCallback<SetExamFavour> callback = new AjaxCallback<SetExamFavour>() {
            @Override
            public void callback(String url, SetExamFavour responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {
                    Log.e("StartExamActivity",url);
                    // isCollect was already flipped in onClick, so it now matches the state just
                    // requested.
                    mIvExamCollect.setImageResource(isCollect? R.mipmap.collect :R.mipmap.collect1);
                    mTvExamCollect.setText(isCollect?"取消收藏":"添加收藏");
                    if (isFavored.equals("1")) {
                    Toast.makeText(StartExamActivity.this,"添加收藏成功",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(StartExamActivity.this,"取消收藏成功",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (responseData != null) {
                        Toast.makeText(StartExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(StartExamActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        callback.url(url).type(SetExamFavour.class);
        activityQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Submits the running exam by posting examResultFlow with examUseTime 0. On success it passes
     * the reply to ExamResultActivity as extras, forwards the isNoCanRestart extra this activity
     * was started with, and finishes; on failure the exam stays open.
     */
    private void examEnd() {
        AjaxCallback<EndExam> callback = new AjaxCallback<EndExam>() {
            @Override
            public void callback(String url, EndExam responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    Toast.makeText(StartExamActivity.this,"交卷成功",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(StartExamActivity.this, ExamResultActivity.class);
                    String correctRate = responseData.getCorrectRate();
                    // correctRate arrives as a string fraction; Double.valueOf throws if it is not
                    // a number, and the percent format multiplies by 100, so "0.85" shows as "85%"
                    // in an English locale.
                    Double aDouble = Double.valueOf(correctRate);
                    NumberFormat percentInstance = NumberFormat.getPercentInstance();
                    String format = percentInstance.format(aDouble);
                    intent.putExtra("endTime",responseData.getTimeCount());
                    intent.putExtra("correctRate",format);
                    intent.putExtra("examName",responseData.getExamName());
                    // Concatenating with an empty string makes score a String extra.
                    intent.putExtra("score",responseData.getScore()+"");
                    intent.putExtra("resultFlow",mResultFlow);
                    intent.putExtra("isNoCanRestart", getIntent().getBooleanExtra("isNoCanRestart", false));
                    startActivity(intent);
                    finish();
                } else {
                    if (responseData != null) {
                        Toast.makeText(StartExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(StartExamActivity.this, "交卷失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("examResultFlow", examResultFlow);
        params.put("examUseTime", 0);

        callback.url("http://app.example/V1.0.0.37//api/EndExam").type(EndExam.class).method(AQuery.METHOD_POST).params(params);
        activityQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);
    }

    /**
     * Both the title bar's back action and the system back key go through the confirm dialog
     * instead of closing directly.
     */
    @Override
    public void doBack(View view) {
        showFinishDialog();
    }

    @Override
    public void onBackPressed() {
        showFinishDialog();
    }

    /**
     * Confirming only finishes the activity without sending EndExam, and cancel leaves the exam
     * running; the dialog is not cancelable, so a button must be chosen.
     */
    private void showFinishDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认退出");
        builder.setMessage("考试正在进行，是否退出？");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * onRestart follows onStop, which stopped the countdown, so the countdown is resumed here when
     * it is not running.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!mTvExamTime.isRun()) {
            mTvExamTime.beginRun();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the countdown stopped in onPause once the exam has started.
        if (mResultFlow != null && !mTvExamTime.isRun()) {
            mTvExamTime.beginRun();
        }
    }

    /**
     * 跳至后台时暂停时间
     */
    @Override
    public void onPause() {
        super.onPause();
        mTvExamTime.stopRun();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mTvExamTime.stopRun();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (exametimerTask != null) {
            exametimerTask.cancel();
        }
    }

    /**
     * Creates one ExamFragment per question id, passing position + 1. FragmentStatePagerAdapter
     * calls getItem only when it needs a new page, so arrIndex holds the last page created, not
     * necessarily the one on screen.
     */
    private class MainAdapter extends FragmentStatePagerAdapter {

        public MainAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            arrIndex = position;
            ExamFragment singleFragment = new ExamFragment(arrIndex + 1);
            singleFragment.setPosition(position);
            Log.e("MainAdapter", "arrIndex:" + arrIndex);
            return singleFragment;
        }

        @Override
        public int getCount() {
            // Reads questionFlows directly, so the adapter can only be set after SyncQuestion has
            // succeeded.
            return questionFlows.size();
        }
    }

    /**
     * Grid of question numbers, one cell per arr entry. In "mocked" mode the right or wrong
     * background from trueFalseMap overrides the current-page marker, and since initQuestionFlows
     * stores "false" for every page each cell shows wrong_item until its value becomes "true".
     * Otherwise the current page gets its own background and any page present in trueFalseMap is
     * marked selected.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arr.length;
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
            View view = View.inflate(getApplicationContext(), R.layout.grid_item, null);
            TextView textView = (TextView) view.findViewById(R.id.textView);
            textView.setText((position + 1) + "");
            if ("mocked".equals(type)) {
                if (position == mJazzy.getCurrentItem()) {
                    textView.setBackgroundResource(R.drawable.current_item);
                } else {
                    textView.setBackgroundResource(R.drawable.selector_circle_item);
                }
                if (trueFalseMap.get(position)!= null) {
                    if (trueFalseMap.get(position).equals("true")) {
                        textView.setBackgroundResource(R.mipmap.right_item);
                    }
                    if (trueFalseMap.get(position).equals("false")) {
                        textView.setBackgroundResource(R.mipmap.wrong_item);
                    }
                }
            } else {
                if (position == mJazzy.getCurrentItem()) {
                    textView.setBackgroundResource(R.drawable.current_item);
                } else {
                    textView.setBackgroundResource(R.drawable.selector_circle_item);
                }
                if (trueFalseMap.get(position) != null) {
                    textView.setSelected(true);
                }
            }
            return view;
        }
    }

}
