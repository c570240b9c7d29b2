/*
 * Runs a timed simulated exam. The screen loads the exam scheme, asks the user to confirm, starts
 * or restarts a sitting on the server, then fetches the question list and shows one question at a
 * time. Each step is an AQuery request whose callback fires the next one, and the steps pass the
 * sitting id, question id and scheme id through SPUtil rather than through fields. The current
 * index titleFlag and the isAnswer map are shared by swipe navigation, the answer card, option
 * taps and the submit dialog. Ending the exam, by confirmed submit or timer expiry, posts to
 * EndExam and moves to the result screen.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.LoginActivity;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.adapter.ExamAnswerAdapter;
import com.dorvonor.nj.iyikao.adapter.StartExamAdapter;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.AnswerInfo;
import com.dorvonor.nj.iyikao.bean.EndExam;
import com.dorvonor.nj.iyikao.bean.QuestionInfomutiplue;
import com.dorvonor.nj.iyikao.bean.QuestionflowList;
import com.dorvonor.nj.iyikao.bean.ReStartExam;
import com.dorvonor.nj.iyikao.bean.SetExamFavour;
import com.dorvonor.nj.iyikao.bean.SimulationExamSoluList;
import com.dorvonor.nj.iyikao.bean.StartExam;
import com.dorvonor.nj.iyikao.bean.SubmitWrongQuestion;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.dorvonor.nj.iyikao.widget.CountDownTextView;
import com.dorvonor.nj.iyikao.widget.SpacesItemDecoration;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExamActivity extends BaseChildActivity {
    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.ll_exam_answer_card)
    LinearLayout mLlExamAnswerCard;
    @Bind(R.id.ll_exam_submit)
    LinearLayout mLlExamSubmit;
    /**
     * Zero-based index into mQuestionFlows of the question on screen. showQuestioin loads whatever
     * it points at, so it must stay within 0 to size-1.
     */
    private int titleFlag = 0;
    /**
     * Action codes for doResult. RIGHT, a rightward swipe, steps back one question; LEFT steps
     * forward one.
     */
    final int RIGHT = 0;
    final int LEFT = 1;
    private RecyclerView mRv_exam;
    private TextView mTv_exam_title;
    private RecyclerView mRv_exam_answer;
    /**
     * True while the answer card is shown. Swipes then change titleFlag without reloading the
     * question.
     */
    private boolean answerIsOpen = false;
    private GestureDetector gestureDetector;
    private AQuery fragmentQuery;
    private HashMap<Integer, Integer> answer = new HashMap<Integer, Integer>();
    /**
     * Maps question index to the tapped option position, or -1 for unanswered. It is seeded with
     * -1 for every index when the question list arrives, and the same map is handed to both
     * adapters, so writes here show in their views after a refresh.
     */
    private HashMap<Integer, Integer> isAnswer = new HashMap<Integer, Integer>();
    /**
     * Question ids in exam order. This stays null until SyncQuestion replies; titleFlag indexes
     * it.
     */
    private List<String> mQuestionFlows;
    /**
     * The one list instance given to StartExamAdapter. updateUI refills it in place so the adapter
     * sees the new options after notifyDataSetChanged.
     */
    private List<QuestionInfomutiplue.QuestionInfoBean.OptionsBean> options;
    private int questioncount = 0;
    private StartExamAdapter adapter;
    private ImageView mIv_exam_collect;
    private ImageView mIv_exfam_answer;
    private ImageView mIv_exam_error;
    private ImageView mIv_exam_submit;
    private CountDownTextView mTv_exam_time;
    private LinearLayout mLl_exam_answer;
    private LinearLayout mLl_exam_wrong;
    private LinearLayout mLl_exam_collect;
    private TextView mTv_back;
    /**
     * Tracks whether the shown question is favoured. It is reset from each question reply and
     * flipped on every favour tap.
     */
    private boolean isCollect = false;
    private LinearLayout mLl_exam_submit;
    private boolean mIsPractice = false;
    private String mExamSubject;
    private int mExamPass;
    private int mExamScore;
    private int mExamTime;
    /**
     * Question count from the first exam type entry of the scheme reply, shown in the start and
     * submit dialogs.
     */
    private int mExamCount;
    /**
     * Read from the launching intent. When the start dialog is confirmed, true sends ReStartExam
     * instead of StartExam.
     */
    private boolean isRestartExam = false;
    private String mExamTypeName;
    /**
     * Set in onPause when the countdown was running, and cleared in onResume after the countdown
     * is resumed.
     */
    private boolean mTimeWasRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRestartExam = getIntent().getBooleanExtra("isRestartExam", false);
        fragmentQuery = new AQuery(this);
        setContentView(R.layout.activity_exam);
        // Fills the @Bind fields from the layout just set, so mCommonTitle can be used on the next
        // line. It has to come after setContentView.
        ButterKnife.bind(this);
        mCommonTitle.setText("选择题");
        options = new ArrayList<>();
        // Touches reach this detector through dispatchTouchEvent, and flings on it turn into
        // doResult calls.
        gestureDetector = new GestureDetector(this, onGestureListener);
        // Only sends the scheme request. The views looked up below are used from its callback
        // chain, which runs when the reply arrives.
        initData();
        mRv_exam = (RecyclerView) findViewById(R.id.rv_exam);
        mTv_exam_title = (TextView) findViewById(R.id.tv_exam_title);
        mRv_exam_answer = (RecyclerView) findViewById(R.id.rv_exam_answer);
        mIv_exam_collect = (ImageView) findViewById(R.id.iv_exam_collect);
        mIv_exam_error = (ImageView) findViewById(R.id.iv_exam_error);
        mIv_exam_submit = (ImageView) findViewById(R.id.iv_exam_submit);
        mIv_exfam_answer = (ImageView) findViewById(R.id.iv_exam_answer);
        mTv_exam_time = (CountDownTextView) findViewById(R.id.tv_exam_time);
        mLl_exam_collect = (LinearLayout) findViewById(R.id.ll_exam_collect);
        mLl_exam_submit = (LinearLayout) findViewById(R.id.ll_exam_submit);
        mLl_exam_wrong = (LinearLayout) findViewById(R.id.ll_exam_wrong);
        mLl_exam_answer = (LinearLayout) findViewById(R.id.ll_exam_answer);
        mTv_back = (TextView) findViewById(R.id.back);
    }

    /**
     * Wires the controls once the question list is known, because the answer card needs one cell
     * per question. Cells are labelled "1" to n in a six-column grid over the shared isAnswer map.
     * initQuestionFlows calls this after seeding that map.
     */
    private void initEvent() {
        List<String> items = new ArrayList<>();
        for (int i = 1; i <= mQuestionFlows.size(); i++) {
            items.add(i + "");
        }
        Log.d("ExamActivity", "isAnswer:" + isAnswer);
        final ExamAnswerAdapter examAnswerAdapter = new ExamAnswerAdapter(this, items, isAnswer);
        mRv_exam_answer.setAdapter(examAnswerAdapter);
        mRv_exam_answer.addItemDecoration(new SpacesItemDecoration(5));
        mRv_exam_answer.setLayoutManager(new GridLayoutManager(this, 6));
        // Taps on the card do nothing until it is first opened, when the listener set inside the
        // toggle below replaces this one.
        examAnswerAdapter.setOnItemClickListener(new ExamAnswerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
            }
        });
        mLl_exam_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows or hides the card and refreshes it, so answers given since it was last
                // open are marked.
                if (!answerIsOpen) {
                    mLlExamAnswerCard.setVisibility(View.VISIBLE);
                } else {
                    mLlExamAnswerCard.setVisibility(View.INVISIBLE);
                }
                answerIsOpen = answerIsOpen ? false : true;
                Log.d("ExamActivity", "answerIsOpen:" + answerIsOpen);
                // 刷新答题卡
                examAnswerAdapter.notifyDataSetChanged();
                examAnswerAdapter.setOnItemClickListener(new ExamAnswerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // Jumps to the tapped question, where pos is its zero-based index, loads
                        // it and closes the card. answerIsOpen flips back to false because the
                        // card was open.
                        titleFlag = pos;
                        showQuestioin();
                        mLlExamAnswerCard.setVisibility(View.INVISIBLE);
                        answerIsOpen = !answerIsOpen;
                    }
                });
            }
        });
        /**
         * 试题纠错
         */
        mLl_exam_wrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubmitWrongDialog();
            }
        });
        mLl_exam_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCollect flips right after the request is sent, so the icon chosen in
                // setExamFavour's reply uses the new state. A question that is not favoured sends
                // "1"; one that is favoured sends "0".
                if (!isCollect) {
                    setExamFavour("1");
                    isCollect = isCollect ? false : true;
                } else {
                    setExamFavour("0");
                    isCollect = isCollect ? false : true;
                }
            }
        });
        // The back text asks the same exit question as the back key.
        mTv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFinishDialog();
            }
        });
        /**
         * 点击交卷
         */
        mLl_exam_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubmitDialog();
            }
        });
        /**
         * 考试时间到
         */
        mTv_exam_time.setCountOnlisteren(new CountDownTextView.countOnlisteren() {
            // On countdown end, the timer is hidden and the exam is ended at once, with no confirm
            // dialog.
            @Override
            public void onFinish() {
                mTv_exam_time.setVisibility(View.INVISIBLE);
                // examEnd's reply opens the result and finishes (opening it here without extras and
                // finishing at once lost that reply)
                examEnd();
            }
        });
    }

    /**
     * Asks for a correction note in an input dialog. An empty note only shows a toast and sends
     * nothing; any other text goes to submitWrong for the question on screen.
     */
    private void showSubmitWrongDialog() {
        final EditText et = new EditText(this);
        new AlertDialog.Builder(this).setTitle("试题纠错").setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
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
     * 提交纠错
     */
    private void submitWrong(String wrong) {
        String url = "http://app.exam-portal.example/V1.0.0.37//api/SubmitWrongQuestion";
        // The reply counts as a success only when it parses, the HTTP status is 200 and resultId
        // is "200". Any other reply shows the server's resultType, or a generic failure when
        // nothing parsed.
        AjaxCallback<SubmitWrongQuestion> cb = new AjaxCallback<SubmitWrongQuestion>() {
            @Override
            public void callback(String url, SubmitWrongQuestion json, AjaxStatus status) {
                if (json != null && status.getCode() == 200 && json.getResultId().equals("200")) {
                    // A reply uuid that differs from the stored login uuid means the account is
                    // logged in elsewhere. The user may log in again or exit, and the success
                    // toast below still shows after the prompt.
                    if (json.getUuid() != null && !json.getUuid().equals(SPUtil.getString(ExamActivity.this, "uuuid"))) {//登陆状态不对
                        Utils.createAlertDialog(ExamActivity.this, "提示", "您的账号在其他终端登录，是否重新登陆", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                startActivity(new Intent(ExamActivity.this, LoginActivity.class));
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                app.exit();
                            }
                        });
                    }
                    Toast.makeText(ExamActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                } else {
                    if (json != null) {
                        Toast.makeText(ExamActivity.this, json.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ExamActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        // The report is tied to the question currently shown, through titleFlag.
        params.put("questionFlow", mQuestionFlows.get(titleFlag));
        params.put("note", wrong);
        cb.url(url).type(SubmitWrongQuestion.class).method(AQuery.METHOD_POST).params(params);
        // The progress dialog shows while the POST runs. The other requests in this class are sent
        // the same way.
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(cb);
    }

    /**
     * 设置是否收藏
     *
     * @param isFavored
     */
    private void setExamFavour(final String isFavored) {
        // Sent as a GET with every value in the query string. The sitting and scheme ids are read
        // from SPUtil, where startExam or restartExam and initData stored them.
        String url = "http://app.exam-portal.example/V1.0.0.37//api/SetExamFavour" + "?userFlow=" + SPUtil.getString(this, "userFlow")
                + "&questionFlow=" + mQuestionFlows.get(titleFlag)
                + "&isFavored=" + isFavored
                + "&examResultFlow=" + SPUtil.getString(this, "resultFlow") + "&examSoluFlow=" + SPUtil.getString(this,
                "examSoluFlow");
        AjaxCallback<SetExamFavour> cb = new AjaxCallback<SetExamFavour>() {
            @Override
            public void callback(String url, SetExamFavour json, AjaxStatus status) {
                // Success here is judged on resultId alone, unlike the other replies, which also
                // require HTTP 200.
                if (json != null && json.getResultId().equals("200")) {
                    if (json.getUuid() != null && !json.getUuid().equals(SPUtil.getString(ExamActivity.this, "uuuid"))) {//登陆状态不对
                        Utils.createAlertDialog(ExamActivity.this, "提示", "您的账号在其他终端登录，是否重新登陆", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                startActivity(new Intent(ExamActivity.this, LoginActivity.class));
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                app.exit();
                            }
                        });
                    }
                    // The icon follows isCollect, which the tap has already flipped: true gives
                    // the favoured icon, false the plain one.
                    mIv_exam_collect.setImageResource(isCollect ? R.mipmap.collect : R.mipmap.collect1);
                    if (isFavored.equals("1")) {
                        Toast.makeText(ExamActivity.this, "添加收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ExamActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    }
                } else if (json != null) {
                    Toast.makeText(ExamActivity.this, json.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ExamActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        cb.url(url).type(SetExamFavour.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(cb));
    }

    /**
     * 确定是否交卷
     */
    private void showSubmitDialog() {
        // Counts answered questions by walking keys 0 to size-1 of isAnswer. For example, {0:2,
        // 1:-1, 2:0} gives 2 answered.
        int qusetionAnswers = 0;
        for (int i = 0; i < isAnswer.size(); i++) {
            if (isAnswer.get(i) != -1) {
                // 选中选项的编号不为-1时，代表已做题目数加一
                qusetionAnswers += 1;
            }
        }

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ExamActivity.this);
        builder.setTitle("确认交卷"); // 设置标题
        // The total comes from the scheme's mExamCount, while the answered count comes from
        // isAnswer.
        builder.setMessage("本次考试共" + mExamCount + "题，已答" + qusetionAnswers + "题，是否确认交卷？");
        builder.setCancelable(false);
        // Confirming ends the exam; cancelling only closes this non-cancelable dialog.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                examEnd();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        android.app.AlertDialog dialog = builder.create(); // 创建一个消息提示框
        dialog.show();// 显示提示框
    }

    /**
     * 考试结束----交卷
     */
    private void examEnd() {
        // On success, the reply's time, correct rate, exam name and score go to ExamResultActivity
        // along with the sitting id, and this screen finishes. On failure the user stays on the
        // exam with a toast.
        AjaxCallback<EndExam> cb = new AjaxCallback<EndExam>() {
            @Override
            public void callback(String url, EndExam json, AjaxStatus status) {
                if (json != null && status.getCode() == 200 && json.getResultId().equals("200")) {
                    if (json.getUuid() != null && !json.getUuid().equals(SPUtil.getString(ExamActivity.this, "uuuid"))) {//登陆状态不对
                        Utils.createAlertDialog(ExamActivity.this, "提示",
                                "您的账号在其他终端登录，是否重新登陆", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        startActivity(new Intent(ExamActivity.this, LoginActivity.class));
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        app.exit();
                                    }
                                });
                    }
                    Toast.makeText(ExamActivity.this, "交卷成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ExamActivity.this, ExamResultActivity.class);
                    // The percent formatter multiplies by 100 and rounds, so a reply of "0.85" is
                    // shown as 85% in the default locale's style.
                    String correctRate = json.getCorrectRate();
                    double d = Double.valueOf(correctRate);
                    NumberFormat nt = NumberFormat.getPercentInstance();
                    String s = nt.format(d);
                    intent.putExtra("endTime", json.getTimeCount());
                    intent.putExtra("correctRate", s);
                    intent.putExtra("examName", json.getExamName());
                    // The score is sent as a String extra, so the result screen has to read it as
                    // a string.
                    intent.putExtra("score", json.getScore() + "");
                    // the result screen reads the sitting from "resultFlow" (it was not put)
                    intent.putExtra("resultFlow", SPUtil.getString(ExamActivity.this, "resultFlow"));
                    startActivity(intent);
                    finish();
                } else {
                    if (json != null) {
                        Toast.makeText(ExamActivity.this, json.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ExamActivity.this, "交卷失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("examResultFlow", SPUtil.getString(this, "resultFlow"));
        params.put("examUseTime", 0);
        cb.url("http://app.exam-portal.example/V1.0.0.37//api/EndExam").type(EndExam.class).method(AQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(cb);
    }

    /**
     * 获取模拟考试方案信息
     */
    private void initData() {
        // Fetches the exam scheme by GET: pass mark, time, full score, subject and exam types. The
        // reply fills the fields the start dialog shows, then opens that dialog.
        String url = "http://app.exam-portal.example/V1.0.0.37//api/SimulationExamSoluList" + "?userFlow=" + SPUtil.getString(this, "userFlow") +
                "&libraryFlow=" + SPUtil.getString(this, "specialtyFlow") +
                "&examSoluFlow=" + SPUtil.getString(this, "examSoluFlow");
        AjaxCallback<SimulationExamSoluList> cb = new AjaxCallback<SimulationExamSoluList>() {
            @Override
            public void callback(String url, SimulationExamSoluList json, AjaxStatus status) {
                if (json != null && status.getCode() == 200 && json.getResultId().equals("200")) {
                    if (json.getUuid() != null && !json.getUuid().equals(SPUtil.getString(ExamActivity.this, "uuuid"))) {//登陆状态不对
                        Utils.createAlertDialog(ExamActivity.this, "提示", "您的账号在其他终端登录，是否重新登陆", new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                startActivity(new Intent(ExamActivity.this, LoginActivity.class));
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                app.exit();
                            }
                        });
                    }
                    // These values are only shown in showdialog. mExamTime is also what the
                    // countdown is set to once a sitting starts.
                    mExamPass = json.getExamPass();
                    mExamTime = json.getExamTime();
                    mExamScore = json.getExamScore();
                    mExamSubject = json.getExamSubject();
                    ((TextView) findViewById(R.id.common_title)).setText("单选题");
                    String examSoluFlow = json.getExamSoluFlow();
                    // Saves the scheme id from the reply. startExam and setExamFavour read it back
                    // from SPUtil.
                    SPUtil.put(ExamActivity.this, "examSoluFlow", examSoluFlow);
                    List<SimulationExamSoluList.ExamTypeListBean> examTypeList = json.getExamTypeList();
                    // Only the first exam type entry is read, for both the count and the type
                    // name.
                    mExamCount = examTypeList.get(0).getExamCount();
                    mExamTypeName = examTypeList.get(0).getExamTypeName();

                    showdialog();

                } else if (json != null) {
                    Toast.makeText(ExamActivity.this, json.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ExamActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        cb.url(url).type(SimulationExamSoluList.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(cb));
    }

    /**
     * Start dialog that cannot be dismissed by back or outside taps. Confirming starts a new
     * sitting, or restarts when the screen was launched with isRestartExam; cancelling closes the
     * screen before any sitting request is sent.
     */
    private void showdialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        // The title and subject line come from values stored in SPUtil by earlier screens, not
        // from the scheme reply.
        builder.setTitle(SPUtil.getString(this, "examSoluName"));
        builder.setMessage("单选题: " + mExamCount + "\n考试时间： " + mExamTime + "\n考试专业： " + SPUtil.getString(this, "ExamLibraryListTitle") + "\n合格标准：满分" + mExamScore + "及格分" + mExamPass);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isRestartExam) {
                    restartExam();
                } else {
                    startExam();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        android.app.AlertDialog dialog = builder.create(); // 创建一个消息提示框
        dialog.show();// 显示提示框
    }

    //根据上次的考试结果重新考试
    private void restartExam() {
        // Sends the previous sitting id, read from SPUtil "resultFlow", to ReStartExam. The
        // reply's lastResultFlow replaces it before the question list is requested, because
        // initQuestionFlows reads resultFlow from SPUtil.
        AjaxCallback<ReStartExam> cb = new AjaxCallback<ReStartExam>() {
            @Override
            public void callback(String url, ReStartExam json, AjaxStatus status) {
                if (json != null && status.getCode() == 200 && json.getResultId().equals("200")) {
                    if (json.getUuid() != null && !json.getUuid().equals(SPUtil.getString(ExamActivity.this, "uuuid"))) {
                        Utils.createAlertDialog(ExamActivity.this, "提示", "您的账号在其他终端登录，是否重新登陆", new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                startActivity(new Intent(ExamActivity.this, LoginActivity.class));
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                app.exit();
                            }
                        });
                    }
                    String resultFlow = json.getLastResultFlow();
                    Log.d("ExamActivity resultFlow", resultFlow);
                    SPUtil.put(ExamActivity.this, "resultFlow", resultFlow);
                    initQuestionFlows();
                    // mExamTime goes into the third slot of the countdown's array, with the other
                    // slots zero. The countdown starts as soon as the sitting exists, while the
                    // question list is still loading.
                    long times[] = new long[]{0, 0, mExamTime, 0};
                    mTv_exam_time.setTimes(times);
                    mTv_exam_time.beginRun();
                } else if (json != null) {
                    Toast.makeText(ExamActivity.this, json.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ExamActivity.this, "加载失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("examResultFlow", SPUtil.getString(this, "resultFlow"));
        cb.url("http://app.exam-portal.example/V1.0.0.37//api/ReStartExam").type(ReStartExam.class).method(AQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(cb);
    }

    /**
     * 创建考试消费记录
     */
    private void createExamConsume() {
        // Records consumption after a new sitting has started. A successful reply shows nothing
        // and only a uuid mismatch calls exit(); failures show a toast.
        AjaxCallback<StartExam> cb = new AjaxCallback<StartExam>() {
            @Override
            public void callback(String url, StartExam json, AjaxStatus status) {
                if (json != null && status.getCode() == 200 && json.getResultId().equals("200")) {
                    if (json.getUuid() != null && !json.getUuid().equals(SPUtil.getString(ExamActivity.this, "uuuid"))) {
                        exit();
                    }
                } else {
                    if (json != null) {
                        Toast.makeText(ExamActivity.this, json.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ExamActivity.this, "加载失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("consumeType", SPUtil.getString(this, "consumeType"));
        cb.url("http://app.exam-portal.example/V1.0.0.37//api/CreateExamConsume").type(StartExam.class).method(AQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(cb);
    }

    private void startExam() {
        AjaxCallback<StartExam> cb = new AjaxCallback<StartExam>() {
            @Override
            public void callback(String url, StartExam json, AjaxStatus status) {
                // The success test matches the other POST callbacks. Anything else only toasts, so
                // the exam never starts and the timer stays idle.
                if (json != null && status.getCode() == 200 && json.getResultId().equals("200")) {
                    if (json.getUuid() != null && !json.getUuid().equals(SPUtil.getString(ExamActivity.this, "uuuid"))) {
                        exit();
                    }
                    String resultFlow = json.getResultFlow();
                    Log.d("ExamActivity resultFlow", resultFlow);
                    // Has to be stored before initQuestionFlows, which sends it as examResultFlow.
                    // showQuestioin, submitAnswer and examEnd read the same key later.
                    SPUtil.put(ExamActivity.this, "resultFlow", resultFlow);
                    initQuestionFlows();
                    //------考试时间-------------------------------
                    long times[] = new long[]{0, 0, mExamTime, 0};

                    mTv_exam_time.setTimes(times);
                    mTv_exam_time.beginRun();
                    // Sent after the sitting is set up. Only a new sitting creates a consume
                    // record; restartExam does not call this.
                    createExamConsume();
                } else {
                    if (json != null) {
                        Toast.makeText(ExamActivity.this, json.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ExamActivity.this, "加载失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("subjectFlow", SPUtil.getString(this, "subjectFlow"));
        // examType 3 matches the value sent to SyncQuestion and QuestionInfo, so all three
        // requests name the same kind of exam.
        params.put("examType", 3);
        params.put("examSoluFlow", SPUtil.getString(this, "examSoluFlow"));
        params.put("examAgain", 0);
        cb.url("http://app.exam-portal.example/V1.0.0.37//api/StartExam").type(StartExam.class).method(AQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(cb);
    }

    /**
     * 通过examType和dataCount开始考试并且同步考试题目
     */
    private void initQuestionFlows() {
        // Asks SyncQuestion for the sitting's question ids. On success every index starts
        // unanswered, the question at titleFlag (still 0 here) loads and the controls are wired.
        AjaxCallback<QuestionflowList> cb = new AjaxCallback<QuestionflowList>() {
            @Override
            public void callback(String url, QuestionflowList json, AjaxStatus status) {
                if (json != null && status.getCode() == 200 && json.getResultId().equals("200")) {
                    mQuestionFlows = json.getQuestionFlows();
                    if (json.getUuid() != null && !json.getUuid().equals(SPUtil.getString(ExamActivity.this, "uuuid"))) {
                        exit();
                    }
                    // Seeds -1 for each index, so the submit count and both adapters treat every
                    // question as unanswered until a tap.
                    for (int i = 0; i < mQuestionFlows.size(); i++) {
                        isAnswer.put(i, -1);
                    }
                    // Loading the question comes before initEvent. Both calls need mQuestionFlows,
                    // which is set a few lines above.
                    showQuestioin();
                    initEvent();
                } else if (json != null) {
                    Toast.makeText(ExamActivity.this, json.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ExamActivity.this, "加载initQuestionFlows失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("subjectFlow", SPUtil.getString(this, "subjectFlow"));
        params.put("examType", 3);
        params.put("examFavour", "0");
        // dataCount is read from SPUtil and passed on as stored.
        params.put("dataCount", SPUtil.getString(this, "dataCount"));
        params.put("examWrong", "0");
        params.put("examResultFlow", SPUtil.getString(this, "resultFlow"));
        Log.e("ExamActivity", params.toString());
        cb.url("http://app.exam-portal.example/V1.0.0.37//api/SyncQuestion").type(QuestionflowList.class).method(AQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(cb);
    }

    /**
     * Every touch goes to the gesture detector before normal dispatch, so a swipe is seen even
     * when it starts on the option list. The detector's result is ignored, and child views still
     * get the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            // A fling counts only when the horizontal move exceeds 20 px and outweighs the
            // vertical one. For example, dx=60, dy=-15 is RIGHT, the previous question, while
            // dx=-60, dy=80 is ignored.
            if (dx > 20 && dx > Math.abs(dy)) {
                doResult(RIGHT);
            } else if (dx < -20 && Math.abs(dx) > Math.abs(dy)) {
                doResult(LEFT);
            }
            // Reports every fling as handled, whether it matched or not.
            return true;
        }
    };

    /**
     * Moves titleFlag one step within 0 to size-1. The question is reloaded only while the answer
     * card is closed, so a swipe with the card open changes the index but keeps the old question
     * on screen until the next load.
     */
    public void doResult(int action) {
        switch (action) {
            case RIGHT:
                // At index 0 a rightward swipe does nothing, just as a leftward one does at the
                // last index below.
                if (titleFlag != 0) {
                    titleFlag--;
                    if (!answerIsOpen) {
                        showQuestioin();
                    }
                }
                break;
            case LEFT:
                // 题目尚未加载时忽略滑动
                if (mQuestionFlows != null && titleFlag < mQuestionFlows.size() - 1) {
                    titleFlag++;
                    if (!answerIsOpen) {
                        showQuestioin();
                    }
                }
                break;
        }
    }

    /**
     * Requires mQuestionFlows to be loaded and titleFlag to be in range. The question id and index
     * go into SPUtil before the request, so submitAnswer later sends the id of the question whose
     * options were tapped.
     */
    private void showQuestioin() {
        String url = "http://app.exam-portal.example/V1.0.0.37//api/QuestionInfo" + "?userFlow=" + SPUtil.getString(this, "userFlow") + "&questionFlow=" +
                mQuestionFlows.get(titleFlag) + "&examType=3&" +
                "examResultFlow=" + SPUtil.getString(this, "resultFlow");
        SPUtil.put(this, "questionFlow", mQuestionFlows.get(titleFlag));
        Log.e("ExamActivity", url);
        SPUtil.put(this, "titleFlag", titleFlag);
        AjaxCallback<QuestionInfomutiplue> cb = new AjaxCallback<QuestionInfomutiplue>() {
            @Override
            public void callback(String url, QuestionInfomutiplue json, AjaxStatus status) {
                if (json != null && status.getCode() == 200 && json.getResultId().equals("200")) {//联网加载成功

                    QuestionInfomutiplue.QuestionInfoBean questionInfo = json.getQuestionInfo();
                    if (json.getUuid() != null && !json.getUuid().equals(SPUtil.getString(ExamActivity.this, "uuuid"))) {
                        exit();
                    }
                    // The options are passed to updateUI, which replaces the shared list's
                    // contents.
                    List<QuestionInfomutiplue.QuestionInfoBean.OptionsBean> beans = questionInfo.getOptions();
                    questionInfo.getQuestionTypeName();
                    boolean isAddFavoured = questionInfo.isIsAddFavoured();
                    // isCollect follows the server flag, so the next favour tap sends the right
                    // value for this question.
                    isCollect = isAddFavoured;
                    if (isAddFavoured) {
                        mIv_exam_collect.setImageResource(R.mipmap.collect);
                    } else {
                        mIv_exam_collect.setImageResource(R.mipmap.collect1);
                    }

                    String content = questionInfo.getContent();

                    // The title is the 1-based position and total, followed by the HTML-rendered
                    // question text. For example, titleFlag 4 of 20 questions starts with
                    // "(5/20)".
                    mTv_exam_title.setText("(" + (titleFlag + 1) + "/" + mQuestionFlows.size() + ")" + Html.fromHtml
                            (content));
                    //更新ui
                    updateUI(beans, questionInfo);

                } else if (json != null) {
                    Toast.makeText(ExamActivity.this, json.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ExamActivity.this, "获取试卷数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        cb.url(url).type(QuestionInfomutiplue.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(cb));
    }

    /**
     * The adapter is built once, with the shared options list and isAnswer; later calls only
     * refill the list and notify. The click listener is replaced on each call so it sees the
     * current options.
     */
    private void updateUI(List<QuestionInfomutiplue.QuestionInfoBean.OptionsBean> beans,
                          final QuestionInfomutiplue.QuestionInfoBean questionInfo) {
        options.clear();
        options.addAll(beans);
        if (adapter == null) {
            adapter = new StartExamAdapter(ExamActivity.this, options, isAnswer);
            mRv_exam.setAdapter(adapter);
            mRv_exam.addItemDecoration(new SpacesItemDecoration(40));
            mRv_exam.setLayoutManager(new LinearLayoutManager(ExamActivity.this));
        } else {
            adapter.notifyDataSetChanged();
        }
        adapter.setOnItemClickListener(new StartExamAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos indexes the shared options list, which holds the current question's options
                // because updateUI refilled it.
                String optionId = options.get(pos).getOptionId();

                String s = questionInfo.getTrueSolu().get(0);
                // Records the tapped position as this question's answer, then submits.
                // submitAnswer reads the question id that showQuestioin stored, which still names
                // this question because titleFlag only moves afterwards.
                isAnswer.put(titleFlag, pos);
                submitAnswer(optionId);
                // Advances to the next question, except on the last one, where the screen stays
                // and the answer can be changed by another tap.
                if (titleFlag != mQuestionFlows.size() - 1) {
                    titleFlag++;
                    showQuestioin();
                }
            }
        });
    }

    /**
     * Posts the chosen option id as a one-element JSON array string, so option x is sent as ["x"],
     * along with an empty subQuestionFlow. A successful reply changes nothing on screen; only a
     * uuid mismatch or a failure has an effect.
     */
    private void submitAnswer(final String option) {
        AjaxCallback<AnswerInfo> cb = new AjaxCallback<AnswerInfo>() {
            @Override
            public void callback(String url, AnswerInfo json, AjaxStatus status) {
                if (json != null && status.getCode() == 200 && json.getResultId().equals("200")) {
                    if (json.getUuid() != null && !json.getUuid().equals(SPUtil.getString(ExamActivity.this, "uuuid"))) {
                        exit();
                    }
                } else if (json != null) {
                    Toast.makeText(ExamActivity.this, json.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ExamActivity.this, "提交答案失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("subQuestionFlow", "");
        params.put("userAnswer", "[\"" + option + "\"]");
        params.put("resultFlow", SPUtil.getString(this, "resultFlow"));
        params.put("questionFlow", SPUtil.getString(this, "questionFlow"));
        cb.url("http://app.exam-portal.example/V1.0.0.37//api/SubmitAnswer").type(AnswerInfo.class).method(AQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(cb);
    }

    /**
     * The back key never leaves directly; it asks first, like the back text.
     */
    @Override
    public void onBackPressed() {
        showFinishDialog();
    }

    /**
     * Confirming finishes the screen; cancelling only closes the dialog.
     */
    private void showPracticeFinishDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("确认退出"); // 设置标题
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
                return;
            }
        });
        android.app.AlertDialog dialog = builder.create(); // 创建一个消息提示框
        dialog.show();// 显示提示框
    }

    /**
     * Confirming finishes the screen without calling EndExam, so the sitting is not submitted from
     * here.
     */
    private void showFinishDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("确认退出"); // 设置标题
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
                return;
            }
        });
        android.app.AlertDialog dialog = builder.create(); // 创建一个消息提示框
        dialog.show();// 显示提示框
    }

    @Override
    public void onPause() {
        super.onPause();
        // The countdown stops while the screen is not in front. The OR keeps an earlier true, so
        // only onResume clears the flag.
        mTimeWasRunning = mTimeWasRunning || mTv_exam_time.isRun();
        mTv_exam_time.stopRun();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only if the countdown was running at the last pause and is not already running,
        // for example after onRestart has started it.
        if (mTimeWasRunning && !mTv_exam_time.isRun()) {
            mTv_exam_time.beginRun();
        }
        mTimeWasRunning = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopped again here as well as in onPause. onRestart handles the way back from a stop.
        mTv_exam_time.stopRun();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs before onStart and onResume, so the countdown restarts here, and the
        // isRun check in onResume then skips a second beginRun.
        if (!mTv_exam_time.isRun()) {
            mTv_exam_time.beginRun();
        }
    }
}
