/*
 * Shows the answer analysis for a finished exam: a ViewPager of ExamFragment pages plus a bottom
 * bar for favourites, notes, error reports, discussion, an answer card and sharing. In normal mode
 * it sends the question-flow list request and the submit-list request side by side, and the
 * details request for the current question is only sent once both have answered. In note mode the
 * intent's single examNoteFlow becomes the whole list. titleFlag is the shared index into
 * mQuestionFlows that every per-question request reads, and flings and the answer card move it.
 * The fragments read shared state back through the QuestionFlowListener getters.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dorvonor.nj.iyikao.bean.ExamNoteReviewIntegral;
import com.dorvonor.nj.iyikao.bean.ExamSubmitList;
import com.dorvonor.nj.iyikao.bean.MultiQuestionStatistics;
import com.dorvonor.nj.iyikao.bean.QuestionInfomutiplue;
import com.dorvonor.nj.iyikao.bean.QuestionStatistics;
import com.dorvonor.nj.iyikao.bean.QuestionflowList;
import com.dorvonor.nj.iyikao.bean.SaveExamNote;
import com.dorvonor.nj.iyikao.bean.SetExamFavour;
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

/*
    针对做的试题解析
 */
public class ExamAllQuestionResultAnalyseActivity extends BaseChildActivity implements ExamFragment.QuestionFlowListener {
    /**
     * Read from the intent extra "type"; the value "mocked" switches MyAdapter to right/wrong
     * grading icons, and fragments can read it through getType.
     */
    private String type;
    /**
     * Only setStatistic reads this, indexing it by titleFlag, so it would need one entry per
     * question flow in the same order as mQuestionFlows.
     */
    private List<MultiQuestionStatistics.QuestionStatisticsListBean> mQuestionStatisticsList;

    /**
     * Maps a pager position to its question flow id; a position outside mQuestionFlows throws, and
     * it also fails if the flow list has not arrived yet.
     */
    @Override
    public String getQuestionFlow(int postion) {
        return mQuestionFlows.get(postion);
    }

    @Override
    public String getExamFlow() {
        return examFlow;
    }

    private String examFlow;

    /**
     * Taken from the intent extra "resultFlow" in onCreate, which runs after initData has started
     * its requests.
     */
    @Override
    public String getExamResultFlow() {
        return examResultFlow;
    }

    private String examResultFlow;

    /**
     * The flag is ignored here, so fragments cannot lock or unlock paging through this screen.
     */
    @Override
    public void setCanSlide(boolean flag) {

    }

    /**
     * Marks the page being left as visited in arr, then advances one page unless it is already the
     * last. With 5 flows and current page 4, arr[4] becomes true and index 5 is not below 5, so
     * the pager stays put.
     */
    @Override
    public void nextPage() {
        int pageIndex = mJazzy.getCurrentItem();
        arr[pageIndex] = true;
        pageIndex = pageIndex + 1;
        if (pageIndex < mQuestionFlows.size()) {
            mJazzy.setCurrentItem(pageIndex);
        }
    }

    /**
     * Submission state is ignored on this analysis screen.
     */
    @Override
    public void isSubmit(boolean isSubmit) {
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * One visited flag per question flow; it is allocated only after mQuestionFlows is known, so
     * getSumNomber and MyAdapter cannot be used before then.
     */
    private boolean[] arr;
    /**
     * Holds the last position MainAdapter built a fragment for, which can be a neighbouring page
     * that the pager preloads rather than the page on screen.
     */
    private int arrIndex;

    @Override
    public int getCurrent() {
        return mJazzy.getCurrentItem();
    }

    @Override
    public Integer getCurrentPosition() {
        return mJazzy.getCurrentItem();
    }

    /**
     * Equals the number of question flows, because arr is sized from mQuestionFlows.
     */
    @Override
    public int getSumNomber() {
        return arr.length;
    }


    // 对答题卡的处理  正确与否   已作答哪一个题了
    public HashMap<Integer, List<String>> myAnswerListMap = new HashMap<>();

    @Override
    public HashMap<Integer, List<String>> getHashMap() {
        return myAnswerListMap;
    }

    /**
     * Grid adapter for a numbered answer card with one cell per entry in arr, colouring each cell
     * from the current pager page and trueFalseMap.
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

        /**
         * Cells are numbered from 1, so position 0 shows "1"; a new view is inflated on each call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //1.找到item的跟布局,让id=view
            View view = View.inflate(getApplicationContext(), R.layout.grid_item, null);
            //2.找到view孩子中的控件,赋值
            TextView textView = (TextView) view.findViewById(R.id.textView);
            textView.setText("" + (position + 1));

            // In mocked mode the current page first gets the current-item background, but a grade
            // in trueFalseMap replaces it, so a graded current cell shows its right or wrong icon
            // instead.
            if ("mocked".equals(type)) {
                if (position == mJazzy.getCurrentItem()) {
                    textView.setBackgroundResource(R.drawable.current_item);
                } else {
                    textView.setBackgroundResource(R.drawable.selector_circle_item);
                }
                // Values other than "true" and "false" leave the background chosen above.
                if (trueFalseMap.get(position) != null) {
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
                // Outside mocked mode any entry, whatever its value, only marks the cell as
                // selected.
                if (trueFalseMap.get(position) != null) {
                    textView.setSelected(true);
                }

            }

            //3.得到到view
            return view;
        }

    }

    /**
     * Keyed by 0-based page index, with the string "true" or "false" per answered question;
     * fragments receive the same instance through getMockedHashMap.
     */
    public HashMap<Integer, String> trueFalseMap = new HashMap<Integer, String>();

    @Override
    public HashMap<Integer, String> getMockedHashMap() {
        // Logs the whole map at error level on every call.
        Log.e("StartExamActivity", trueFalseMap.toString());

        return trueFalseMap;
    }

    private String history;

    @Override
    public String getHistory() {
        return history;
    }

    private String personStatistic;
    private String statistic;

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

    /**
     * Re-read from the intent on each call rather than cached, so it matches the mode initData
     * chose.
     */
    @Override
    public Boolean isNote() {
        return getIntent().getBooleanExtra("isNoteActivity", false);
    }


    /**
     * Builds one ExamFragment per question flow; FragmentStatePagerAdapter drops off-screen
     * fragments and calls getItem again when a page returns.
     */
    private class MainAdapter extends FragmentStatePagerAdapter {
        public MainAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Records the requested position; the fragment itself gets a 1-based number and the
            // 0-based position separately.
            arrIndex = position;
            ExamFragment singleFragment = new ExamFragment(arrIndex + 1);
            singleFragment.setPosition(position);
            Log.e("MainAdapter", "arrIndex:" + arrIndex);
            return singleFragment;
        }

        @Override
        public int getCount() {
            // The page count follows mQuestionFlows, so the adapter is only installed once that
            // list exists.
            return mQuestionFlows.size();
        }

    }

