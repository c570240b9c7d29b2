/*
 * Runs a question-by-question practice or exam session against a remote exam service by chaining
 * AQuery request callbacks. onCreate calls startExam, whose success stores the result flow and
 * calls initQuestionFlows. That request fetches the ordered question ids, then showQuestioin loads
 * the current question and initEvent wires the answer card, favourite, error report, note, timer
 * and discussion controls. titleFlag is the shared cursor into mQuestionFlows: swipes and the
 * answer card move it, and every per-question request reads it. Each successful response compares
 * its uuid with the stored "uuuid" value and calls exit() when they differ.
 */
package com.dorvonor.nj.iyikao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.adapter.ExamAnswerAdapter;
import com.dorvonor.nj.iyikao.adapter.StartPracticeAdapter;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.EndExam;
import com.dorvonor.nj.iyikao.bean.ExamNote;
import com.dorvonor.nj.iyikao.bean.QuestionInfo;
import com.dorvonor.nj.iyikao.bean.QuestionflowList;
import com.dorvonor.nj.iyikao.bean.SaveExamNote;
import com.dorvonor.nj.iyikao.bean.SetExamFavour;
import com.dorvonor.nj.iyikao.bean.SimulationExamSoluList;
import com.dorvonor.nj.iyikao.bean.StartExam;
import com.dorvonor.nj.iyikao.bean.SubmitWrongQuestion;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.ShotUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.dorvonor.nj.iyikao.widget.CountDownTextView;
import com.dorvonor.nj.iyikao.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PracticeActivity extends BaseChildActivity {
    @Bind(R.id.ll_exam_submit)
    LinearLayout mLlExamSubmit;
    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.ll_exam_answer_card)
    LinearLayout mLlExamAnswerCard;
    @Bind(R.id.iv_share)
    ImageView mIvShare;
    /**
     * Every request in this activity goes through this AQuery, each time with a progress dialog
     * and transformer t.
     */
    private AQuery fragmentQuery;
    /**
     * Exam settings filled only by initData; showdialog prints them, and mExamTime also feeds the
     * countdown in startExam.
     */
    private int mExamPass;
    private int mExamTime;
    private int mExamScore;
    private String mExamSubject;
    private String mExamTypeName;
    /**
     * Number of questions taken from the first exam type; the submit dialog shows it as the total.
     */
    private int mExamCount;
    /**
     * Ordered question ids for the session; null until SyncQuestion succeeds, and titleFlag
     * indexes into it.
     */
    private List<String> mQuestionFlows;
    /**
     * One list instance that is reused for every question: updateUI clears and refills it, then
     * hands it to a new MyAapter.
     */
    private List<QuestionInfo.QuestionInfoBean.OptionsBean> options;
    private ListView mLv_practice;
    private MyAapter mMyAapter;
    private CountDownTextView mTv_exam_time;
    /**
     * Zero-based index of the shown question in mQuestionFlows; swipes, answer-card taps and every
     * per-question request use it.
     */
    private int titleFlag = 0;
    private RecyclerView mRv_exam;
    private TextView mTv_exam_title;
    private RecyclerView mRv_exam_answer;
    private ImageView mIv_exam_collect;
    private ImageView mIv_exam_error;
    private ImageView mIv_exam_submit;
    private ImageView mIv_exfam_answer;
    /**
     * Direction the finger moved in a fling: RIGHT steps back to the previous question and LEFT
     * steps on to the next.
     */
    final int RIGHT = 0;
    final int LEFT = 1;
    private GestureDetector gestureDetector;
    /**
     * True while the answer-card grid is visible; while it is true, swipes move titleFlag without
     * reloading the question.
     */
    private boolean answerIsOpen = false;
    /**
     * Question index mapped to a list of answers; initQuestionFlows maps every index to one shared
     * list instance.
     */
    private HashMap<Integer, List<Integer>> answer = new HashMap<>();
    /**
     * Question index mapped to the option position picked in MyAapter, or -1 while unanswered;
     * ExamAnswerAdapter and the submit count read it.
     */
    private HashMap<Integer, Integer> isAnswer = new HashMap<>();
    private StartPracticeAdapter adapter;
    private int questioncount = 0;
    private String mContent;
    /**
     * Favourite state of the current question; showQuestioin sets it from the server and each tap
     * flips it before SetExamFavour replies.
     */
    private boolean isCollect = false;
    private TextView mTv_back;
    private LinearLayout mLl_talk;
    /**
     * Comes from the "isPractice" intent extra; it hides the timer and makes back and the back
     * label ask before leaving.
     */
    private boolean mIsPractice = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsPractice = getIntent().getBooleanExtra("isPractice", false);
        fragmentQuery = new AQuery(this);
        setContentView(R.layout.activity_practice);
        // Fills the four @Bind fields through the generated ViewBinder, so it must run before
        // mCommonTitle and mIvShare are used.
        ButterKnife.bind(this);
        mCommonTitle.setText("选择题");

        //选项集合
        options = new ArrayList<>();
        //滑动手势识别
        gestureDetector = new GestureDetector(this, onGestureListener);
        //练习开始
        startExam();
        // startExam only queues a request; its callback runs on the main thread after onCreate
        // returns, so these lookups have already filled mTv_exam_time and the other views it
        // reaches.
        mRv_exam = (RecyclerView) findViewById(R.id.rv_exam);
        //内容
        mTv_exam_title = (TextView) findViewById(R.id.tv_exam_title);
        mRv_exam_answer = (RecyclerView) findViewById(R.id.rv_exam_answer);
        mIv_exam_collect = (ImageView) findViewById(R.id.iv_exam_collect);
        mIv_exam_error = (ImageView) findViewById(R.id.iv_exam_error);
        mIv_exam_submit = (ImageView) findViewById(R.id.iv_exam_submit);
        mIv_exfam_answer = (ImageView) findViewById(R.id.iv_exam_answer);
        mTv_exam_time = (CountDownTextView) findViewById(R.id.tv_exam_time);
        mLv_practice = (ListView) findViewById(R.id.lv_practice);
        mLl_talk = (LinearLayout) findViewById(R.id.ll_exam_result_analyse_talk);

        // Only the timer's visibility changes here; startExam's callback still sets and starts the
        // countdown in practice mode.
        if (mIsPractice) {
            mTv_exam_time.setVisibility(View.GONE);
        }

        mTv_back = (TextView) findViewById(R.id.back);
        // The share icon starts visible; its taps reach onClick through the ViewBinder's debounced
        // listener.
        mIvShare.setVisibility(View.VISIBLE);
    }

    /**
     * Wires every control once the question ids exist; it is called only from initQuestionFlows'
     * success path, because the grid labels and several listeners read mQuestionFlows.
     */
    private void initEvent() {
        List<String> items = new ArrayList<>();
        // Builds one-based labels for the answer grid: with 3 questions the items are "1", "2" and
        // "3", and grid position p stands for question index p.
        for (int i = 1; i <= mQuestionFlows.size(); i++) {
            items.add(i + "");
        }
        Log.d("ExamActivity", "isAnswer:" + isAnswer);
        final ExamAnswerAdapter examAnswerAdapter = new ExamAnswerAdapter(this, items, isAnswer);
        mRv_exam_answer.setAdapter(examAnswerAdapter);
        mRv_exam_answer.addItemDecoration(new SpacesItemDecoration(5));
        // The grid lays the question numbers out six per row with 5-unit spacing.
        mRv_exam_answer.setLayoutManager(new GridLayoutManager(this, 6));
        // This first listener does nothing; the working one is installed each time the card icon
        // is tapped.
        examAnswerAdapter.setOnItemClickListener(new ExamAnswerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int pos) {

            }
        });

        mIv_exfam_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!answerIsOpen) {
                    mLlExamAnswerCard.setVisibility(View.VISIBLE);
                } else {
                    mLlExamAnswerCard.setVisibility(View.INVISIBLE);
                }
                // Flips the open flag after the visibility change, so the next tap does the
                // opposite.
                answerIsOpen = !answerIsOpen ? true : false;
                Log.d("ExamActivity", "answerIsOpen:" + answerIsOpen);
                // Refreshes the grid so it reflects isAnswer entries recorded by option taps since
                // the last opening.
                examAnswerAdapter.notifyDataSetChanged();
                // Re-registers the jump listener on every toggle; the latest registration replaces
                // the previous one.
                examAnswerAdapter.setOnItemClickListener(new ExamAnswerAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int pos) {
                        // Grid position is the zero-based question index, so tapping label "4"
                        // sets titleFlag to 3 and reloads that question.
                        titleFlag = pos;
                        showQuestioin();
                        mLlExamAnswerCard.setVisibility(View.INVISIBLE);
                        // An item can only be tapped while the card is showing, so this sets the
                        // flag back to false, matching the hidden card.
                        answerIsOpen = !answerIsOpen;
                    }
                });
            }
        });
        mIv_exam_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubmitWrongDialog();
            }
        });
        mIv_exam_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends "1" to add the favourite when not collected and "0" to remove it;
                // isCollect flips before the reply so the callback's icon choice reflects the new
                // state.
                if (!isCollect) {
                    setExamFavour("1");
                    isCollect = isCollect ? false : true;
                } else {
                    setExamFavour("0");
                    isCollect = isCollect ? false : true;
                }

            }
        });

        mTv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside practice mode the back label does nothing.
                if (mIsPractice) {
                    showPracticeFinishDialog();
                }
            }
        });
        mIv_exam_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit icon opens the note flow: getNote fetches any saved note, then the
                // edit dialog lets the user save it with addNote.
                getNote();
            }
        });
        // When the countdown ends, the exam is closed on the server and the result screen opens;
        // finish() runs without waiting for EndExam's reply.
        mTv_exam_time.setCountOnlisteren(new CountDownTextView.countOnlisteren() {
            @Override
            public void onFinish() {
                mTv_exam_time.setVisibility(View.INVISIBLE);
                examEnd();
                //结束计时 跳转到答题结果界面
                Intent intent = new Intent(PracticeActivity.this, ExamResultActivity.class);
                startActivity(intent);
                finish();
            }
        });

        mLl_talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the discussion screen for the current question, passing its text and its
                // id from titleFlag.
                Intent intent = new Intent(PracticeActivity.this, TalkAboutActivity.class);
                intent.putExtra("content", mContent);
                intent.putExtra("questionFlow", mQuestionFlows.get(titleFlag));
                startActivity(intent);
            }
        });
    }

    /**
     * Confirm dialog for leaving practice mode; it cannot be dismissed by touching outside,
     * confirming finishes the activity and cancel only closes the dialog.
     */
    private void showPracticeFinishDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认退出");
        builder.setMessage("是否退出练习模式？");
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
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 提交题目纠错
     */
    private void showSubmitWrongDialog() {
        // The EditText is the dialog's only content; its text is read when the user confirms.
        final EditText et = new EditText(this);

        new android.support.v7.app.AlertDialog.Builder(this).setTitle("试题纠错")
                .setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //按下确定键后的事件
                        String wrong = et.getText().toString();
                        // Only an exact empty string is rejected; text made only of spaces is
                        // still sent.
                        if (wrong.equals("")) {
                            Toast.makeText(getApplicationContext(), "纠错内容不能为空！", Toast.LENGTH_LONG).show();
                        } else {
                            submitWrong(wrong);
                        }
                    }
                }).setNegativeButton("取消", null).show();

    }

    /**
     * Posts an error report for the current question along with the user id; the question is taken
     * from titleFlag at the time of sending.
     */
    private void submitWrong(String wrong) {
        AjaxCallback<SubmitWrongQuestion> callback = new AjaxCallback<SubmitWrongQuestion>() {
            @Override
            public void callback(String url, SubmitWrongQuestion responseData, AjaxStatus status) {
                // Success needs a parsed response, HTTP 200 and resultId "200"; any other outcome
                // falls through to the error toasts below.
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    // A non-null uuid that differs from the stored "uuuid" triggers exit(); the
                    // success toast is still shown afterwards.
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(PracticeActivity.this, "uuuid"))) {
                        exit();
                    }
                    Toast.makeText(PracticeActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                } else {
                    // When a response was parsed, the server's resultType text is shown; the fixed
                    // failure message appears only when nothing was parsed.
                    if (responseData != null) {
                        Toast.makeText(PracticeActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PracticeActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("questionFlow", mQuestionFlows.get(titleFlag));
        params.put("note", wrong);

        callback.url("http://app.exam-host.example/V1.0.0.37//api/SubmitWrongQuestion").type(SubmitWrongQuestion.class).method(AQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);
    }

    private void setExamFavour(final String i) {
        // Sends the favourite flag as a GET query string built from the stored user, result and
        // solution ids plus the current question id.
        String url = "http://app.exam-host.example/V1.0.0.37//api/SetExamFavour?userFlow=" + SPUtil.getString(this, "userFlow")
                + "&questionFlow=" + mQuestionFlows.get(titleFlag) + "&isFavored=" + i + "&examResultFlow=" + SPUtil.getString(this, "resultFlow") + "&examSoluFlow=" + SPUtil.getString(this, "examSoluFlow");

        AjaxCallback<SetExamFavour> callback = new AjaxCallback<SetExamFavour>() {
            @Override
            public void callback(String url, SetExamFavour responseData, AjaxStatus status) {
                // Unlike the POST callbacks, success here is judged only by a non-null response
                // and resultId "200", without checking the HTTP code.
                if (responseData != null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(PracticeActivity.this, "uuuid"))) {
                        exit();
                    }
                    // The icon follows isCollect, which the click handler already flipped: a tap
                    // on a non-favourite sets it true, sends "1", and shows the collect image on
                    // success.
                    mIv_exam_collect.setImageResource(isCollect ? R.mipmap.collect : R.mipmap.collect1);
                    if (i.equals("1")) {
                        Toast.makeText(PracticeActivity.this, "添加收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PracticeActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (responseData != null) {
                        Toast.makeText(PracticeActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PracticeActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        callback.url(url).type(SetExamFavour.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    private void showSubmitDialog() {
        int qusetionAnswers = 0;
        // Counts answered questions over indexes 0 to size-1: with isAnswer {0:-1, 1:2, 2:0} the
        // count is 2.
        for (int i = 0; i < isAnswer.size(); i++) {
            if (isAnswer.get(i) != -1) {
                qusetionAnswers++;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认交卷");
        builder.setMessage("本次考试共" + mExamCount + "题，已答" + qusetionAnswers + "题，是否确认交卷？");
        // The dialog cannot be cancelled by touching outside it; the user must pick confirm or
        // cancel.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //结束计时
                examEnd();
                //跳转到答题结果界面
                Intent intent = new Intent(PracticeActivity.this, ExamResultActivity.class);
                startActivity(intent);
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Closes the exam on the server; called from the timer's finish and from the submit dialog,
     * and both navigate away right after the call.
     */
    private void examEnd() {
        AjaxCallback<EndExam> callback = new AjaxCallback<EndExam>() {
            @Override
            public void callback(String url, EndExam responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(PracticeActivity.this, "uuuid"))) {
                        exit();
                    }
                    Toast.makeText(PracticeActivity.this, "交卷成功", Toast.LENGTH_SHORT).show();
                } else {
                    if (responseData != null) {
                        Toast.makeText(PracticeActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PracticeActivity.this, "交卷失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("examResultFlow", SPUtil.getString(this, "resultFlow"));
        // The time used is always reported as 0.
        params.put("examUseTime", 0);

        callback.url("http://app.exam-host.example/V1.0.0.37//api/EndExam").type(EndExam.class).method(AQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);
    }

    /**
     * Fetches the exam plan by user, library and solution ids, stores its settings, and then shows
     * the summary dialog whose confirm button starts the exam.
     */
    private void initData() {
        String url = "http://app.exam-host.example/V1.0.0.37//api/SimulationExamSoluList?userFlow=" + SPUtil.getString(this, "userFlow")
                + "&libraryFlow=" + SPUtil.getString(this, "specialtyFlow") + "&examSoluFlow=" + SPUtil.getString(this, "examSoluFlow");
        AjaxCallback<SimulationExamSoluList> callback = new AjaxCallback<SimulationExamSoluList>() {
            @Override
            public void callback(String url, SimulationExamSoluList responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    mExamPass = responseData.getExamPass();
                    mExamTime = responseData.getExamTime();
                    mExamScore = responseData.getExamScore();
                    mExamSubject = responseData.getExamSubject();
                    ((TextView) findViewById(R.id.common_title)).setText("单选题");
                    String examSoluFlow = responseData.getExamSoluFlow();
                    // Stored so later requests for starting, notes and favourites read the current
                    // solution id from SPUtil.
                    SPUtil.put(PracticeActivity.this, "examSoluFlow", examSoluFlow);
                    //获取课程的详情
                    List<SimulationExamSoluList.ExamTypeListBean> examTypeList = responseData.getExamTypeList();
                    // Only the first exam type is used, so the response must carry at least one
                    // entry.
                    mExamCount = examTypeList.get(0).getExamCount();
                    mExamTypeName = examTypeList.get(0).getExamTypeName();

                    showdialog();

                } else {
                    if (responseData != null) {
                        Toast.makeText(PracticeActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PracticeActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };

        callback.url(url).type(SimulationExamSoluList.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Summary dialog built from the fields initData filled; confirm calls startExam and cancel
     * finishes the activity, and it cannot be dismissed any other way.
     */
    private void showdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(mExamTypeName);
        builder.setMessage("单选题: " + mExamCount + "\n" + "考试时间： " + mExamTime + "\n" + "合格标准：" +
                "满分" + mExamScore + "及格分" + mExamPass);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startExam();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Posts the start of a session; on success it stores the result flow, requests the question
     * ids and starts the countdown.
     */
    private void startExam() {
        AjaxCallback<StartExam> callback = new AjaxCallback<StartExam>() {
            @Override
            public void callback(String url, StartExam responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(PracticeActivity.this, "uuuid"))) {
                        exit();
                    }
                    String resultFlow = responseData.getResultFlow();
                    Log.d("ExamActivity resultFlow", resultFlow);
                    // Must be stored before initQuestionFlows, because that request and the later
                    // per-question requests read "resultFlow" from SPUtil.
                    SPUtil.put(PracticeActivity.this, "resultFlow", resultFlow);
                    initQuestionFlows();
                    //获取到resultflow后 开始计时

                    long[] mTimes = {0l, 0l, mExamTime, 0l};
                    // The countdown gets mExamTime in the third slot of its four-value array and
                    // starts counting once the session exists on the server.
                    mTv_exam_time.setTimes(mTimes);
                    mTv_exam_time.beginRun();
                } else {
                    if (responseData != null) {
                        Toast.makeText(PracticeActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PracticeActivity.this, "加载失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        // The "wrong" intent extra selects examType 8 instead of 1 for this session.
        boolean wrong = getIntent().getBooleanExtra("wrong", false);
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("subjectFlow", SPUtil.getString(this, "subjectFlow"));
        params.put("examType", wrong ? 8 : 1);
        params.put("examSoluFlow", SPUtil.getString(this, "examSoluFlow"));
        params.put("examAgain", 0);

        callback.url("http://app.exam-host.example/V1.0.0.37//api/StartExam").type(StartExam.class).method(AQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);
    }

    /**
     * Posts the filters stored in SPUtil, including favourite, count, wrong-question and result
     * ids, and receives the ordered question ids for the session.
     */
    private void initQuestionFlows() {
        AjaxCallback<QuestionflowList> callback = new AjaxCallback<QuestionflowList>() {
            @Override
            public void callback(String url, QuestionflowList responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(PracticeActivity.this, "uuuid"))) {
                        exit();
                    }
                    mQuestionFlows = responseData.getQuestionFlows();
                    // One list is created and put under every index, so all entries in answer
                    // share the same instance.
                    List<Integer> answerlist = new ArrayList<Integer>();
                    for (int i = 0; i < mQuestionFlows.size(); i++) {
                        // Every question starts as -1, which the answer card and the submit count
                        // read as unanswered.
                        isAnswer.put(i, -1);
                        answer.put(i, answerlist);
                    }
                    // The first question loads before the controls are wired; both run only after
                    // mQuestionFlows has been set.
                    showQuestioin();
                    initEvent();
                } else {
                    if (responseData != null) {
                        Toast.makeText(PracticeActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PracticeActivity.this, "加载initQuestionFlows失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("subjectFlow", SPUtil.getString(this, "subjectFlow"));
        params.put("examType", 1);
        params.put("examFavour", SPUtil.getString(this, "examFavour"));
        params.put("dataCount", SPUtil.getString(this, "dataCount"));
        params.put("examWrong", SPUtil.getString(this, "examWrong"));
        params.put("examResultFlow", SPUtil.getString(this, "resultFlow"));

        callback.url("http://app.exam-host.example/V1.0.0.37//api/SyncQuestion").type(QuestionflowList.class).method(AQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the gesture detector before normal dispatch, so flings over the
        // option list are still seen; the detector's result is ignored, so child views still
        // receive the events.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Horizontal movement must be over 20 pixels and larger than the vertical movement:
            // from (100,50) to (220,80), x is 120 and y is 30, so it counts as RIGHT.
            float x = e2.getX() - e1.getX();
            float y = e2.getY() - e1.getY();
            if (x > 20 && x > Math.abs(y)) {
                doResult(RIGHT);
            } else if (x < -20 && Math.abs(x) > Math.abs(y)) {
                doResult(LEFT);
            }
            return true;

        }
    };

    /**
     * Moves titleFlag by one question, staying within 0 and the last index.
     */
    public void doResult(int action) {
        switch (action) {
            case RIGHT:
                // Already at the first question, so a right swipe does nothing.
                if (titleFlag != 0) {
                    titleFlag--;
                    // With the answer card open only the cursor moves; the shown question stays
                    // until the next reload.
                    if (!answerIsOpen) {
                        showQuestioin();
                    }
                }
                break;
            case LEFT:
                // Guards against swipes before the ids arrive and stops at the last question.
                if (mQuestionFlows != null && titleFlag < mQuestionFlows.size() - 1) {
                    titleFlag++;
                    if (!answerIsOpen) {
                        showQuestioin();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the question at titleFlag and refreshes the title, favourite icon and options list; it
     * needs mQuestionFlows to be non-null.
     */
    private void showQuestioin() {
        String url = "http://app.exam-host.example/V1.0.0.37//api/QuestionInfo?userFlow=" + SPUtil.getString(this, "userFlow") +
                "&questionFlow=" + mQuestionFlows.get(titleFlag) + "&examType=3&examResultFlow=" + SPUtil.getString(this, "resultFlow");
        // The current question id and index are saved to SPUtil before the request is sent.
        SPUtil.put(this, "questionFlow", mQuestionFlows.get(titleFlag));
        SPUtil.put(this, "titleFlag", titleFlag);
        AjaxCallback<QuestionInfo> callback = new AjaxCallback<QuestionInfo>() {
            @Override
            public void callback(String url, QuestionInfo responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(PracticeActivity.this, "uuuid"))) {
                        exit();
                    }
                    QuestionInfo.QuestionInfoBean questionInfo = responseData.getQuestionInfo();
                    List<QuestionInfo.QuestionInfoBean.OptionsBean> beans = questionInfo.getOptions();
                    boolean isAddFavoured = questionInfo.isIsAddFavoured();
                    // Syncs the local favourite flag with the server, so the next tap sends the
                    // opposite value.
                    isCollect = isAddFavoured;
                    if (isAddFavoured) {
                        //收藏了，要给取消收藏按钮
                        mIv_exam_collect.setImageResource(R.mipmap.collect);
                    } else {
                        //没有收藏点一下添加收藏按钮
                        mIv_exam_collect.setImageResource(R.mipmap.collect1);
                    }
                    mContent = questionInfo.getContent();
                    // Prefixes the one-based position: index 2 of 10 questions shows "(3/10)"
                    // followed by the question text.
                    mTv_exam_title.setText("(" + (titleFlag + 1) + "/" + mQuestionFlows.size() + ")" + mContent);
                    updateUI(beans, questionInfo);
                } else {
                    if (responseData != null) {
                        Toast.makeText(PracticeActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PracticeActivity.this, "获取initQuestions数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };

        callback.url(url).type(QuestionInfo.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Replaces the options and builds a fresh adapter with this question's correct ids, so no
     * marks from the previous question remain.
     */
    private void updateUI(List<QuestionInfo.QuestionInfoBean.OptionsBean> beans, QuestionInfo.QuestionInfoBean questionInfo) {
        options.clear();
        options.addAll(beans);
        List<String> trueSolu = questionInfo.getTrueSolu();
        String s = trueSolu.get(0);
        mMyAapter = new MyAapter(options, trueSolu);
        mLv_practice.setAdapter(mMyAapter);
        mMyAapter.notifyDataSetChanged();
    }

    /**
     * super is never called, so back never closes the screen directly: practice mode asks for
     * confirmation and other modes ignore it.
     */
    @Override
    public void onBackPressed() {
        if (mIsPractice) {
            showPracticeFinishDialog();
        }
    }

    /**
     * Posts the note text for the current question id under examFlow, together with the user and
     * solution ids.
     */
    private void addNote(String note) {
        AjaxCallback<SaveExamNote> callback = new AjaxCallback<SaveExamNote>() {
            @Override
            public void callback(String url, SaveExamNote responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(PracticeActivity.this, "uuuid"))) {
                        exit();
                    }
                    Toast.makeText(PracticeActivity.this, "添加笔记成功", Toast.LENGTH_LONG).show();
                } else {
                    if (responseData != null) {
                        Toast.makeText(PracticeActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PracticeActivity.this, "添加笔记失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("examFlow", mQuestionFlows.get(titleFlag));
        params.put("resultFlow", "");
        params.put("examSoluFlow", SPUtil.getString(this, "examSoluFlow"));
        params.put("note", note);

        callback.url("http://app.exam-host.example/V1.0.0.37//api/SaveExamNote").type(SaveExamNote.class).method(AQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);
    }

    /**
     * Fetches any saved note for the current question, then opens the note dialog prefilled with
     * it.
     */
    private void getNote() {
        String url = "http://app.exam-host.example/V1.0.0.37//api/ExamNote?userFlow=" + SPUtil.getString(this, "userFlow") +
                "&examFlow=" + mQuestionFlows.get(titleFlag) + "&examSoluFlow=" + SPUtil.getString(this, "examSoluFlow") + "&examResultFlow=";
        AjaxCallback<ExamNote> callback = new AjaxCallback<ExamNote>() {
            @Override
            public void callback(String url, ExamNote responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(PracticeActivity.this, "uuuid"))) {
                        exit();
                    }
                    //显示笔记dialog 把内容添加到dialog中
                    showAddNoteDialog(responseData.getNote());
                } else {
                    if (responseData != null) {
                        Toast.makeText(PracticeActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PracticeActivity.this, "添加笔记失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };

        callback.url(url).type(ExamNote.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * 添加笔记的对话框
     */
    private void showAddNoteDialog(String note) {
        // The field starts with the fetched note, so confirming without changes saves the same
        // text again.
        final EditText et = new EditText(this);
        et.setText(note);
        new android.support.v7.app.AlertDialog.Builder(this).setTitle("添加笔记")
                .setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //按下确定键后的事件
                        String note = et.getText().toString();
                        // An empty note is not sent; the dialog still closes after the toast.
                        if (note.equals("")) {
                            Toast.makeText(getApplicationContext(), "笔记内容不能为空！", Toast.LENGTH_LONG).show();
                        } else {
                            addNote(note);
                        }
                    }
                }).setNegativeButton("取消", null).show();

    }

    /**
     * ListView adapter for one question's options; trueSolu holds the correct option ids that taps
     * are checked against.
     */
    class MyAapter extends BaseAdapter {
        private List<QuestionInfo.QuestionInfoBean.OptionsBean> info;
        List<String> trueSolu;

        public MyAapter(List<QuestionInfo.QuestionInfoBean.OptionsBean> info, List<String> trueSolu) {
            this.info = info;
            this.trueSolu = trueSolu;
        }

        @Override
        public int getCount() {
            // A null list shows no rows instead of failing.
            return info == null ? 0 : info.size();
        }

        @Override
        public QuestionInfo.QuestionInfoBean.OptionsBean getItem(int position) {
            return info.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a row and its holder only when there is no view to recycle; recycled rows
            // reuse the holder stored in the tag.
            if (convertView == null) {
                ViewHoler holdler = new ViewHoler();
                //打气
                convertView = View.inflate(PracticeActivity.this, R.layout.item_practice_start, null);
                holdler.mTv_potion = (TextView) convertView.findViewById(R.id.tv_exam_option_left);
                holdler.mTv_content = (TextView) convertView.findViewById(R.id.tv_exam_option);
                //存储标识
                convertView.setTag(holdler);
            }
            //取出标识
            final ViewHoler holdler = (ViewHoler) convertView.getTag();
            //设置数据
            holdler.mTv_content.setText(info.get(position).getOptionDesc());
            holdler.mTv_potion.setText(info.get(position).getOptionId());

            // The background is reset on every bind because a recycled row may still carry a right
            // or wrong mark.
            holdler.mTv_potion.setBackgroundResource(R.mipmap.th);


            holdler.mTv_potion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Records the chosen option position for the current question, which the
                    // answer card then shows as answered.
                    isAnswer.put(titleFlag, position);
                    // The option label holds the option id, so a match against trueSolu means the
                    // tapped option is correct.
                    if (trueSolu.contains(holdler.mTv_potion.getText())) {
                        holdler.mTv_potion.setBackgroundResource(R.mipmap.gou);
                    } else {
                        holdler.mTv_potion.setBackgroundResource(R.mipmap.cha);
                        // On a wrong pick, rows currently on screen whose label is a correct id
                        // are also marked, showing the right answer; rows not laid out are not
                        // checked.
                        for (int i = 0; i < mLv_practice.getChildCount(); i++) {
                            // mark the right option's row
                            TextView row = ((ViewHoler) mLv_practice.getChildAt(i).getTag()).mTv_potion;
                            if (trueSolu.contains(row.getText())) {
                                row.setBackgroundResource(R.mipmap.gou);
                            }

                        }
                    }
                    // Hides the option letter so only the right or wrong mark shows on the label.
                    holdler.mTv_potion.setTextColor(Color.TRANSPARENT);

                }
            });

            return convertView;
        }

        class ViewHoler {
            TextView mTv_potion;
            TextView mTv_content;

        }
    }

    /**
     * The share icon is disabled until onResume, so the screenshot runs only once per visit to
     * this screen.
     */
    @OnClick(R.id.iv_share)
    public void onClick() {
        // 截图 显示面板
        mIvShare.setClickable(false);
        // Captures the screen and merges it with the logo image and then the second bundled image,
        // one mergeBitmap call at a time.
        Bitmap bitmap = ShotUtil.takeScreenShot(this);
        Resources res = getResources();
        Bitmap bmp = BitmapFactory.decodeResource(res, R.mipmap.logo1);
        Bitmap bitmap1 = ShotUtil.mergeBitmap(bmp, bitmap);
        Bitmap bmp1 = BitmapFactory.decodeResource(res, R.mipmap.ewm);
        Bitmap bitmap2 = ShotUtil.mergeBitmap(bitmap1, bmp1);
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Saves the merged image under the external storage root; showShare reads the same path,
        // so both must stay in step.
        ShotUtil.savePic(bitmap2, absolutePath + "/xxx.png");
        showShare();
    }

    /**
     * 显示分享界面
     */
    private void showShare() {
        // Opens the share panel for the saved image with SSO authorization turned off.
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // Rebuilds the same external storage path that onClick saved the merged image to.
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        oks.setImagePath(absolutePath + "/xxx.png");  //分享图片本地路径
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the share icon disabled in onClick, e.g. after returning from the share
        // panel.
        mIvShare.setClickable(true);
    }
}
