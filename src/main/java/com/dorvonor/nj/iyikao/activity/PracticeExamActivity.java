/*
 * Runs one practice session of questions fetched from the server and lets the user page through
 * them, mark favourites, write notes, report errors and share a screenshot. onCreate calls
 * startExam; its StartExam response stores the result id and triggers initQuestionFlows, whose
 * SyncQuestion response fills mQuestionFlows and then builds the pager, the true/false map, the
 * first question and the answer card, in that order. titleFlag is the shared current-question
 * index that every per-question request reads, and it changes through page selection, swipe
 * gestures and answer-card picks. ExamFragment pages call back through the QuestionFlowListener
 * methods at the end to get ids, maps and position. Handlers that need the question list return
 * early while it is still null.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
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
import com.dorvonor.nj.iyikao.adapter.ExamAnswerCardAdapter;
import com.dorvonor.nj.iyikao.adapter.StartPracticeAdapter;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.EndExam;
import com.dorvonor.nj.iyikao.bean.ExamNote;
import com.dorvonor.nj.iyikao.bean.QuestionInfo;
import com.dorvonor.nj.iyikao.bean.QuestionInfomutiplue;
import com.dorvonor.nj.iyikao.bean.QuestionflowList;
import com.dorvonor.nj.iyikao.bean.SaveExamNote;
import com.dorvonor.nj.iyikao.bean.SetExamFavour;
import com.dorvonor.nj.iyikao.bean.SimulationExamSoluList;
import com.dorvonor.nj.iyikao.bean.StartExam;
import com.dorvonor.nj.iyikao.bean.SubmitWrongQuestion;
import com.dorvonor.nj.iyikao.fragment.ExamFragment;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.ShotUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.dorvonor.nj.iyikao.view.DepthPageTransformer;
import com.dorvonor.nj.iyikao.view.ViewPagerScroller;
import com.dorvonor.nj.iyikao.widget.CountDownTextView;
import com.dorvonor.nj.iyikao.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PracticeExamActivity extends BaseChildActivity implements ExamFragment.QuestionFlowListener {

    @Bind(R.id.back)
    TextView mBack;
    /**
     * Zero-based index into mQuestionFlows of the question treated as current; favour, note,
     * error-report and question-info requests all read it at the moment they are built, so
     * changing it before a request changes which question that request targets.
     */
    private int titleFlag = 0;
    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.iv_share)
    ImageView mIvShare;
    @Bind(R.id.jazzy_pager)
    ViewPager mJazzyPager;
    private StartPracticeAdapter adapter;
    /**
     * One flag per question, allocated in the SyncQuestion callback with mQuestionFlows.size()
     * entries; nextPage sets the flag of the page it leaves, and its length also feeds the pager's
     * offscreen limit and getSumNomber.
     */
    private boolean[] arr;
    /**
     * Holds the last position passed to MainAdapter.getItem or picked on the answer card; getItem
     * reads it straight back to number the new fragment.
     */
    private int arrIndex;
    /**
     * Action codes for doResult: RIGHT is a fling with the finger moving right and steps back one
     * question, LEFT steps forward one.
     */
    final int RIGHT = 0;
    final int LEFT = 1;
    /**
     * One AQuery bound to this activity carries every network request here, each with its own
     * progress dialog and the inherited transformer t.
     */
    private AQuery fragmentQuery;
    private ViewPager mJazzy;
    private List<QuestionInfo.QuestionInfoBean.OptionsBean> options;
    private TextView mTv_back;
    private String mContent;
    private TextView mTv_exam_title;
    private ListView mLv_practice;
    /**
     * Question ids in page order from the SyncQuestion response; null until that response arrives,
     * which is why click handlers and doResult test it before indexing.
     */
    private List<String> mQuestionFlows;
    /**
     * True while the answer-card panel is visible; doResult still moves titleFlag then but skips
     * loading the question.
     */
    private boolean answerIsOpen = false;
    /**
     * Result id returned by StartExam; it is sent on with SyncQuestion, QuestionInfo,
     * SetExamFavour and EndExam, so those requests only carry a real value after startExam
     * succeeds.
     */
    private String mResultFlow;
    private String type;
    /**
     * When non-empty, initViewPager parses it as an integer page index and jumps there after the
     * adapter is set.
     */
    private String position;
    private HashMap<Integer, List<Integer>> answer = new HashMap<Integer, List<Integer>>();
    /**
     * Maps a question index to the row position of the option last tapped for it; showSubmitDialog
     * counts values other than -1 as answered.
     */
    private HashMap<Integer, Integer> isAnswer = new HashMap<>();
    private RecyclerView mRv_exam;
    private ImageView mIv_exam_error;
    private ImageView mIv_exam_submit;
    private CountDownTextView mTv_exam_time;
    private LinearLayout mLl_talk;
    private int questioncount = 0;
    private ExamAnswerCardAdapter mExamAnswerAdapter;
    private ImageView mIv_exfam_answer;
    private RecyclerView mRv_exam_answer;
    /**
     * Whether the current question is a favourite: set from each QuestionInfo response, and
     * flipped by the collect click as soon as the request is sent, before its reply.
     */
    private boolean isCollect = false;
    private ImageView mIv_exam_collect;
    /**
     * Read from the "isPractice" extra with default false; onBackPressed shows the exit dialog
     * only when it is true.
     */
    private boolean mIsPractice = false;
    @Bind(R.id.iv_exam_collect)
    ImageView mIvExamCollect;
    @Bind(R.id.tv_exam_collect)
    TextView mTvExamCollect;
    @Bind(R.id.ll_practice_collect)
    LinearLayout mLlPracticeCollect;
    @Bind(R.id.ll_exam_note)
    LinearLayout mLlExamNote;
    @Bind(R.id.ll_practice_wrong)
    LinearLayout mLlPracticeWrong;
    @Bind(R.id.ll_practice_answercard)
    LinearLayout mLlPracticeAnswercard;
    @Bind(R.id.rv_exam_analyse_answer_card)
    RecyclerView mRvExamAnalyseAnswerCard;
    @Bind(R.id.ll_exam_result_analyse_answer_card_rv)
    LinearLayout mLlExamResultAnalyseAnswerCardRv;

    /**
     * Order matters here: extras are read first, ButterKnife.bind must run after setContentView so
     * the bound fields exist, and the gesture detector must be built before the first touch
     * because dispatchTouchEvent uses it unconditionally. The session then starts at once through
     * startExam.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsPractice = getIntent().getBooleanExtra("isPractice", false);
        // Assumes the intent carries an extras bundle; the "type" value is later handed to
        // fragments by getType.
        type = getIntent().getExtras().getString("type");
        fragmentQuery = new AQuery(this);
        setContentView(R.layout.activity_start_practice);
        ButterKnife.bind(this);
        // the timer was used without being found (NullPointerException once the practice started)
        mTv_exam_time = (CountDownTextView) findViewById(R.id.tv_exam_time);
        // Placeholder title; showQuestioin replaces it with the type name from each QuestionInfo
        // response.
        mCommonTitle.setText("单选题");
        gestureDetector = new GestureDetector(this, onGestureListener);
        startExam();
    }

    /**
     * Per-question lists of answer strings, handed to fragments by getHashMap; nothing in this
     * class fills it, so it holds whatever the fragments write.
     */
    public HashMap<Integer, List<String>> myAnswerListMap = new HashMap<Integer, List<String>>();
    /**
     * Per-question result strings, seeded with "false" for every index after SyncQuestion; the
     * same instance is given to ExamAnswerCardAdapter and to fragments through getMockedHashMap,
     * so a fragment's write shows on the card after notifyDataSetChanged.
     */
    public HashMap<Integer, String> trueFalseMap = new HashMap<Integer, String>();

    /**
     * Builds answer-card labels "1" to "n" from the question count and lays them out six per row;
     * for 20 questions that is labels 1..20 in four rows of 6, 6, 6 and 2. It needs mQuestionFlows
     * set, and each call adds another spacing decoration, so it runs once per successful
     * SyncQuestion.
     */
    private void initEvent() {
        List<String> mExamAnswerTitles = new ArrayList<>();
        for (int i = 1; i <= mQuestionFlows.size(); i++) {
            mExamAnswerTitles.add(i + "");
        }
        mExamAnswerAdapter = new ExamAnswerCardAdapter(this, mExamAnswerTitles, trueFalseMap);
        mRvExamAnalyseAnswerCard.setAdapter(mExamAnswerAdapter);
        mRvExamAnalyseAnswerCard.addItemDecoration(new SpacesItemDecoration(5));
        mRvExamAnalyseAnswerCard.setLayoutManager(new GridLayoutManager(this, 6));
    }

    /**
     * Must run after mQuestionFlows and arr are set, since MainAdapter.getCount reads the list
     * size and the offscreen limit reads arr.length. Setting that limit to the question count
     * keeps every page's fragment alive once created instead of rebuilding it on return. Each page
     * selection copies the position into titleFlag and reloads that question's info.
     */
    private void initViewPager() {
        mJazzy = (ViewPager) findViewById(R.id.jazzy_pager);
        mJazzy.setAdapter(new MainAdapter(getSupportFragmentManager()));
        mJazzy.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                titleFlag = position;
                showQuestioin();
            }
        });
        mJazzy.setPageTransformer(true, new DepthPageTransformer());
        mJazzy.setOffscreenPageLimit(arr.length);
        ViewPagerScroller viewPagerScroller = new ViewPagerScroller(this);
        viewPagerScroller.initViewPagerScroll(mJazzy);
        // A jump to a page other than the current one fires onPageSelected, which in turn loads
        // that question.
        if (!TextUtils.isEmpty(position)) {
            mJazzy.setCurrentItem(Integer.parseInt(position));
        }
    }


    /**
     * Non-cancelable exit prompt: confirm finishes the activity, cancel only dismisses it.
     */
    private void showPracticeFinishDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
     * An empty entry is refused with a toast; the check compares with "" exactly, so text of only
     * spaces is still sent.
     */
    private void showSubmitWrongDialog() {
        final EditText et = new EditText(this);
        new android.support.v7.app.AlertDialog.Builder(this).setTitle("试题纠错").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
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
     * POSTs an error report for the question at titleFlag. The callback follows the pattern every
     * request here uses: a reply with HTTP 200 and resultId "200" gives the success toast, any
     * other reply shows the server's resultType text, and no parsed reply gives a local failure
     * toast.
     */
    private void submitWrong(String wrong) {
        AjaxCallback<SubmitWrongQuestion> callback = new AjaxCallback<SubmitWrongQuestion>() {
            @Override
            public void callback(String url, SubmitWrongQuestion responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200) {
                    if (responseData.getResultId().equals("200")) {
                        Toast.makeText(PracticeExamActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PracticeExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    }
                } else if (responseData != null) {
                    Toast.makeText(PracticeExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PracticeExamActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("questionFlow", mQuestionFlows.get(titleFlag));
        params.put("note", wrong);
        callback.url("http://api.exam-app.example/V1.0.0.37//api/SubmitWrongQuestion").type(SubmitWrongQuestion.class).method(AQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);
    }

    /**
     * Sends a GET whose query string is built by plain concatenation; isFavored "1" asks to add
     * the current question to favourites and "0" to remove it, and only a resultId of "200"
     * updates the icon and label.
     */
    private void setExamFavour(final String isFavored) {
        String url = "http://api.exam-app.example/V1.0.0.37//api/SetExamFavour?userFlow=" + SPUtil.getString(this, "userFlow") + "&questionFlow=" + mQuestionFlows.get(titleFlag) + "&isFavored=" + isFavored + "&examResultFlow=" + mResultFlow + "&examSoluFlow=" + SPUtil.getString(this, "examSoluFlow");
        AjaxCallback<SetExamFavour> callback = new AjaxCallback<SetExamFavour>() {
            @Override
            public void callback(String url, SetExamFavour responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {
                    // onClick has already flipped isCollect, so this first icon is then
                    // overwritten by the branch below, which sets icon, label and toast from the
                    // requested isFavored value.
                    mIvExamCollect.setImageResource(isCollect ? R.mipmap.collect : R.mipmap.collect1);
                    if (isFavored.equals("1")) {
                        mIvExamCollect.setImageResource(R.mipmap.collect);
                        mTvExamCollect.setText("取消收藏");
                        Toast.makeText(PracticeExamActivity.this, "添加收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        mIvExamCollect.setImageResource(R.mipmap.collect1);
                        mTvExamCollect.setText("添加收藏");
                        Toast.makeText(PracticeExamActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    }
                } else if (responseData != null) {
                    Toast.makeText(PracticeExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PracticeExamActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(SetExamFavour.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));

    }

    /**
     * Counts answers by looking up keys 0 to size-1 in isAnswer; for {0:2, 1:-1, 2:0} size is 3
     * and two values differ from -1, so the message reads two answered out of mExamCount. On
     * confirm examEnd is only sent, and the result screen opens and this activity finishes without
     * waiting for its reply.
     */
    private void showSubmitDialog() {
        int answers = 0;
        for (int i = 0; i < isAnswer.size(); i++) {
            if (isAnswer.get(i) != -1) {
                answers++;
            }
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认交卷");
        builder.setMessage("本次考试共" + (mExamCount) + "题，已答" + answers + "题，是否确认交卷？");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                examEnd();
                Intent intent = new Intent(PracticeExamActivity.this, ExamResultActivity.class);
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
     * POSTs the end of the session for mResultFlow with examUseTime fixed at 0, and reports the
     * outcome by toast.
     */
    private void examEnd() {
        AjaxCallback<EndExam> callback = new AjaxCallback<EndExam>() {
            @Override
            public void callback(String url, EndExam responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200) {
                    if (responseData.getResultId().equals("200")) {
                        Toast.makeText(PracticeExamActivity.this, "交卷成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PracticeExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    }
                } else if (responseData != null) {
                    Toast.makeText(PracticeExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PracticeExamActivity.this, "交卷失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("examResultFlow", mResultFlow);
        params.put("examUseTime", 0);
        callback.url("http://api.exam-app.example/V1.0.0.37//api/EndExam").type(EndExam.class).method(AQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);
    }


    /**
     * Fetches the exam scheme: pass mark, time, full score and subject are stored, the returned
     * examSoluFlow is saved to preferences so later requests send it, and the count and name come
     * from the first entry of the type list, which therefore must not be empty. Success opens
     * showdialog.
     */
    private void initData() {
        String url = "http://api.exam-app.example/V1.0.0.37//api/SimulationExamSoluList?userFlow=" + SPUtil.getString(PracticeExamActivity.this, "userFlow") + "&libraryFlow=" + SPUtil.getString(PracticeExamActivity.this, "specialtyFlow") + "&examSoluFlow=" + SPUtil.getString(PracticeExamActivity.this, "examSoluFlow");
        AjaxCallback<SimulationExamSoluList> callback = new AjaxCallback<SimulationExamSoluList>() {
            @Override
            public void callback(String url, SimulationExamSoluList responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200) {
                    if (responseData.getResultId().equals("200")) {
                        mExamPass = responseData.getExamPass();
                        mExamTime = responseData.getExamTime();
                        mExamScore = responseData.getExamScore();
                        mExamSubject = responseData.getExamSubject();
                        TextView tView = (TextView) findViewById(R.id.common_title);
                        tView.setText("单选题");
                        String examSoluFlow = responseData.getExamSoluFlow();
                        SPUtil.put(PracticeExamActivity.this, "examSoluFlow", examSoluFlow);
                        List<SimulationExamSoluList.ExamTypeListBean> answerCount = responseData.getExamTypeList();
                        mExamCount = answerCount.get(0).getExamCount();
                        mExamTypeName = answerCount.get(0).getExamTypeName();
                        showdialog();
                    } else {
                        Toast.makeText(PracticeExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    }
                } else if (responseData != null) {
                    Toast.makeText(PracticeExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PracticeExamActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(SimulationExamSoluList.class);
        fragmentQuery.progress(Utils.createMyDialog(PracticeExamActivity.this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    private String mExamSubject;
    private String mExamTypeName;
    private int mExamPass;
    private int mExamTime;
    private int mExamScore;
    private int mExamCount;

    /**
     * Non-cancelable summary of question count, time and scores; confirm calls startExam and
     * cancel finishes the activity, so one of the two must be chosen.
     */
    private void showdialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(mExamTypeName);
        builder.setMessage("单选题: " + mExamCount + "\n" + "考试时间： " + mExamTime + "\n" + "合格标准：满分" + mExamScore + "及格分" + mExamPass);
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
     * Starts the session on the server. On success the result id goes into mResultFlow,
     * examResultFlow and the "resultFlow" preference before initQuestionFlows is called, because
     * that request sends mResultFlow. The timer is started right after the question request is
     * sent, not when its reply arrives; its third slot gets mExamTime, which stays 0 unless
     * initData's reply set it first.
     */
    private void startExam() {
        AjaxCallback<StartExam> callback = new AjaxCallback<StartExam>() {
            @Override
            public void callback(String url, StartExam responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200) {
                    if (responseData.getResultId().equals("200")) {
                        mResultFlow = responseData.getResultFlow();
                        Log.d("ExamActivity resultFlow", mResultFlow);
                        examResultFlow = responseData.getResultFlow();
                        SPUtil.put(PracticeExamActivity.this, "resultFlow", mResultFlow);
                        initQuestionFlows();
                        long[] times = {0, 0, mExamTime, 0};
                        mTv_exam_time.setTimes(times);
                        mTv_exam_time.beginRun();
                    } else {
                        Toast.makeText(PracticeExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    }
                } else if (responseData != null) {
                    Toast.makeText(PracticeExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PracticeExamActivity.this, "加载失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        // The "wrong" extra picks examType: true sends 8, false or missing sends 1.
        boolean wrong = getIntent().getBooleanExtra("wrong", false);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("subjectFlow", SPUtil.getString(this, "subjectFlow"));
        params.put("examType", wrong ? 8 : 1);
        params.put("examSoluFlow", SPUtil.getString(this, "examSoluFlow"));
        params.put("examAgain", 0);
        params.put("isPayMember", SPUtil.getString(this, "isPayMember"));
        callback.url("http://api.exam-app.example/V1.0.0.37//api/StartExam").type(StartExam.class).method(AQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);
    }

    /**
     * POSTs for the question id list, using examType 1, the favour, count and wrong-question
     * options saved in preferences, and mResultFlow. On success the steps run in a fixed order:
     * list and arr first so the pager can size itself, then the pager, then every index of
     * trueFalseMap set to "false", then the first question's info for titleFlag (0 on a fresh
     * start), and last the answer card, which takes trueFalseMap.
     */
    private void initQuestionFlows() {
        AjaxCallback<QuestionflowList> callback = new AjaxCallback<QuestionflowList>() {
            @Override
            public void callback(String url, QuestionflowList responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200) {
                    if (responseData.getResultId().equals("200")) {
                        mQuestionFlows = responseData.getQuestionFlows();
                        arr = new boolean[mQuestionFlows.size()];
                        initViewPager();
                        List<String> answers = new ArrayList<>();
                        for (int i = 0; i < mQuestionFlows.size(); i++) {
                            trueFalseMap.put(i, "false");
                        }
                        showQuestioin();
                        initEvent();
                    } else {
                        Toast.makeText(PracticeExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    }
                } else if (responseData != null) {
                    Toast.makeText(PracticeExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PracticeExamActivity.this, "加载initQuestionFlows失败", Toast.LENGTH_LONG).show();
                }

            }
        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("subjectFlow", SPUtil.getString(this, "subjectFlow"));
        params.put("examType", 1);
        params.put("examFavour", SPUtil.getString(this, "examFavour"));
        params.put("dataCount", SPUtil.getString(this, "dataCount"));
        params.put("examWrong", SPUtil.getString(this, "examWrong"));
        params.put("examResultFlow", mResultFlow);
        params.put("isPayMember", SPUtil.getString(this, "isPayMember"));
        callback.url("http://api.exam-app.example/V1.0.0.37//api/SyncQuestion").type(QuestionflowList.class).method(AQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);
    }

    private GestureDetector gestureDetector;

    /**
     * Every touch goes to the gesture detector first; its result is ignored and the event still
     * goes through normal dispatch, so the pager and lists receive it as well.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Moves titleFlag one step within 0 to size-1 and reloads the question unless the answer card
     * is open; with 10 questions and titleFlag 9 a LEFT action leaves it at 9. Only titleFlag and
     * the loaded question info change here; mJazzy is not moved.
     */
    public void doResult(int action) {
        switch (action) {
            case RIGHT:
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
            default:
                break;
        }
    }

    /**
     * Treats a fling as horizontal only when it moved more than 20 px sideways and more sideways
     * than vertically: dx=+50, dy=10 gives RIGHT; dx=-30, dy=40 gives nothing. The returned true
     * does not stop dispatch, since dispatchTouchEvent ignores it.
     */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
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
     * Loads the question at titleFlag with examType 3 and saves its id and index to preferences
     * before the request is sent. Requires mQuestionFlows to be loaded and titleFlag in range. A
     * successful reply sets the title to the question type name, updates isCollect with the
     * matching icon and label, and keeps the question text in mContent.
     */
    private void showQuestioin() {
        String url = "http://api.exam-app.example/V1.0.0.37//api/QuestionInfo?userFlow=" + SPUtil.getString(PracticeExamActivity.this, "userFlow") + "&questionFlow=" + mQuestionFlows.get(titleFlag) + "&examType=" + 3 + "&examResultFlow=" + mResultFlow;
        SPUtil.put(PracticeExamActivity.this, "questionFlow", mQuestionFlows.get(titleFlag));
        SPUtil.put(PracticeExamActivity.this, "titleFlag", titleFlag);
        AjaxCallback<QuestionInfomutiplue> callback = new AjaxCallback<QuestionInfomutiplue>() {

            @Override
            public void callback(String url, QuestionInfomutiplue responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200) {
                    if (responseData.getResultId().equals("200")) {
                        QuestionInfomutiplue.QuestionInfoBean mQuestionInfoBean = responseData.getQuestionInfo();
                        TextView title = (TextView) findViewById(R.id.common_title);
                        title.setText(mQuestionInfoBean.getQuestionTypeName());
                        mQuestionInfoBean.getOptions();
                        boolean isCollected = mQuestionInfoBean.isIsAddFavoured();
                        PracticeExamActivity.this.isCollect = isCollected;
                        if (isCollect) {
                            mIvExamCollect.setImageResource(R.mipmap.collect);
                            mTvExamCollect.setText("取消收藏");
                        } else {
                            mIvExamCollect.setImageResource(R.mipmap.collect1);
                            mTvExamCollect.setText("添加收藏");
                        }
                        mContent = mQuestionInfoBean.getContent();
                        int i = titleFlag + 1;
                    } else {
                        Toast.makeText(PracticeExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    }
                } else if (responseData != null) {
                    Toast.makeText(PracticeExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PracticeExamActivity.this, "获取initQuestions数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(QuestionInfomutiplue.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Refills the activity's options list in place with the given options, then builds a fresh
     * MyAapter from it and the correct answer ids and attaches it to mLv_practice. The first
     * correct id is read, so trueSolu must hold at least one entry.
     */
    private void updateUI(List<QuestionInfo.QuestionInfoBean.OptionsBean> options, QuestionInfo.QuestionInfoBean mQuestionInfoBean) {
        this.options.clear();
        this.options.addAll(options);
        List<String> trueSolu = mQuestionInfoBean.getTrueSolu();
        String s = trueSolu.get(0);
        mMyAapter = new MyAapter(this.options, trueSolu);
        mLv_practice.setAdapter(mMyAapter);
        mMyAapter.notifyDataSetChanged();
    }

    /**
     * List adapter for answer options: each row shows an option id badge and its description, and
     * tapping the badge records the choice and marks it right or wrong against trueSolu.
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
            // A null option list shows as zero rows.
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

        /**
         * Uses the holder pattern: a row is inflated only when no recycled view is given, and its
         * holder is kept as the view tag. Each bind resets the badge background to R.mipmap.th so
         * a recycled row does not keep another question's mark. A tap stores the row position in
         * isAnswer under titleFlag, shows gou when the badge text is among trueSolu and cha
         * otherwise, then makes the badge text transparent so only the mark is visible; with
         * trueSolu ["B"], tapping "A" stores 0 and shows cha.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHoler holdler = null;
            if (convertView == null) {
                holdler = new ViewHoler();
                convertView = View.inflate(PracticeExamActivity.this, R.layout.item_practice_start, null);
                holdler.mTv_potion = (TextView) convertView.findViewById(R.id.tv_exam_option_left);
                holdler.mTv_content = (TextView) convertView.findViewById(R.id.tv_exam_option);
                convertView.setTag(holdler);
            }
            holdler = (ViewHoler) convertView.getTag();
            holdler.mTv_content.setText(info.get(position).getOptionDesc());
            holdler.mTv_potion.setText(info.get(position).getOptionId());
            holdler.mTv_potion.setBackgroundResource(R.mipmap.th);
            final ViewHoler finalHoldler = holdler;
            holdler.mTv_potion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isAnswer.put(titleFlag, position);
                    if (trueSolu.contains(finalHoldler.mTv_potion.getText())) {
                        finalHoldler.mTv_potion.setBackgroundResource(R.mipmap.gou);
                    } else {
                        finalHoldler.mTv_potion.setBackgroundResource(R.mipmap.cha);
                        for (int i = 0; i < info.size(); i++) {
                            if (trueSolu.contains(finalHoldler.mTv_potion.getText())) {
                                finalHoldler.mTv_potion.setBackgroundResource(R.mipmap.gou);
                            }
                        }
                    }
                    finalHoldler.mTv_potion.setTextColor(Color.TRANSPARENT);
                }
            });
            return convertView;
        }

        /**
         * Caches the two text views of one option row so getView skips repeated findViewById
         * calls.
         */
        class ViewHoler {
            TextView mTv_content;
            TextView mTv_potion;
        }
    }


    private MyAapter mMyAapter;


    /**
     * super is not called, so back leaves the screen only through the exit dialog in practice
     * mode; outside it, back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (mIsPractice) {
            showPracticeFinishDialog();
        }
    }

    /**
     * POSTs the note for the question at titleFlag, sent as examFlow, with an empty resultFlow and
     * the examSoluFlow saved in preferences.
     */
    private void addNote(String notecontent) {
        AjaxCallback<SaveExamNote> callback = new AjaxCallback<SaveExamNote>() {
            @Override
            public void callback(String url, SaveExamNote responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200) {
                    if (responseData.getResultId().equals("200")) {
                        Toast.makeText(PracticeExamActivity.this, "添加笔记成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PracticeExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    }
                } else if (responseData != null) {
                    Toast.makeText(PracticeExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PracticeExamActivity.this, "添加笔记失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("examFlow", mQuestionFlows.get(titleFlag));
        params.put("resultFlow", "");
        params.put("examSoluFlow", SPUtil.getString(this, "examSoluFlow"));
        params.put("note", notecontent);
        callback.url("http://api.exam-app.example/V1.0.0.37//api/SaveExamNote").type(SaveExamNote.class).method(AQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);
    }

    /**
     * Fetches the saved note for the question at titleFlag and, on success, opens the note dialog
     * filled with it so the user edits the stored text rather than starting empty.
     */
    private void getNote() {
        String url = "http://api.exam-app.example/V1.0.0.37//api/ExamNote?userFlow=" + SPUtil.getString(this, "userFlow") + "&examFlow=" + mQuestionFlows.get(titleFlag) + "&examSoluFlow=" + SPUtil.getString(this, "examSoluFlow") + "&examResultFlow=";
        AjaxCallback<ExamNote> callback = new AjaxCallback<ExamNote>() {
            @Override
            public void callback(String url, ExamNote responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200) {
                    if (responseData.getResultId().equals("200")) {
                        showAddNoteDialog(responseData.getNote());
                    } else {
                        Toast.makeText(PracticeExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    }
                } else if (responseData != null) {
                    Toast.makeText(PracticeExamActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PracticeExamActivity.this, "添加笔记失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(ExamNote.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));

    }

    /**
     * The edit box starts with the fetched note; an empty result is refused with a toast, any
     * other text is saved through addNote.
     */
    private void showAddNoteDialog(String note) {
        final EditText et = new EditText(this);
        et.setText(note);
        new android.support.v7.app.AlertDialog.Builder(this).setTitle("添加笔记").setView(et).setPositiveButton(
                "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String notecontent = et.getText().toString();
                        if (notecontent.equals("")) {
                            Toast.makeText(getApplicationContext(), "笔记内容不能为空！", Toast.LENGTH_LONG).show();
                        } else {
                            addNote(notecontent);
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Builds the share image: a screenshot is combined by ShotUtil.mergeBitmap with one bundled
     * image and the result with a second one, then saved under a fixed name on external storage.
     * The file is written before showShare runs because showShare points the share dialog at that
     * same path.
     */
    @OnClick(R.id.iv_share)
    public void onClick() {
        //获取应用程序的截图
        Bitmap bmptemp = ShotUtil.takeScreenShot(this);
        //获取资源
        Resources res = getResources();
        Bitmap bmp = BitmapFactory.decodeResource(res, R.mipmap.logo1);
        Bitmap bitmap = ShotUtil.mergeBitmap(bmp, bmptemp);
        Bitmap bmp1 = BitmapFactory.decodeResource(res, R.mipmap.ewm);
        Bitmap mergeBitmap = ShotUtil.mergeBitmap(bitmap, bmp1);
        // 保存为相应的图片
        String sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        ShotUtil.savePic(mergeBitmap, sdCardDir + "/xxx.png");
        showShare();
    }


    /**
     * Opens the ShareSDK one-key share dialog with SSO authorization turned off and the image
     * saved by the share click as its picture.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        String sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        oks.setImagePath(sdCardDir + "/xxx.png");
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Dispatches the bottom-bar clicks. Collect sends the opposite of isCollect and flips the flag
     * right away: isCollect false sends "1" and becomes true. Note and error report need the
     * question list loaded. The answer card needs its adapter from initEvent; it toggles the panel
     * between VISIBLE and INVISIBLE, so the panel keeps its layout space while hidden, and sets
     * the item listener again on every toggle.
     */
    @OnClick({R.id.back, R.id.iv_share, R.id.ll_practice_collect, R.id.ll_exam_note, R.id.ll_practice_wrong, R.id.ll_practice_answercard})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                showPracticeFinishDialog();
                break;
            case R.id.ll_practice_collect:
                if (mQuestionFlows == null) {
                    break;
                }
                if (!isCollect) {
                    setExamFavour("1");
                    isCollect = isCollect ? false : true;
                } else {
                    setExamFavour("0");
                    isCollect = isCollect ? false : true;
                }
                break;
            case R.id.ll_exam_note:
                if (mQuestionFlows == null) {
                    break;
                }
                getNote();
                break;
            case R.id.ll_practice_wrong:
                if (mQuestionFlows == null) {
                    break;
                }
                showSubmitWrongDialog();
                break;
            case R.id.ll_practice_answercard:
                if (mExamAnswerAdapter == null) {
                    break;
                }
                if (!answerIsOpen) {
                    mLlExamResultAnalyseAnswerCardRv.setVisibility(View.VISIBLE);
                } else {
                    mLlExamResultAnalyseAnswerCardRv.setVisibility(View.INVISIBLE);
                }
                answerIsOpen = answerIsOpen ? false : true;
                Log.d("ExamActivity", "answerIsOpen:" + answerIsOpen);
                mExamAnswerAdapter.notifyDataSetChanged();
                mExamAnswerAdapter.setOnItemClickListener(new ExamAnswerCardAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // A card pick jumps without animation, sets titleFlag to the picked index,
                        // loads that question, hides the panel and flips answerIsOpen back to
                        // false. When pos differs from the current page, onPageSelected also runs
                        // and requests the same question.
                        titleFlag = pos;
                        arrIndex = pos;
                        mJazzy.setCurrentItem(pos, false);
                        showQuestioin();
                        mLlExamResultAnalyseAnswerCardRv.setVisibility(View.INVISIBLE);
                        answerIsOpen = answerIsOpen ? false : true;
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Gives fragments the question id for their page position; valid only after SyncQuestion has
     * filled the list.
     */
    @Override
    public String getQuestionFlow(int postion) {
        return mQuestionFlows.get(postion);
    }

    private String examFlow;

    @Override
    public String getExamFlow() {
        return examFlow;
    }

    private String examResultFlow;

    /**
     * Holds the same id as mResultFlow, copied in the StartExam callback.
     */
    @Override
    public String getExamResultFlow() {
        return examResultFlow;
    }

    /**
     * Slide locking is not applied; the request is ignored.
     */
    @Override
    public void setCanSlide(boolean canSlide) {

    }

    // Marks the current page as done and moves to the next one, if any
    @Override
    public void nextPage() {
        int current = mJazzy.getCurrentItem();
        // arr is indexed by pager position: on page 2 of 5 it sets arr[2] and moves to page 3,
        // which fires onPageSelected and loads that question; on the last page, index 4, it sets
        // arr[4] and stays.
        arr[current] = true;
        int currentPosition = current + 1;
        if (currentPosition < mQuestionFlows.size()) {
            mJazzy.setCurrentItem(currentPosition);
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
     * Equals the number of question ids, since arr is sized from that list.
     */
    @Override
    public int getSumNomber() {
        return arr.length;
    }

    @Override
    public HashMap<Integer, List<String>> getHashMap() {
        return myAnswerListMap;
    }

    @Override
    public Integer getCurrentPosition() {
        return mJazzy.getCurrentItem();
    }

    /**
     * Logs and returns the live trueFalseMap, the same instance the answer card reads.
     */
    @Override
    public HashMap<Integer, String> getMockedHashMap() {
        Log.e("StartExamActivity", trueFalseMap.toString());
        return trueFalseMap;
    }

    private String history;

    @Override
    public String getHistory() {
        return history;
    }

    private String personStatistic;

    @Override
    public String getPersonStatistic() {
        return personStatistic;
    }

    private String statistic;

    @Override
    public String getStatistic() {
        return statistic;
    }

    private String note;

    @Override
    public String getQuestionNote() {
        return note;
    }

    /**
     * Returns false in every case.
     */
    @Override
    public Boolean isNote() {
        return false;
    }

    /**
     * Creates one ExamFragment per question id. getItem passes a 1-based number and a 0-based
     * position, so position 0 becomes ExamFragment(1) with setPosition(0). The pager may request
     * offscreen pages, so arrIndex ends up holding whichever page was built last, not necessarily
     * the visible one.
     */
    private class MainAdapter extends FragmentStatePagerAdapter {

        public MainAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            arrIndex = position;
            ExamFragment f = new ExamFragment(arrIndex + 1);
            f.setPosition(position);
            Log.e("MainAdapter", "arrIndex:" + arrIndex);
            return f;
        }

        @Override
        public int getCount() {
            // Reads the list size directly, which is why the adapter is attached only after
            // SyncQuestion succeeds.
            return mQuestionFlows.size();
        }
    }

    /**
     * Adds "Toggle Fade" and then one item per name in the jazzy_effects array, and returns true
     * so the menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Toggle Fade");
        String[] names = getResources().getStringArray(R.array.jazzy_effects);
        for (String name : names) {
            menu.add(name);
        }
        return true;
    }
}