    /**
     * Adds a "Toggle Fade" item and then one item per string in R.array.jazzy_effects; no
     * item-selection handler appears in this class.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Toggle Fade");
        String[] effects = getResources().getStringArray(R.array.jazzy_effects);
        for (String effect : effects) {
            menu.add(effect);
        }
        return true;
    }


    /**
     * Index into mQuestionFlows of the question whose details, favourite state, notes and
     * statistics are shown; it starts at 0.
     */
    private int titleFlag = 0;
    /**
     * Directions passed from onFling to doResult: RIGHT for a left-to-right swipe, LEFT for
     * right-to-left.
     */
    final int RIGHT = 0;
    final int LEFT = 1;
    /**
     * Tracks whether the answer-card panel is showing, so each tap toggles it.
     */
    private boolean isVisible = false;
    private GestureDetector gestureDetector;

    /*
    检测用户手势的监听器
     */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        //当手指滑动时会触发的方法    block

        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // A fling counts only when it travels more than 20 px horizontally and further
            // horizontally than vertically. For example, dx = 50 and dy = 10 gives RIGHT, while dx
            // = -15 is too short and is ignored.
            float x = e2.getX() - e1.getX();
            float y = e2.getY() - e1.getY();
            if (x > 20 && x > Math.abs(y)) {
                doResult(RIGHT);
            } else if (x < -20 && Math.abs(x) > Math.abs(y)) {

                doResult(LEFT);
            }
            // Returning true only reports the fling to the detector; dispatchTouchEvent still
            // passes every event on to the views.
            return true;
        }
    };

    /**
     * 接触Activity  在这个方法里面拿到用户的手势  交给GestureDetector去识别
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before any child view, and the event is still dispatched
        // normally, so the pager and buttons keep working alongside fling detection.
        this.gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Moves titleFlag by one question and reloads its details; the pager's current page is not
     * changed here.
     */
    public void doResult(int action) {
        //与用户交互的逻辑写这
        switch (action) {
            case RIGHT: // 从左划 到右
                // At the first question a right fling does nothing, so titleFlag never goes below
                // 0.
                if (titleFlag != 0) {
                    titleFlag--;
                    showQuestion(mQuestionFlows);
                }
                break;
            case LEFT: // 从右划 到左
                // Stops at the last flow. With 10 flows, titleFlag 9 is not below 9, so a left
                // fling does nothing.
                if (titleFlag < mQuestionFlows.size() - 1) {
                    titleFlag++;
                    showQuestion(mQuestionFlows);
                }
                break;
        }
    }

    /**
     * Fetches the question at titleFlag with examType 3 and the stored user and result flows, then
     * updates the title, the favourite button, the stored answers and the option list. On success
     * it also starts a statistics request for the same question.
     */
    private void showQuestion(final List<String> questionFlows) {
        String url = "http://app.examhost.example/V1.0.0.37//api/QuestionInfo?userFlow=" + SPUtil.getString(ExamAllQuestionResultAnalyseActivity.this, "userFlow")
                + "&questionFlow=" + questionFlows.get(titleFlag) + "&examType=3&examResultFlow=" + SPUtil.getString(this, "resultFlow");
        AjaxCallback<QuestionInfomutiplue> callback = new AjaxCallback<QuestionInfomutiplue>() {
            @Override
            public void callback(String url, QuestionInfomutiplue responseData, AjaxStatus status) {
                // Success needs a body, HTTP 200 and a result id of "200"; a body with any other
                // result id shows its result type, and no body shows a generic failure toast.
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    // 请求到数据源去重新获取它的统计
                    getQuestionStatistics(questionFlows.get(titleFlag));
                    QuestionInfomutiplue.QuestionInfoBean questionInfo = responseData.getQuestionInfo();
                    mCommon_title.setText(questionInfo.getQuestionTypeName());//题目类别
                    List<QuestionInfomutiplue.QuestionInfoBean.OptionsBean> beans = questionInfo.getOptions();           //选项
                    Log.d("ExamAllResultAnalyseAct", "beans:" + beans);
                    boolean isAddFavoured = questionInfo.isIsAddFavoured();  //是否已经收藏
                    // Syncs the local favourite flag with the server so the next tap on the
                    // favourite button sends the opposite value.
                    isCollect = isAddFavoured;
                    if (isAddFavoured) {  // 已经被收藏
                        mIvExamResultAnalyseAddCollect.setImageResource(R.mipmap.collect);
                        mTvExamResultAnalyseAddCollect.setText("取消收藏");
                    } else { // 没有被收藏
                        mIvExamResultAnalyseAddCollect.setImageResource(R.mipmap.collect1);
                        mTvExamResultAnalyseAddCollect.setText("添加收藏");
                    }

                    List<String> userAnswer = questionInfo.getUserAnswer();  //我的答案
                    String userAnswerJson = JSONArray.toJSONString(userAnswer);  //转成json串  为了传递数据方便
                    // Answers are stored as JSON array text, so ["A","C"] is saved as that JSON;
                    // an empty answer list is saved as a single space instead of "[]".
                    SPUtil.put(ExamAllQuestionResultAnalyseActivity.this, "userAnswer", userAnswer.size() == 0 ? " " : userAnswerJson);
                    List<String> trueSolu = questionInfo.getTrueSolu();      //正确答案
                    String trueAnswer = JSONArray.toJSONString(trueSolu);
                    SPUtil.put(ExamAllQuestionResultAnalyseActivity.this, "trueSolu", trueAnswer);

                    int i = titleFlag + 1;

                    //设置试题内容
                    mContent = questionInfo.getContent();

                    // Options are replaced in place, keeping the same list instance that the
                    // adapter was built with, so notifyDataSetChanged shows the new options.
                    if (options != null) {
                        options.clear();
                    }
                    options.addAll(beans);
                    // The first successful response builds the adapter with mWrong and the shared
                    // options list; later responses only notify it.
                    if (adapter == null) {
                        adapter = new ExamAnalyseAdpter(ExamAllQuestionResultAnalyseActivity.this, mWrong, options);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else if (responseData != null) {
                    //部分数据请求失败,提示信息
                    Toast.makeText(ExamAllQuestionResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    //请求不到数据,提示加载失败
                    Toast.makeText(ExamAllQuestionResultAnalyseActivity.this, "获取initQuestions数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(QuestionInfomutiplue.class);

        // Shows a progress dialog during the call; transformer and app come from
        // BaseChildActivity, and the callback is passed through app.createNoHead before sending.
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(transformer).ajax(app.createNoHead(callback));

    }

    /**
     * Fills both statistic lines from mQuestionStatisticsList at titleFlag, with the same wording
     * getQuestionStatistics uses.
     */
    private void setStatistic() {
        mTvPersonalStatistic.setText("个人统计：本题作答" + mQuestionStatisticsList.get(titleFlag).getPersonalSubmitCount()
                + "次，做错" + mQuestionStatisticsList.get(titleFlag).getPersonalWrongCount() + "次");
        mTvAllStatistic.setText("总体统计：本题共被作答" + mQuestionStatisticsList.get(titleFlag).getTotalSubmitCount()
                + "次，正确率为" + mQuestionStatisticsList.get(titleFlag).getTotalCorrectRate()
                + ",易错项" + mQuestionStatisticsList.get(titleFlag).getWrongItem());
    }

    private AQuery fragmentQuery;
    private ExamAnalyseAdpter adapter;

    private LinearLayout mLl_exam_result_analyse_add_collect;
    private LinearLayout mLl_exam_result_analyse_add_note;
    private LinearLayout mLl_exam_result_analyse_submit_wrong;
    private LinearLayout mLl_exam_result_analyse_answer_card;
    private LinearLayout mLl_exam_result_analyse_talk;
    private TextView mCommon_title;
    private TextView mTvExamAnalyseNote;
    private TextView mTvExamAnalyseAnswer;
    private TextView mTv_exam_fanalyse_note;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The AQuery instance, gesture detector and options list are created before initData
        // starts any request, because the request callbacks and dispatchTouchEvent use them.
        super.onCreate(savedInstanceState);
        fragmentQuery = new AQuery(this);
        gestureDetector = new GestureDetector(this, onGestureListener);
        options = new ArrayList<>();
        setContentView(R.layout.activity_start_analyses);
        initView();
        initData();
        initEvent();
        // Read after initData, so requests started there take the result flow from preferences,
        // not from this field.
        examResultFlow = getIntent().getStringExtra("resultFlow");
        // Placeholder title until the first question response replaces it with the real question
        // type name.
        mCommon_title.setText("单选题");
    }

    /**
     * Looks up every bar button, the answer-card panel and the statistic views; initEvent and the
     * request callbacks assume these are already bound.
     */
    private void initView() {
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

        // The share icon is made visible here, and onResume re-enables it after each share.
        mIvShare.setVisibility(View.VISIBLE);
        // This screen never binds its @OnClick methods (no ButterKnife.bind), so the share icon is attached here.
        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamAllQuestionResultAnalyseActivity.this.onClick();
            }
        });
    }

    /**
     * 添加收藏
     */
    private TextView mTvExamResultAnalyseAddCollect;

    /**
     * Must run only after mQuestionFlows and arr are set, because MainAdapter.getCount reads the
     * flow list as soon as the adapter is installed.
     */
    private void initViewPager() {
        mJazzy = (ViewPager) findViewById(R.id.jazzy_pager);
        mJazzy.setAdapter(new MainAdapter(getSupportFragmentManager()));

        mJazzy.setPageTransformer(true, new DepthPageTransformer());


        // Installs the custom scroller on the pager, and the page transformer above animates page
        // changes.
        ViewPagerScroller viewPagerScroller = new ViewPagerScroller(this);
        viewPagerScroller.initViewPagerScroll(mJazzy);
        // When position is set, the pager opens at that index; the text must parse as an int or
        // parseInt throws.
        if (!TextUtils.isEmpty(position)) {
            mJazzy.setCurrentItem(Integer.parseInt(position));
        }


    }

    /**
     * Wires the bottom-bar buttons to their handlers; talk and favourite index mQuestionFlows by
     * titleFlag, so they need the flow list to have loaded.
     */
    private void initEvent() {
        mLl_exam_result_analyse_add_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is flipped before the request, and the value sent is the new state. If
                // the question was not a favourite, isCollect becomes true and "1" is sent.
                if (isCollect) {
                    isCollect = !isCollect;

                    addQuestionFavour("0");
                } else {
                    isCollect = !isCollect;
                    addQuestionFavour("1");
                }
            }
        });

        /**
         *  设置答题卡
         */
        mLl_exam_result_analyse_answer_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles between VISIBLE and INVISIBLE, so the panel keeps its layout space when
                // hidden.
                if (!isVisible) {
                    mLl_exam_result_analyse_answer_card_rv.setVisibility(View.VISIBLE);
                } else {
                    mLl_exam_result_analyse_answer_card_rv.setVisibility(View.INVISIBLE);
                }
                isVisible = !isVisible;
                // Built on the first tap with the lists as they are then, and shown in a 6-column
                // grid; later taps only refresh it.
                if (mAdapter == null) {
                    mAdapter = new ExamAnalyseAnswerCardAdapter(ExamAllQuestionResultAnalyseActivity.this, mQuestionFlows, mCorrect);
                    mRv_exam_analyse_answer_card.setAdapter(mAdapter);
                    mRv_exam_analyse_answer_card.setLayoutManager(new GridLayoutManager(ExamAllQuestionResultAnalyseActivity.this, 6));
                } else {
                    mAdapter.notifyDataSetChanged();
                }

                // The listener is set again on every tap, replacing the previous one.
                mAdapter.setOnItemClickListener(new ExamAnalyseAnswerCardAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // Jumping from the card updates titleFlag and the details, moves the pager
                        // without animation, and closes the panel.
                        titleFlag = pos;
                        showQuestion(mQuestionFlows);

                        mJazzy.setCurrentItem(pos, false);
                        mLl_exam_result_analyse_answer_card_rv.setVisibility(View.INVISIBLE);
                        isVisible = false;
                    }
                });

            }
        });

        /**
         *  添加笔记
         */
        mLl_exam_result_analyse_add_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击添加笔记  请求的是笔记接口

                getNote();
            }
        });

        /**
         *  试题勘误
         */
        mLl_exam_result_analyse_submit_wrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showSubmitWrongDialog();
            }
        });

        mLl_exam_result_analyse_talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current question's content and flow id, both taken from the last
                // details response and titleFlag.
                Intent intent = new Intent(ExamAllQuestionResultAnalyseActivity.this, TalkAboutActivity.class);
                intent.putExtra("content", mContent);

                intent.putExtra("questionFlow", mQuestionFlows.get(titleFlag));
                startActivity(intent);

            }
        });

    }

    /**
     * 添加收藏
     */
    private void addQuestionFavour(final String isFavored) {
        // GET request carrying the user, question at titleFlag, the requested favourite value, and
        // the stored result and solution flows.
        String url = (new StringBuffer("http://app.examhost.example/V1.0.0.37//api/SetExamFavour")).append("?").append("userFlow=")
                .append(SPUtil.getString(this, "userFlow")).append("&").append("questionFlow=").append(mQuestionFlows.get(titleFlag)).append("&").
                        append("isFavored=").append(isFavored).append("&").append("examResultFlow=").append(SPUtil.getString(this, "resultFlow")).append("&").
                        append("examSoluFlow=").append(SPUtil.getString(this, "examSoluFlow")).toString();
        AjaxCallback<SetExamFavour> callback = new AjaxCallback<SetExamFavour>() {
            @Override
            public void callback(String url, SetExamFavour responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {

                    // The icon and label are drawn from isCollect, which was already flipped by
                    // the click, so on success the button shows the new state.
                    mIvExamResultAnalyseAddCollect.setImageResource(isCollect ? R.mipmap.collect : R.mipmap.collect1);
                    mTvExamResultAnalyseAddCollect.setText(isCollect ? "取消收藏" : "添加收藏");

                    // The toast wording follows the value that was sent, "1" for add and anything
                    // else for remove.
                    if (isFavored.equals("1")) {
                        Toast.makeText(ExamAllQuestionResultAnalyseActivity.this, "添加收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ExamAllQuestionResultAnalyseActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    }

                } else if (responseData != null) {

                    Toast.makeText(ExamAllQuestionResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();

                } else {

                    Toast.makeText(ExamAllQuestionResultAnalyseActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();

                }


            }
        };
        callback.url(url).type(SetExamFavour.class);

        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(transformer).ajax(app.createNoHead(callback));
    }

    /**
     * 试题解析里面的逻辑是不变的  都是根据  titleFlag作为下标 从全局唯一的变量mQuestionFlows拿出来的 questionFlow
     * 去请求后台  拿到 试题解析   但是 数据的源头可不同啊
     */
    private String mContent;
    /**
     * Ordered question flow ids; every pager page and every per-question request indexes into this
     * list.
     */
    private List<String> mQuestionFlows;
    /**
     * Flow ids the user answered correctly, from ExamSubmitList; the answer card uses them.
     */
    private List<String> mCorrect;
    /**
     * Flow ids answered wrongly, from ExamSubmitList, handed to ExamAnalyseAdpter for the option
     * list.
     */
    private List<String> mWrong;
    /**
     * A single list instance that is filled again for each question.
     */
    private List<QuestionInfomutiplue.QuestionInfoBean.OptionsBean> options;
    private ViewPager mJazzy;
    private ImageView mIvExamResultAnalyseAddCollect;
    private ImageView mIvShare;


    // 答题卡 要用到的东西
    private RecyclerView mRv_exam_analyse_answer_card;
    private LinearLayout mLl_exam_result_analyse_answer_card_rv;
    private ExamAnalyseAnswerCardAdapter mAdapter;
    private TextView mTvPersonalStatistic;
    private TextView mTvAllStatistic;

    /**
     * Chooses note mode or full-exam mode from the intent and starts the matching requests.
     */
    private void initData() {

        Intent intent = getIntent();
        type = getIntent().getExtras().getString("type");
        String examNoteFlow = intent.getStringExtra("examNoteFlow");

        boolean isNoteActivity = intent.getBooleanExtra("isNoteActivity", false);
        // Note mode shows the note view and uses only the one question flow from the intent, so
        // the pager has exactly one page.
        if (isNoteActivity) {

            mTvExamAnalyseNote.setVisibility(View.VISIBLE);
            mQuestionFlows = new ArrayList<>();
            mQuestionFlows.add(examNoteFlow);
            // Statistics, the note text, the question details and the note-review request are all
            // sent right away, because the flow id is already known.
            getQuestionStatistics(examNoteFlow);
            examNote();

            // arr and the pager are set up before showQuestion, in the same order the full-exam
            // path uses.
            arr = new boolean[mQuestionFlows.size()];
            initViewPager();
            for (int i = 0; i < mQuestionFlows.size(); i++) {
                mQuestionFlowsMap.put(mQuestionFlows.get(i), -1);
            }
            showQuestion(mQuestionFlows);

            examNoteReviewIntegral();
        } else {

            // The two requests run side by side; each success callback checks for the other's
            // data, so the details request is sent once both have arrived.
            initQuestionFlows();
            examSubmitList();
        }


    }

    /**
     * 笔记回顾
     */
    private void examNoteReviewIntegral() {
        // GET with only the user flow; success is only logged, and failures show a toast.
        String url = (new StringBuffer("http://app.examhost.example/V1.0.0.37//api/ExamNoteReviewIntegral")).append("?")
                .append("userFlow=")
                .append((SPUtil.getString(this, "userFlow"))).toString();
        AjaxCallback<ExamNoteReviewIntegral> callback = new AjaxCallback<ExamNoteReviewIntegral>() {
            @Override
            public void callback(String url, ExamNoteReviewIntegral responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {
                    Log.e("ExamAllResultAnalyseAct", "笔记回顾");
                } else if (responseData != null) {
                    Toast.makeText(ExamAllQuestionResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ExamAllQuestionResultAnalyseActivity.this, "加载失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(ExamNoteReviewIntegral.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(transformer).ajax(app.createNoHead(callback));
    }


    /*点击查看笔记*/
    private void examNote() {
        // In note mode titleFlag is still 0 here, so this reads the note for the single flow from
        // the intent.
        String url = (new StringBuffer("http://app.examhost.example/V1.0.0.37//api/ExamNote"))
                .append("?").append("userFlow=").append(SPUtil.getString(this, "userFlow"))
                .append("&").append("examFlow=").append(mQuestionFlows.get(titleFlag))
                .append("&").append("examSoluFlow=").append(SPUtil.getString(this, "examSoluFlow"))
                .append("&").append("examResultFlow=").toString();

        AjaxCallback<ExamNote> callback = new AjaxCallback<ExamNote>() {
            @Override
            public void callback(String url, ExamNote responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    // Success fills the note view with the note text prefixed by a label.
                    mTvExamAnalyseNote.setText("笔记内容：" + responseData.getNote());
                } else if (responseData != null) {
                    Toast.makeText(ExamAllQuestionResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ExamAllQuestionResultAnalyseActivity.this, "添加笔记失败", Toast.LENGTH_LONG).show();
                }
            }

        };
        callback.url(url).type(ExamNote.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(transformer).ajax(app.createNoHead(callback));

    }


    /**
     * Loads the ordered question flows with a POST, then sizes arr, builds the pager and marks
     * every flow in mQuestionFlowsMap with -1.
     */
    private void initQuestionFlows() {
        AjaxCallback<QuestionflowList> callback = new AjaxCallback<QuestionflowList>() {
            @Override
            public void callback(String url, QuestionflowList responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    mQuestionFlows = responseData.getQuestionFlows();
                    arr = new boolean[mQuestionFlows.size()];
                    initViewPager();
                    for (int i = 0; i < mQuestionFlows.size(); i++) {
                        mQuestionFlowsMap.put(mQuestionFlows.get(i), -1);
                    }
                    // Shows the first question only if ExamSubmitList has already filled mCorrect;
                    // otherwise that callback sends the details request.
                    if (mCorrect != null) {
                        showQuestion(mQuestionFlows);
                    }

                } else if (responseData != null) {
                    //部分数据请求失败,提示信息
                    Toast.makeText(ExamAllQuestionResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    //请求不到数据,提示加载失败
                    Toast.makeText(ExamAllQuestionResultAnalyseActivity.this, "加载initQuestionFlows失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        // Sends examType 3 with both the wrong-question and favourite filters set to "0", plus the
        // stored subject and pay-member values.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("subjectFlow", SPUtil.getString(this, "subjectFlow"));
        params.put("examType", 3);
        params.put("examResultFlow", SPUtil.getString(this, "resultFlow"));
        params.put("examWrong", "0");
        params.put("examFavour", "0");
        params.put("isPayMember", SPUtil.getString(this, "isPayMember"));
        // method(1) selects POST in AQuery, so params go in the request body rather than the URL.
        callback.url("http://app.examhost.example/V1.0.0.37//api/SyncQuestion").type(QuestionflowList.class).method(1).params(params);

        // Unlike most requests here, this callback is sent directly instead of through
        // app.createNoHead.
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(transformer).ajax(callback);

    }

    /**
     * Optional start page as text; initViewPager jumps there only when it is non-empty.
     */
    private String position;

    /**
     * Fetches answer statistics for one question flow and writes them into the two statistic
     * lines; a null flow sends nothing.
     */
    private void getQuestionStatistics(String questionFlows) {
        if (questionFlows != null) {

            String url = (new StringBuffer("http://app.examhost.example/V1.0.0.37//api/QuestionStatistics"))
                    .append("?").append("userFlow=").append(SPUtil.getString(this, "userFlow"))
                    .append("&").append("examFlow=").append(questionFlows).toString();

            AjaxCallback<QuestionStatistics> callback = new AjaxCallback<QuestionStatistics>() {
                @Override
                public void callback(String url, QuestionStatistics responseData, AjaxStatus status) {
                    if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                        // 返回当前试题的作答统计信息
                        int personalWrongCount = responseData.getPersonalWrongCount();//个人做错次数
                        int personalSubmitCount = responseData.getPersonalSubmitCount();//个人作答次数
                        final String wrongItem = responseData.getWrongItem();//易错分析项
                        final String totalCorrectRate = responseData.getTotalCorrectRate();//总体正确率
                        int totalSubmitCount = responseData.getTotalSubmitCount();//总体总计作答次数
                        // The counts are inserted as they come, so 3 attempts with 1 wrong gives
                        // "本题作答3次，做错1次".
                        mTvPersonalStatistic.setText("个人统计：" + "本题作答" + personalSubmitCount + "次，做错" + personalWrongCount + "次");
                        mTvAllStatistic.setText("总体统计：本题共被作答" + totalSubmitCount + "次，正确率为" + totalCorrectRate + ",易错项为" + wrongItem);
                    } else if (responseData != null) {
                        //部分数据请求失败,提示信息
                        Toast.makeText(ExamAllQuestionResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        //请求不到数据,提示加载失败
                        Toast.makeText(ExamAllQuestionResultAnalyseActivity.this, "加载initQuestionFlows失败", Toast.LENGTH_LONG).show();
                    }
                }
            };

            callback.url(url).type(QuestionStatistics.class);

            fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(transformer).ajax(callback);
        }
    }

    /**
     * 获取试卷 答案 选项  统计
     */
    private void examSubmitList() {
        // Gets the correct, wrong and unanswered flow lists for the stored result flow.
        String url = (new StringBuffer("http://app.examhost.example/V1.0.0.37//api/ExamSubmitList"))
                .append("?").append("examResultFlow=").append(SPUtil.getString(this, "resultFlow")).toString();

        AjaxCallback<ExamSubmitList> callback = new AjaxCallback<ExamSubmitList>() {
            @Override
            public void callback(String url, ExamSubmitList responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {
                    mCorrect = responseData.getCorrect();
                    // The correct list is also saved to preferences under "correct".
                    SPUtil.put(ExamAllQuestionResultAnalyseActivity.this, "correct", mCorrect);
                    List<String> noAnswer = responseData.getNoAnswer();
                    mWrong = responseData.getWrong();
                    // Shows the first question only if the flow list has already arrived;
                    // otherwise initQuestionFlows sends that request.
                    if (mQuestionFlows != null) {
                        showQuestion(mQuestionFlows);
                    }
                    // Marks each correct flow with 0, next to the -1 that initQuestionFlows writes
                    // for every flow.
                    for (int i = 0; i < mCorrect.size(); i++) {
                        mQuestionFlowsMap.put(mCorrect.get(i), 0);
                    }


                } else if (responseData != null) {

                    Toast.makeText(ExamAllQuestionResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();

                } else {

                    Toast.makeText(ExamAllQuestionResultAnalyseActivity.this, "加载失败", Toast.LENGTH_LONG).show();

                }
            }
        };
        callback.url(url).type(ExamSubmitList.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(transformer).ajax(app.createNoHead(callback));

    }


    /**
     * Handles the bar buttons by view id, with the same actions as the listeners in initEvent.
     */
    @OnClick({R.id.ll_exam_result_analyse_add_note, R.id.ll_exam_result_analyse_submit_wrong,
            R.id.ll_exam_result_analyse_talk, R.id.ll_exam_result_analyse_answer_card,
            R.id.ll_exam_result_analyse_add_collect, 2131689749})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_exam_result_analyse_add_note://添加笔记
                // 点击添加笔记  请求的是笔记接口
                getNote();
                break;
            case R.id.ll_exam_result_analyse_submit_wrong://试题纠错  请求试题纠错接口
                showSubmitWrongDialog();
                break;
            case R.id.ll_exam_result_analyse_talk:
                Intent intent = new Intent(this, TalkAboutActivity.class);
                intent.putExtra("content", mContent);
                intent.putExtra("questionFlow", mQuestionFlows.get(titleFlag));
                startActivity(intent);
                break;
            // Toggles the answer card; this path does not set a grid layout manager, and an item
            // tap here only changes titleFlag and the details.
            case R.id.ll_exam_result_analyse_answer_card:

                if (!isVisible) {
                    mLl_exam_result_analyse_answer_card_rv.setVisibility(View.VISIBLE);
                } else {
                    mLl_exam_result_analyse_answer_card_rv.setVisibility(View.INVISIBLE);
                }
                isVisible = !isVisible;
                if (mAdapter == null) {
                    mAdapter = new ExamAnalyseAnswerCardAdapter(this, mQuestionFlows, mCorrect);
                } else {
                    mAdapter.notifyDataSetChanged();
                }

                mAdapter.setOnItemClickListener(new ExamAnalyseAnswerCardAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {

                        titleFlag = pos;
                        showQuestion(mQuestionFlows);

                    }
                });

                break;

        }

    }

    /**
     * 获取笔记
     */

    private String note;

    /**
     * Loads the existing note for the current question, opens the edit dialog pre-filled with it,
     * and keeps a labelled copy that getQuestionNote returns.
     */
    private void getNote() {
        String url = (new StringBuffer("http://app.examhost.example/V1.0.0.37//api/ExamNote"))
                .append("?").append("userFlow=").append(SPUtil.getString(this, "userFlow"))
                .append("&").append("examFlow=").append(mQuestionFlows.get(titleFlag))
                .append("&").append("examSoluFlow=").append(SPUtil.getString(this, "examSoluFlow"))
                .append("&").append("examResultFlow=").toString();

        AjaxCallback<ExamNote> callback = new AjaxCallback<ExamNote>() {
            @Override
            public void callback(String url, ExamNote responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    // The dialog receives the raw note, while the cached copy gets the label
                    // prefix.
                    showAddNoteDialog(responseData.getNote());
                    note = "笔记内容：" + responseData.getNote();
                } else if (responseData != null) {
                    Toast.makeText(ExamAllQuestionResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ExamAllQuestionResultAnalyseActivity.this, "添加笔记失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(ExamNote.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(transformer).ajax(app.createNoHead(callback));

    }

    /**
     * 试题纠错
     */
    private void showSubmitWrongDialog() {
        // Asks for correction text; an empty entry only shows a toast, and any other text is sent
        // through submitWrong.
        final EditText et = new EditText(this);
        new AlertDialog.Builder(this).setTitle("试题纠错").setView(
                et).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String wrong = et.getText().toString();
                        if (wrong.equals("")) {
                            Toast.makeText(getApplicationContext(), "纠错内容不能为空！", Toast.LENGTH_LONG).show();
                        } else {
                            //输入不为空
                            submitWrong(wrong);
                        }
                    }
                }).setNegativeButton("取消",
                null).show();
    }

    /**
     * Whether the current question is a favourite; showQuestion sets it and each favourite tap
     * flips it.
     */
    private boolean isCollect;

    /**
     * 提交纠错
     */
    private void submitWrong(String wrong) {
        // POSTs the correction text with the user and the question at titleFlag, then reports the
        // outcome in a toast.
        AjaxCallback<SubmitWrongQuestion> callback = new AjaxCallback<SubmitWrongQuestion>() {
            @Override
            public void callback(String url, SubmitWrongQuestion responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    Toast.makeText(ExamAllQuestionResultAnalyseActivity.this, "试题纠错成功", Toast.LENGTH_LONG).show();
                } else if (responseData != null) {
                    Toast.makeText(ExamAllQuestionResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ExamAllQuestionResultAnalyseActivity.this, "试题纠错失败", Toast.LENGTH_LONG).show();
                }
            }
        };

        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("questionFlow", mQuestionFlows.get(titleFlag));
        params.put("note", wrong);

        callback.url("http://app.examhost.example/V1.0.0.37//api/SubmitWrongQuestion").type(SubmitWrongQuestion.class).method(1).params(params);

        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(transformer).ajax(callback);
    }


    /**
     * 添加笔记
     */
    private void showAddNoteDialog(String note) {
        // The field starts with the existing note so the user edits it instead of retyping; an
        // empty result is rejected before addNote.
        final EditText et = new EditText(this);
        et.setText(note);
        new AlertDialog.Builder(this).setTitle("添加笔记").setView(
                et).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String note = et.getText().toString();
                        if (note.equals("")) {
                            Toast.makeText(getApplicationContext(), "笔记内容不能为空！", Toast.LENGTH_LONG).show();
                        } else {
                            //输入不为空
                            addNote(note);
                        }
                    }
                }).setNegativeButton("取消",
                null).show();
    }

    /**
     * POSTs the note for the question at titleFlag with the stored result and solution flows; the
     * server reply only drives a toast.
     */
    private void addNote(String note) {
        AjaxCallback<SaveExamNote> callback = new AjaxCallback<SaveExamNote>() {
            @Override
            public void callback(String url, SaveExamNote responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    Toast.makeText(ExamAllQuestionResultAnalyseActivity.this, "添加笔记成功", Toast.LENGTH_LONG).show();
                } else if (responseData != null) {
                    Toast.makeText(ExamAllQuestionResultAnalyseActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ExamAllQuestionResultAnalyseActivity.this, "添加笔记失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("examFlow", mQuestionFlows.get(titleFlag));
        params.put("resultFlow", SPUtil.getString(this, "resultFlow"));
        params.put("examSoluFlow", SPUtil.getString(this, "examSoluFlow"));
        params.put("note", note);

        callback.url("http://app.examhost.example/V1.0.0.37//api/SaveExamNote").type(SaveExamNote.class).method(1).params(params);

        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(transformer).ajax(callback);
    }

    /**
     * Maps question flow id to a status code: -1 for every loaded flow and 0 for flows in the
     * correct list.
     */
    private HashMap<String, Integer> mQuestionFlowsMap = new HashMap<>();


    /**
     * Opens the share UI, then disables the icon until onResume so repeated taps do not take more
     * screenshots.
     */
    @OnClick(R.id.iv_share)
    public void onClick() {
        showShare();
        //不可点击  为了不重复点击   重复截屏
        mIvShare.setClickable(false);
        // Captures the current screen through ShotUtil.
        Bitmap bitmap = ShotUtil.takeScreenShot(this);

        Resources resources = getResources();

        Bitmap logo = BitmapFactory.decodeResource(resources, R.mipmap.logo1);
        // The screenshot is combined with logo1 and then with the ewm image using
        // ShotUtil.mergeBitmap.
        Bitmap bitmap1 = ShotUtil.mergeBitmap(logo, bitmap);
        Bitmap ewm = BitmapFactory.decodeResource(resources, R.mipmap.ewm);
        bitmap1 = ShotUtil.mergeBitmap(bitmap1, ewm);
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        //截屏一次
        Log.e("ExamAllResultAnalyseAct", absolutePath);
        // Writes the combined image to a fixed file at the root of external storage, the same path
        // that showShare points to.
        ShotUtil.savePic(bitmap1, absolutePath + "/xxx.png");
    }


    /**
     * Configures a one-key share with SSO disabled and an image taken from that fixed
     * external-storage path.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // The path must match the one onClick writes, or the share points at a different file.
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        oks.setImagePath(absolutePath + "/xxx.png");//本地路径的图片

        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the share icon each time the screen resumes, undoing the disable in onClick.
        mIvShare.setClickable(true);
    }
}
