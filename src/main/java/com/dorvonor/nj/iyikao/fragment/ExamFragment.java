/*
 * Shows one exam question inside a pull-to-refresh scroll view: once the host activity is created
 * it fetches the question, then builds option rows that depend on the question's type name. The
 * host activity must implement QuestionFlowListener. It supplies the question and result flows and
 * the mode string ("mocked" marks answers at once, "glanced" shows answers, statistics and notes).
 * It also holds shared maps that record answers by position. Taps fill answerList, which
 * submitQuestions posts to the server and also stores in the host's map; a successful post with
 * nextFlag set asks the host to turn the page. Question and option text pass through
 * getClickableHtml, so embedded images become tappable links to an image viewer.
 */
package com.dorvonor.nj.iyikao.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.bean.ExamNote;
import com.dorvonor.nj.iyikao.bean.QuestionInfomutiplue;
import com.dorvonor.nj.iyikao.bean.QuestionStatistics;
import com.dorvonor.nj.iyikao.entity.BaseData;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.dorvonor.nj.iyikao.viewpager.ViewPagerExampleActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance shows one question. position picks which question flow the host returns, and
 * mCurrent is the number printed before the total in the "(current/total)" prefix.
 */
public class ExamFragment extends BaseFragment {
    /**
     * Numeric codes for question kinds. initUi does not read these; it chooses a layout by
     * comparing the type name string.
     */
    public static final Integer QUESTION_TYPE_SINGLE = 15;// 单选题
    public static final Integer QUESTION_TYPE_MUTIPLE = 18;// 多选题
    public static final Integer QUESTION_TYPE_CASE = 25;// 病例题
    public static final Integer QUESTION_TYPE_ANSWERSELECT = 26;// 配伍题
    public static final Integer QUESTION_TYPE_RIGHTWRONG = 27;// 是非题
    public static final Integer QUESTION_TYPE_COMPLETION = 28;// 填空题
    public static final Integer QUESTION_TYPE_GLOSSARY = 29;// 名词解释
    public static final Integer QUESTION_TYPE_SHORTANSWER = 30;// 简答题
    public static final Integer QUESTION_TYPE_ESSAY = 31;// 论述题
    public static final Integer QUESTION_TYPE_CASEANALYSIS = 33;// 病例分析
    public static final Integer QUESTION_TYPE_CALCULATION = 34;// 计算题
    public static final Integer QUESTION_TYPE_VOCABULARY = 35;
    public static final Integer QUESTION_TYPE_READINGJUDGE = 36;// 阅读判断
    public static final Integer QUESTION_TYPE_SETENCECOMPLETION = 37;// 句子补充
    public static final Integer QUESTION_TYPE_COMPREHENSION = 38;
    private Button btn_submit;
    private EditText edittext;
    /**
     * Holds the chosen option ids, each wrapped in double quotes, so the picks A and C become "A"
     * and "C". Its toString, ["A", "C"], is what submitQuestions sends as userAnswer.
     */
    private List<String> answerList = new ArrayList<String>();
    /**
     * Filled by answer-select taps, one entry per tap, so tapping the same detail twice adds it
     * twice. submitQuestions sends an empty subQuestionFlow parameter, not this list.
     */
    private List<String> subQuestionFlow = new ArrayList<String>();
    private QuestionFlowListener mCallback;
    private PullToRefreshScrollView pScrollView;
    /**
     * Set only by a successful fetch in getquestionInfo. Every builder method and the image-link
     * click read it, so none of them can run before that response arrives.
     */
    private QuestionInfomutiplue.QuestionInfoBean questionInfoEntity;
    /**
     * The question id returned by the host for position. It is used in the fetch, the statistic
     * and note requests, and the submit parameters.
     */
    private String questionFlow;
    /**
     * Read from the host in getquestionInfo and sent as resultFlow when answers are submitted.
     */
    private String examResultFlow;
    /**
     * Defaults to 0 unless setPosition is called before onActivityCreated triggers the fetch.
     */
    private int position;
    private int mCurrent;
    /**
     * Checked when a submit succeeds: true moves the host to the next page, false keeps this
     * question on screen.
     */
    private boolean nextFlag = false;
    /**
     * Holds the string "true" or "false" for the last marking. The answer-select submit writes
     * "true" into the host's mocked map, whatever this holds.
     */
    private String istrue;
    private AQuery fragmentQuery;

    /**
     * Leaves mCurrent at 0, so the prefix reads "(0/total)" unless the other constructor is used.
     */
    public ExamFragment() {
    }

    public ExamFragment(int current) {
        mCurrent = current;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Only the empty container is inflated here. The question view is added to the scroll view
     * after the server responds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_container, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // AQuery is bound to the fragment's root view, which exists only after onCreateView.
        // findView looks up the scroll view through it, so this must come first.
        fragmentQuery = new AQuery(getView());

        findView();

        // The fetch comes last because its callback calls pScrollView, which findView has just
        // assigned.
        getquestionInfo();

    }

    private void findView() {
        // Pulling is disabled, so the scroll view only serves as the container that the builder
        // methods add their inflated layouts to.
        pScrollView = (PullToRefreshScrollView) fragmentQuery.id(R.id.pull_refresh_scrollview).getView();
        pScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void getquestionInfo() {
        // examResultFlow is kept for submitQuestions. The fetch itself sends the result flow
        // stored in SPUtil under "resultFlow".
        examResultFlow = mCallback.getExamResultFlow();

        questionFlow = mCallback.getQuestionFlow(position);
        String url = "http://app.exam-service.example/V1.0.0.37//api/QuestionInfo?" + "userFlow=" + SPUtil.getString(getActivity(), "userFlow") + "&questionFlow=" + questionFlow + "&examType=3&examResultFlow=" + SPUtil.getString(getActivity(), "resultFlow");
        AjaxCallback<QuestionInfomutiplue> callback = new AjaxCallback<QuestionInfomutiplue>() {

            @Override
            public void callback(String url, QuestionInfomutiplue responseData, AjaxStatus status) {
                Log.e(TAG, "response:" + gson.toJson(responseData));
                // Sliding is enabled before the result is checked. The failure branch turns it off
                // again, so the user cannot swipe past a question that did not load.
                pScrollView.onRefreshComplete();
                mCallback.setCanSlide(true);
                // Both a parsed body and HTTP 200 are required. When the body parsed but the
                // status differs, its resultType text is shown as a toast instead.
                if (responseData != null && status.getCode() == 200) {

                    questionInfoEntity = responseData.getQuestionInfo();
                    initUi();
                } else {
                    mCallback.setCanSlide(false);
                    if (responseData != null)
                        Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(getActivity(), "获取数据失败!", Toast.LENGTH_LONG).show();
                }
            }

        };
        // The type tells AQuery which class to parse the JSON response into before callback runs.
        callback.url(url).type(QuestionInfomutiplue.class);
        fragmentQuery.transformer(t).ajax(app.createNoHead(callback));

    }

    /**
     * Picks the layout from the type name string. The single-choice and true/false names share
     * singSelect. The short-answer and fill-in names match but build nothing, and any unmatched
     * name also leaves the scroll view empty.
     */
    private void initUi() {

        if (questionInfoEntity.getQuestionTypeName().equals("单选题")) {
            singSelect();
        } else if (questionInfoEntity.getQuestionTypeName().equals("多选题")) {
            multiSelect();
        } else if (questionInfoEntity.getQuestionTypeName().equals("是非题")) {
            singSelect();
        } else if (questionInfoEntity.getQuestionTypeName().equals("简答题") || questionInfoEntity.getQuestionTypeName().equals("填空题")) {

        } else if (questionInfoEntity.getQuestionTypeName().equals("病例题") || questionInfoEntity.getQuestionTypeName().equals("配伍题")) {
            answerSelect();
        }

    }

    /**
     * Builds case and matching questions, where each detail is a sub-question with its own options
     * and its own RadioGroup row. Picks are kept per detail in answerHashMap, and the one submit
     * button in the outer layout sends them all at once.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void answerSelect() {
        final List<QuestionInfomutiplue.QuestionInfoBean.DetailsBean> details = questionInfoEntity.getDetails();
        final View answer_select_view = View.inflate(getActivity(), R.layout.answer_select, null);
        TextView name_txt_answerselect = (TextView) answer_select_view.findViewById(R.id.name_txt_answerselect);
        final TextView button = (TextView) answer_select_view.findViewById(R.id.btn_submit);
        // With mCurrent 3 and a total of 20 from getSumNomber, the text starts "(3/20)", followed
        // by the question content.
        name_txt_answerselect.setText(getClickableHtml("(" + mCurrent + "/" + mCallback.getSumNomber() + ")" + questionInfoEntity.getContent()));
        name_txt_answerselect.setMovementMethod(LinkMovementMethod.getInstance());
        pScrollView.addView(answer_select_view);

        // Review mode shows the statistics panel, loads the personal and overall counts and the
        // saved note, and prints every detail's true solution.
        if ("glanced".equals(mCallback.getType())) {

            LinearLayout ll_analyse_statistic = (LinearLayout) answer_select_view.findViewById(R.id.ll_analyse_statistic);
            ll_analyse_statistic.setVisibility(View.VISIBLE);
            TextView tv_all_statistic = (TextView) answer_select_view.findViewById(R.id.tv_all_statistic);
            TextView tv_statistic = (TextView) answer_select_view.findViewById(R.id.tv_personal_statistic);

            getStatistic(tv_statistic, tv_all_statistic);

            TextView tv_note = (TextView) answer_select_view.findViewById(R.id.tv_exam_analyse_note);

            getNote(tv_note);

            // The note is fetched in every review, but the host's isNote flag decides whether its
            // text view is shown.
            if (mCallback.isNote()) {
                tv_note.setVisibility(View.VISIBLE);
            }

            TextView tv_exam_analyse_answer = (TextView) answer_select_view.findViewById(R.id.tv_exam_analyse_answer);

            // Gathers one true solution per detail, in detail order. With solutions A and C,
            // ArrayList.toString gives "[A, C]".
            ArrayList<String> answer = new ArrayList<>();
            for (int i = 0; i < questionInfoEntity.getDetails().size(); i++) {
                answer.add(questionInfoEntity.getDetails().get(i).getTrueSolu());
            }

            // substring over the full length returns the whole string, so the text is the list's
            // toString unchanged.
            tv_exam_analyse_answer.setText(answer.toString().substring(0, answer.toString().length()));

        }

        LinearLayout answer_select = (LinearLayout) answer_select_view.findViewById(R.id.answer_select);

        // Keyed by detail index 0..n-1. A second tap on the same detail replaces that detail's
        // entry instead of adding a new one.
        final HashMap<Integer, String> answerHashMap = new HashMap<Integer, String>();
        for (int detailIndex = 0; detailIndex < details.size(); detailIndex++) {
            // A final copy of the loop index, so each click listener keeps the detail it was
            // created for.
            final int index = detailIndex;
            View view = View.inflate(getActivity(), R.layout.select_radiobutton, null);
            answer_select.addView(view);

            TextView name_txt = (TextView) view.findViewById(R.id.name_txt);
            final RadioGroup checkboxgroup = (RadioGroup) view.findViewById(R.id.checkboxgroup);
            final List<QuestionInfomutiplue.QuestionInfoBean.DetailsBean.OptionsBean> options = details.get(detailIndex).getOptions();
            String item = details.get(detailIndex).getContent();

            name_txt.setText(getClickableHtml(item));
            name_txt.setMovementMethod(LinkMovementMethod.getInstance());
            // When a detail has no options, its RadioGroup keeps whatever the inflated layout
            // holds and gets no listeners.
            if (options != null && options.size() > 0) {
                // The layout's own children are removed so that only the generated TextViews sit
                // at child indexes 0..size-1. The click handlers reach options by those indexes
                // through getChildAt.
                checkboxgroup.removeAllViews();
                for (int i = 0; i < options.size(); i++) {

                    final QuestionInfomutiplue.QuestionInfoBean.DetailsBean.OptionsBean optionEntity = options.get(i);

                    final TextView textView = new TextView(getActivity());
                    Drawable background = getActivity().getResources().getDrawable(R.drawable.selector_single_background);
                    textView.setBackground(background);
                    Drawable select = getResources().getDrawable(R.drawable.selector_a);
                    // setCompoundDrawables draws nothing unless bounds are set, so every marker
                    // gets 25dp bounds before use.
                    final Drawable right = getResources().getDrawable(R.mipmap.gou);
                    right.setBounds(0, 0, Utils.dip2px(getActivity(), 25), Utils.dip2px(getActivity(), 25));
                    final Drawable wrong = getResources().getDrawable(R.mipmap.cha);
                    wrong.setBounds(0, 0, Utils.dip2px(getActivity(), 25), Utils.dip2px(getActivity(), 25));

                    // Index 0 maps to selector_a, up to index 10 for selector_k. An option at
                    // index 11 or later keeps the selector_a already loaded above.
                    if (i == 0) {
                        select = getResources().getDrawable(R.drawable.selector_a);
                    } else if (i == 1) {
                        select = getResources().getDrawable(R.drawable.selector_b);
                    } else if (i == 2) {
                        select = getResources().getDrawable(R.drawable.selector_c);
                    } else if (i == 3) {
                        select = getResources().getDrawable(R.drawable.selector_d);
                    } else if (i == 4) {
                        select = getResources().getDrawable(R.drawable.selector_e);
                    } else if (i == 5) {
                        select = getResources().getDrawable(R.drawable.selector_f);
                    } else if (i == 6) {
                        select = getResources().getDrawable(R.drawable.selector_g);
                    } else if (i == 7) {
                        select = getResources().getDrawable(R.drawable.selector_h);
                    } else if (i == 8) {
                        select = getResources().getDrawable(R.drawable.selector_i);
                    } else if (i == 9) {
                        select = getResources().getDrawable(R.drawable.selector_j);
                    } else if (i == 10) {
                        select = getResources().getDrawable(R.drawable.selector_k);
                    }
                    select.setBounds(0, 0, Utils.dip2px(getActivity(), 25), Utils.dip2px(getActivity(), 25));
                    textView.setCompoundDrawables(select, null, null, null);

                    textView.setText(getClickableHtml(optionEntity.getOptionDesc()));

                    textView.setCompoundDrawablePadding(Utils.dip2px(getActivity(), 8));
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setPadding(Utils.dip2px(getActivity(), 10), 0, 0, Utils.dip2px(getActivity(), 10));

                    // The tag holds the option id. Clicks compare it with the detail's true
                    // solution, and the review marking compares it with the user's answer.
                    textView.setTag(optionEntity.getOptionId());
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setTextSize(Utils.dip2px(getActivity(), 6));
                    textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));

                    checkboxgroup.addView(textView);

                    textView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String tag = (String) textView.getTag();
                            // Stores the id in quotes, so option B becomes "B", which matches the
                            // format multiSelect and singSelect put in answerList.
                            answerHashMap.put(index, "\"" + tag + "\"");
                            subQuestionFlow.add(details.get(index).getSubQuestionFlow());
                            // In practice mode the first tap locks the whole detail. A correct
                            // pick gets the right marker; a wrong pick gets the wrong marker, and
                            // the true option is then shown with the right marker.
                            if ("mocked".equals(mCallback.getType())) {
                                textView.setClickable(false);
                                if (tag.equals(details.get(index).getTrueSolu())) {
                                    nextFlag = true;
                                    textView.setCompoundDrawables(right, null, null, null);
                                    for (int i = 0; i < options.size(); i++) {
                                        istrue = "true";
                                        TextView child = (TextView) checkboxgroup.getChildAt(i);
                                        child.setClickable(false);
                                    }

                                } else {
                                    nextFlag = false;
                                    istrue = "false";
                                    textView.setCompoundDrawables(wrong, null, null, null);
                                    for (int i = 0; i < options.size(); i++) {
                                        TextView child = (TextView) checkboxgroup.getChildAt(i);
                                        // Finds the true option among the siblings by its tag, so
                                        // the correct answer is revealed beside the wrong pick.
                                        if (child.getTag().equals(details.get(index).getTrueSolu())) {
                                            child.setCompoundDrawables(right, null, null, null);
                                        }
                                        child.setClickable(false);
                                    }
                                }
                            } else {
                                // Outside practice mode the tap only moves the selected state.
                                // Clearing every sibling first keeps one selection per detail.
                                for (int i = 0; i < options.size(); i++) {
                                    TextView child = (TextView) checkboxgroup.getChildAt(i);
                                    child.setSelected(false);
                                }
                                textView.setSelected(true);

                            }
                        }
                    });

                    // Review mode hides submit. If the detail has a saved user answer, that answer
                    // is marked right or wrong, and the true option is marked too when they
                    // differ. With no answer but a non-empty history from the host, only the true
                    // option is marked.
                    if ("glanced".equals(mCallback.getType())) {
                        button.setVisibility(View.INVISIBLE);
                        if (!TextUtils.isEmpty(details.get(detailIndex).getUserAnswer())) {
                            textView.setClickable(false);
                            button.setVisibility(View.INVISIBLE);
                            if (details.get(detailIndex).getUserAnswer()
                                    .equals(details.get(detailIndex).getTrueSolu())) {
                                if (optionEntity.getOptionId().equals(details.get(detailIndex).getUserAnswer())) {
                                    textView.setCompoundDrawables(right, null, null, null);
                                }
                            } else {

                                if (optionEntity.getOptionId().equals(details.get(detailIndex).getUserAnswer())) {
                                    textView.setCompoundDrawables(wrong, null, null, null);
                                }
                                if (optionEntity.getOptionId().equals(details.get(detailIndex).getTrueSolu())) {
                                    textView.setCompoundDrawables(right, null, null, null);
                                }
                            }

                        } else if (!TextUtils.isEmpty(mCallback.getHistory())) {

                            textView.setClickable(false);
                            button.setVisibility(View.INVISIBLE);
                            if (optionEntity.getOptionId().equals(details.get(detailIndex).getTrueSolu())) {
                                textView.setCompoundDrawables(right, null, null, null);
                            }
                        }
                    } else {
                        if (details.get(detailIndex).getUserAnswer() != null) {
                            if (optionEntity.getOptionId().equals(details.get(detailIndex).getUserAnswer())) {
                            }
                        }
                    }

                    // The listener is set again for every option of every detail. All the copies
                    // capture the same button and answerHashMap, so the last one set behaves the
                    // same as the rest.
                    button.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if ("mocked".equals(mCallback.getType())) {
                                button.setVisibility(View.INVISIBLE);
                            }
                            // The current position is recorded as "true" in the host's mocked map
                            // before the completeness check, so it is written even when the toast
                            // reports unanswered items.
                            istrue = "true";
                            mCallback.getMockedHashMap().put(mCallback.getCurrentPosition(), istrue);
                            nextFlag = true;
                            answerList.clear();
                            // Reads keys 0..size-1, not the keys actually present. With details 0
                            // and 2 of 3 answered, size is 2, so the list gets detail 0's answer
                            // and null. The length 2 then fails the check against 3 details.
                            for (int i = 0; i < answerHashMap.size(); i++) {
                                answerList.add(answerHashMap.get(i));
                            }
                            // Submits only when the number of collected answers equals the number
                            // of details. Otherwise it shows a toast about unanswered items.
                            if (answerList.size() == questionInfoEntity.getDetails().size()) {
                                submitQuestions();
                            } else {
                                Toast.makeText(app, "您还有未答的题", Toast.LENGTH_SHORT).show();

                            }

                            Log.e("SingleFragment", "answerList:" + answerList);
                        }
                    });

                }

            }
        }
    }

    /**
     * Builds a multiple-choice question. Taps only toggle each option's selected state; the submit
     * button gathers the selected ids, and in practice mode it also marks them.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void multiSelect() {
        final List<QuestionInfomutiplue.QuestionInfoBean.OptionsBean> options = questionInfoEntity.getOptions();
        View view = View.inflate(getActivity(), R.layout.select_radiobutton, null);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_submit.setVisibility(View.VISIBLE);
        pScrollView.addView(view);

        // Review mode shows the statistics panel, fetches the counts and note, and prints the list
        // of true solutions, for example "[A, C]".
        if ("glanced".equals(mCallback.getType())) {
            LinearLayout ll_analyse_statistic = (LinearLayout) view.findViewById(R.id.ll_analyse_statistic);
            ll_analyse_statistic.setVisibility(View.VISIBLE);
            TextView tv_all_statistic = (TextView) view.findViewById(R.id.tv_all_statistic);
            TextView tv_statistic = (TextView) view.findViewById(R.id.tv_personal_statistic);

            getStatistic(tv_statistic, tv_all_statistic);

            TextView tv_exam_analyse_answer = (TextView) view.findViewById(R.id.tv_exam_analyse_answer);
            tv_exam_analyse_answer.setText(questionInfoEntity.getTrueSolu().toString());
            TextView tv_note = (TextView) view.findViewById(R.id.tv_exam_analyse_note);

            getNote(tv_note);

            if (mCallback.isNote()) {
                tv_note.setVisibility(View.VISIBLE);
            }
        }

        TextView name_txt = (TextView) view.findViewById(R.id.name_txt);
        final RadioGroup checkboxgroup = (RadioGroup) view.findViewById(R.id.checkboxgroup);

        name_txt.setText(getClickableHtml("(" + mCurrent + "/" + mCallback.getSumNomber() + ")" + questionInfoEntity.getContent()));

        name_txt.setMovementMethod(LinkMovementMethod.getInstance());

        // The right and wrong markers are created once here and handed to every option that needs
        // them.
        final Drawable right = getResources().getDrawable(R.mipmap.gou);
        right.setBounds(0, 0, Utils.dip2px(getActivity(), 25), Utils.dip2px(getActivity(), 25));
        final Drawable wrong = getResources().getDrawable(R.mipmap.cha);
        wrong.setBounds(0, 0, Utils.dip2px(getActivity(), 25), Utils.dip2px(getActivity(), 25));
        // When there are no options the group is left as inflated. The submit listener below is
        // still attached and loops over an empty list.
        if (options != null && options.size() > 0) {
            checkboxgroup.removeAllViews();
            for (int i = 0; i < options.size(); i++) {

                final QuestionInfomutiplue.QuestionInfoBean.OptionsBean optionEntity = options.get(i);

                final TextView textView = new TextView(getActivity());
                Drawable background = getActivity().getResources().getDrawable(R.drawable.selector_single_background);
                textView.setBackground(background);
                Drawable select = getResources().getDrawable(R.drawable.selector_a);

                // Only indexes 0 to 6 get their own letter selector; any later option keeps
                // selector_a. getBlueSelect likewise covers only A to G.
                if (i == 0) {
                    select = getResources().getDrawable(R.drawable.selector_a);
                } else if (i == 1) {
                    select = getResources().getDrawable(R.drawable.selector_b);
                } else if (i == 2) {
                    select = getResources().getDrawable(R.drawable.selector_c);
                } else if (i == 3) {
                    select = getResources().getDrawable(R.drawable.selector_d);
                } else if (i == 4) {
                    select = getResources().getDrawable(R.drawable.selector_e);
                } else if (i == 5) {
                    select = getResources().getDrawable(R.drawable.selector_f);
                } else if (i == 6) {
                    select = getResources().getDrawable(R.drawable.selector_g);
                }

                select.setBounds(0, 0, Utils.dip2px(getActivity(), 25), Utils.dip2px(getActivity(), 25));
                textView.setCompoundDrawables(select, null, null, null);

                textView.setText(getClickableHtml(optionEntity.getOptionDesc()));

                textView.setCompoundDrawablePadding(Utils.dip2px(getActivity(), 8));
                textView.setGravity(Gravity.CENTER_VERTICAL);

                textView.setPadding(Utils.dip2px(getActivity(), 10), 0, 0, Utils.dip2px(getActivity(), 10));

                textView.setTag(optionEntity.getOptionId());
                textView.setTextSize(Utils.dip2px(getActivity(), 6));
                textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
                checkboxgroup.addView(textView);

                textView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String tag = (String) textView.getTag();
                        // Only the selected state changes. The submit handler later reads
                        // isSelected on each child to decide what was picked.
                        textView.setSelected(!textView.isSelected());
                        if (!"glanced".equals(mCallback.getType())) {
                            // In practice ("mocked") 提交 marks the picks. Judging each tap against the first
                            // true answer allowed only one pick and showed a right pick other than it as wrong.

                        }

                    }
                });

                // Review marking per option: a true answer the user missed gets its blue letter, a
                // correct pick gets the right marker, and a wrong pick gets the wrong marker. With
                // true [A, C] and user [A, B], A is right, B is wrong, C is blue and D keeps its
                // letter.
                if ("glanced".equals(mCallback.getType())) {
                    btn_submit.setVisibility(View.INVISIBLE);
                    List<String> listRightAnswers = questionInfoEntity.getTrueSolu();
                    List<String> listMyAnswers = null;
                    if (questionInfoEntity.getUserAnswer() != null && questionInfoEntity.getUserAnswer().size() > 0) {
                        listMyAnswers = questionInfoEntity.getUserAnswer();
                    }
                    if (listMyAnswers != null) {
                        btn_submit.setVisibility(View.INVISIBLE);
                        textView.setClickable(false);
                        if (listRightAnswers.contains(optionEntity.getOptionId())
                                && !listMyAnswers.contains(optionEntity.getOptionId())) {
                            textView.setCompoundDrawables(getBlueSelect(optionEntity.getOptionId()), null, null, null);
                        }
                        if (questionInfoEntity.getTrueSolu().contains(optionEntity.getOptionId())
                                && questionInfoEntity.getUserAnswer().contains(optionEntity.getOptionId())) {
                            textView.setCompoundDrawables(right, null, null, null);
                            // istrue ends up with the value from the last option that matched one
                            // of these two checks.
                            istrue = "true";
                        }

                        if (!questionInfoEntity.getTrueSolu().contains(optionEntity.getOptionId())
                                && questionInfoEntity.getUserAnswer().contains(optionEntity.getOptionId())) {
                            textView.setCompoundDrawables(wrong, null, null, null);
                            istrue = "false";
                        }

                    } else if (!TextUtils.isEmpty(mCallback.getHistory())) {
                        btn_submit.setVisibility(View.INVISIBLE);
                        textView.setClickable(false);
                        if (listRightAnswers.contains(optionEntity.getOptionId())) {
                            textView.setCompoundDrawables(getBlueSelect(optionEntity.getOptionId()), null, null, null);
                        }
                    } else if ("mocked".equals(mCallback.getType())) {
                        btn_submit.setVisibility(View.GONE);
                    }

                } else {
                    List<String> arr = questionInfoEntity.getUserAnswer();
                    if (questionInfoEntity.getUserAnswer() != null && questionInfoEntity.getUserAnswer().size() > 0) {

                        for (String str : arr) {
                            if (optionEntity.getOptionId().equals(str)) {
                            }
                        }
                    }
                    istrue = "true";
                }

            }
        }
        // In practice mode submit locks every option, adds each selected id to answerList and
        // marks it. A selected true answer gets the right marker, a selected wrong one gets the
        // wrong marker, and an unselected true answer gets its blue letter. In other modes submit
        // clears answerList, refills it from the selected options and sets nextFlag.
        btn_submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("mocked".equals(mCallback.getType())) {
                    List<String> list = questionInfoEntity.getTrueSolu();
                    // Marking needs at least one true solution. With an empty list no option is
                    // locked or collected, but the button is still hidden below.
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < options.size(); i++) {
                            TextView child = (TextView) checkboxgroup.getChildAt(i);
                            String tag = (String) child.getTag();
                            child.setClickable(false);
                            if (child.isSelected()) {
                                answerList.add("\"" + tag + "\"");
                                if (list.contains((String) child.getTag())) {
                                    child.setCompoundDrawables(right, null, null, null);
                                } else {
                                    child.setCompoundDrawables(wrong, null, null, null);
                                }
                            } else {
                                if (list.contains((String) child.getTag())) {
                                    child.setCompoundDrawables(getBlueSelect((String) child.getTag()), null, null, null);
                                }
                            }
                        }
                    }

                    // The button is removed from the layout once used, so the marks are applied
                    // only once.
                    btn_submit.setVisibility(View.GONE);
                } else {

                    answerList.clear();
                    for (int i = 0; i < options.size(); i++) {
                        nextFlag = true;
                        TextView child = (TextView) checkboxgroup.getChildAt(i);
                        String tag = (String) child.getTag();
                        if (child.isSelected()) {
                            answerList.add("\"" + tag + "\"");
                        }
                    }
                }
                // Nothing is sent when no option was picked; a toast asks for an answer instead.
                if (answerList.size() > 0) {
                    submitQuestions();
                } else {
                    Toast.makeText(app, "您还未答题无法提交", Toast.LENGTH_SHORT).show();
                }
                // Runs after the send or the toast alike, so the position is recorded as "true"
                // even when nothing was submitted.
                mCallback.getMockedHashMap().put(mCallback.getCurrentPosition(), "true");
            }
        });
    }

    /**
     * Maps option ids A to G to their blue letter drawables with 25dp bounds. Any other id returns
     * null, which setCompoundDrawables takes as no left drawable.
     */
    private Drawable getBlueSelect(String tag) {
        Drawable blue = null;
        switch (tag) {
            case "A":
                blue = getResources().getDrawable(R.drawable.a_blue);
                break;
            case "B":
                blue = getResources().getDrawable(R.drawable.b_blue);
                break;
            case "C":
                blue = getResources().getDrawable(R.drawable.c_blue);
                break;
            case "D":
                blue = getResources().getDrawable(R.drawable.d_blue);
                break;
            case "E":
                blue = getResources().getDrawable(R.drawable.e_blue);
                break;
            case "F":
                blue = getResources().getDrawable(R.drawable.f_blue);
                break;
            case "G":
                blue = getResources().getDrawable(R.drawable.g_blue);
                break;
        }
        if (blue != null) {
            blue.setBounds(0, 0, Utils.dip2px(getActivity(), 25), Utils.dip2px(getActivity(), 25));
        }

        return blue;
    }

    /**
     * Builds single-choice and true/false questions. In practice mode the first tap marks the pick
     * and submits it. In other non-review modes every tap moves the selection and submits again.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void singSelect() {
        View view = View.inflate(getActivity(), R.layout.select_radiobutton, null);
        pScrollView.addView(view);

        TextView name_txt = (TextView) view.findViewById(R.id.name_txt);
        final RadioGroup checkboxgroup = (RadioGroup) view.findViewById(R.id.checkboxgroup);

        // This layout reads options from the question itself, not from details as answerSelect
        // does.
        final List<QuestionInfomutiplue.QuestionInfoBean.OptionsBean> options = questionInfoEntity.getOptions();

        if ("glanced".equals(mCallback.getType())) {
            LinearLayout ll_analyse_statistic = (LinearLayout) view.findViewById(R.id.ll_analyse_statistic);
            ll_analyse_statistic.setVisibility(View.VISIBLE);
            TextView tv_all_statistic = (TextView) view.findViewById(R.id.tv_all_statistic);
            TextView tv_statistic = (TextView) view.findViewById(R.id.tv_personal_statistic);
            getStatistic(tv_statistic, tv_all_statistic);

            TextView tv_note = (TextView) view.findViewById(R.id.tv_exam_analyse_note);

            getNote(tv_note);

            if (mCallback.isNote()) {
                tv_note.setVisibility(View.VISIBLE);
            }

            TextView tv_exam_analyse_answer = (TextView) view.findViewById(R.id.tv_exam_analyse_answer);
            tv_exam_analyse_answer.setText(questionInfoEntity.getTrueSolu().toString());

        }
        // With mCurrent 5 and a total of 40 the title starts "(5/40)", then the question content.
        String item = "(" + mCurrent + "/" + mCallback.getSumNomber() + ")" + questionInfoEntity.getContent();

        name_txt.setText(getClickableHtml(item));
        name_txt.setMovementMethod(LinkMovementMethod.getInstance());

        if (options != null && options.size() > 0) {
            // Removes the layout's own children so that option TextViews are the only children,
            // indexed 0..size-1 for the getChildAt loops in the click handler.
            checkboxgroup.removeAllViews();

            for (int i = 0; i < options.size(); i++) {

                final QuestionInfomutiplue.QuestionInfoBean.OptionsBean optionEntity = options.get(i);

                final TextView textView = new TextView(getActivity());
                Drawable background = getActivity().getResources().getDrawable(R.drawable.selector_single_background);
                textView.setBackground(background);
                // Placeholder letter, replaced below for indexes 0 to 6. A later option keeps
                // selector_a.
                Drawable select = getResources().getDrawable(R.drawable.selector_a);
                final Drawable right = getResources().getDrawable(R.mipmap.gou);
                right.setBounds(0, 0, Utils.dip2px(getActivity(), 25), Utils.dip2px(getActivity(), 25));
                final Drawable wrong = getResources().getDrawable(R.mipmap.cha);
                wrong.setBounds(0, 0, Utils.dip2px(getActivity(), 25), Utils.dip2px(getActivity(), 25));

                if (i == 0) {
                    select = getResources().getDrawable(R.drawable.selector_a);
                } else if (i == 1) {
                    select = getResources().getDrawable(R.drawable.selector_b);
                } else if (i == 2) {
                    select = getResources().getDrawable(R.drawable.selector_c);
                } else if (i == 3) {
                    select = getResources().getDrawable(R.drawable.selector_d);
                } else if (i == 4) {
                    select = getResources().getDrawable(R.drawable.selector_e);
                } else if (i == 5) {
                    select = getResources().getDrawable(R.drawable.selector_f);
                } else if (i == 6) {
                    select = getResources().getDrawable(R.drawable.selector_g);
                }

                select.setBounds(0, 0, Utils.dip2px(getActivity(), 25), Utils.dip2px(getActivity(), 25));
                textView.setCompoundDrawables(select, null, null, null);

                textView.setText(getClickableHtml(optionEntity.getOptionDesc()));

                textView.setCompoundDrawablePadding(Utils.dip2px(getActivity(), 8));
                textView.setGravity(Gravity.CENTER_VERTICAL);

                textView.setPadding(Utils.dip2px(getActivity(), 10), 0, 0, Utils.dip2px(getActivity(), 5));

                textView.setTag(optionEntity.getOptionId());
                // Lets links built by getClickableHtml respond to taps inside the option text.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setTextSize(Utils.dip2px(getActivity(), 6));
                textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));

                checkboxgroup.addView(textView);

                textView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String tag = (String) textView.getTag();
                        // Each tap replaces the list with the one tapped id, so only the latest
                        // pick is ever submitted.
                        answerList.clear();
                        answerList.add("\"" + tag + "\"");
                        if (!"glanced".equals(mCallback.getType())) {
                            if ("mocked".equals(mCallback.getType())) {
                                textView.setClickable(false);
                                // Only the first entry of the true solution list counts as correct
                                // for this layout.
                                if (tag.equals(questionInfoEntity.getTrueSolu().get(0))) {
                                    // nextFlag is left false when the picked option carries
                                    // images, so the page stays put after a successful submit.
                                    // Without images it is set true, so the host advances.
                                    if (optionEntity.getImage().size() > 0) {
                                        nextFlag = false;
                                    } else {
                                        nextFlag = true;
                                    }
                                    textView.setCompoundDrawables(right, null, null, null);
                                    // A correct pick locks every option in the group, so the
                                    // answer cannot change after marking.
                                    for (int i = 0; i < options.size(); i++) {
                                        istrue = "true";
                                        TextView child = (TextView) checkboxgroup.getChildAt(i);
                                        child.setClickable(false);
                                    }

                                } else {
                                    if (optionEntity.getImage().size() > 0) {
                                        nextFlag = false;
                                    } else {
                                        nextFlag = true;
                                    }
                                    istrue = "false";
                                    textView.setCompoundDrawables(wrong, null, null, null);
                                    for (int i = 0; i < options.size(); i++) {
                                        TextView child = (TextView) checkboxgroup.getChildAt(i);
                                        // Reveals the correct option beside the wrong pick by
                                        // matching sibling tags against the first true answer.
                                        if (child.getTag().equals(questionInfoEntity.getTrueSolu().get(0))) {
                                            child.setCompoundDrawables(right, null, null, null);
                                        }
                                        child.setClickable(false);
                                    }
                                }
                                // The position is recorded in the host's mocked map, and the
                                // answer is sent at once without a separate submit button.
                                mCallback.getMockedHashMap().put(mCallback.getCurrentPosition(), "true");
                                submitQuestions();
                            } else {
                                // Exclusive selection: all siblings are cleared before the tapped
                                // option is selected. The answer is submitted on every change.
                                for (int i = 0; i < options.size(); i++) {
                                    TextView child = (TextView) checkboxgroup.getChildAt(i);
                                    child.setSelected(false);
                                }
                                if (optionEntity.getImage().size() > 0) {
                                    nextFlag = false;
                                } else {
                                    nextFlag = true;
                                }
                                textView.setSelected(true);
                                submitQuestions();
                                mCallback.getMockedHashMap().put(mCallback.getCurrentPosition(), "true");
                            }

                        }
                    }
                });

                // Review marking compares only the first user answer with the first true answer.
                // When they differ, the user's pick gets the wrong marker and the true option the
                // right one. With no saved answer, the true option alone gets the right marker.
                if ("glanced".equals(mCallback.getType())) {
                    if (questionInfoEntity.getUserAnswer() != null && questionInfoEntity.getUserAnswer().size() > 0) {
                        textView.setClickable(false);
                        if (questionInfoEntity.getUserAnswer().get(0).equals(questionInfoEntity.getTrueSolu().get(0))) {
                            if (optionEntity.getOptionId().equals(questionInfoEntity.getUserAnswer().get(0))) {
                                textView.setCompoundDrawables(right, null, null, null);
                            }
                        } else {
                            if (optionEntity.getOptionId().equals(questionInfoEntity.getUserAnswer().get(0))) {
                                textView.setCompoundDrawables(wrong, null, null, null);
                            }
                            if (optionEntity.getOptionId().equals(questionInfoEntity.getTrueSolu().get(0))) {
                                textView.setCompoundDrawables(right, null, null, null);
                            }
                        }

                    } else if (questionInfoEntity.getUserAnswer() == null || questionInfoEntity.getUserAnswer().size() == 0) {

                        textView.setClickable(false);
                        if (optionEntity.getOptionId().equals(questionInfoEntity.getTrueSolu().get(0))) {
                            textView.setCompoundDrawables(right, null, null, null);
                        }
                    }
                } else {
                    if (questionInfoEntity.getUserAnswer() != null && questionInfoEntity.getUserAnswer().size() > 0) {
                        if (optionEntity.getOptionId().equals(questionInfoEntity.getUserAnswer().get(0))) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the answer statistics for this question and writes them into the two text views. It
     * sends questionFlow under the examFlow parameter and shows a loading dialog while the request
     * runs.
     */
    private void getStatistic(final TextView tv_statistic, final TextView tv_all_statistic) {
        String url = "http://app.exam-service.example/V1.0.0.37//api/QuestionStatistics?" + "userFlow=" + SPUtil.getString(getActivity(), "userFlow") + "&examFlow=" + questionFlow;

        AjaxCallback<QuestionStatistics> callback = new AjaxCallback<QuestionStatistics>() {

            @Override
            public void callback(String url, QuestionStatistics responseData, AjaxStatus status) {
                // Success needs HTTP 200 and a resultId equal to the string "200". Any other
                // result shows the response's resultType, or a fixed message when nothing parsed.
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {

                    int personalWrongCount = responseData.getPersonalWrongCount();
                    int personalSubmitCount = responseData.getPersonalSubmitCount();

                    String wrongItem = responseData.getWrongItem();
                    String totalCorrectRate = responseData.getTotalCorrectRate();
                    int totalSubmitCount = responseData.getTotalSubmitCount();

                    // With 4 submits and 1 wrong, the personal line reports 4 attempts and 1
                    // error.
                    tv_statistic.setText("个人统计：本题作答" + personalSubmitCount + "次，做错" + personalWrongCount + "次");

                    // The overall line joins the total submit count, the correct-rate string
                    // exactly as the server sends it, and the most often wrong option.
                    tv_all_statistic.setText("总体统计：本题共被作答" + totalSubmitCount + "次，正确率为" + totalCorrectRate + "," + "易错项为" + wrongItem);

                } else {
                    if (responseData != null)
                        Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(getActivity(), "加载initQuestionFlows失败", Toast.LENGTH_LONG).show();
                }
            }

        };
        callback.url(url).type(QuestionStatistics.class);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中")).transformer(t).ajax(callback);

    }

    /**
     * Loads the user's saved note for this question into tv_note. The request takes examSoluFlow
     * from SPUtil, sends questionFlow as examFlow, and leaves examResultFlow empty.
     */
    private void getNote(final TextView tv_note) {
        String url = "http://app.exam-service.example/V1.0.0.37//api/ExamNote?" + "userFlow=" + SPUtil.getString(getActivity(), "userFlow") + "&examFlow=" + questionFlow + "&examSoluFlow=" + SPUtil.getString(getActivity(), "examSoluFlow") + "&examResultFlow=";

        AjaxCallback<ExamNote> callback = new AjaxCallback<ExamNote>() {

            @Override
            public void callback(String url, ExamNote responseData, AjaxStatus status) {
                // Same success test as getStatistic: HTTP 200 plus a resultId string equal to
                // "200".
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {

                    tv_note.setText("笔记内容：" + responseData.getNote());

                } else {
                    if (responseData != null)
                        Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(getActivity(), "添加笔记失败", Toast.LENGTH_LONG).show();
                }
            }

        };
        callback.url(url).type(ExamNote.class);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中...")).transformer(t).ajax(app.createNoHead(callback));

    }

    /**
     * Records answerList in the host's map under the current position, then posts the answer to
     * the server. HashMap.put stores the list object itself, so later clears and adds in this
     * fragment also change what the host holds.
     */
    private void submitQuestions() {
        mCallback.getHashMap().put(mCallback.getCurrentPosition(), answerList);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userFlow", SPUtil.getString(getActivity(), "userFlow"));
        params.put("questionFlow", questionFlow);
        params.put("resultFlow", examResultFlow);
        // The quoted entries make toString read like a JSON array, for example ["A", "C"].
        params.put("userAnswer", answerList.toString());
        Log.e("SingletuserAnswer", answerList.toString());
        params.put("subQuestionFlow", "");

        AjaxCallback<BaseData> callback = new AjaxCallback<BaseData>() {

            @Override
            public void callback(String url, BaseData responseData, AjaxStatus status) {
                // This response type exposes resultId as a number, so it is compared with the int
                // 200 rather than the string "200".
                if (responseData != null && status.getCode() == 200
                        && responseData.getResultId() == 200) {
                    // Only a successful submit can advance the page, and only when the builder
                    // method set nextFlag first.
                    if (nextFlag) {
                        mCallback.nextPage();
                    }
                } else {
                    if (responseData != null) {

                        Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_LONG).show();
                    }
                }
            }

        };
        callback.url("http://app.exam-service.example/V1.0.0.37//api/SubmitAnswer").type(BaseData.class)
                .method(AQuery.METHOD_POST).params(params);
        fragmentQuery.transformer(t).ajax(callback);

    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart()");
        super.onStart();
    }

    /**
     * The host activity must implement QuestionFlowListener; the failed cast is rethrown with the
     * activity named in the message. mCallback is used from onActivityCreated onward, which
     * follows attachment.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (QuestionFlowListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement QuestionFlowListener");
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop()");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView()");
        super.onDestroyView();
        // Drops the AQuery bound to the destroyed view, so a new one is made for the next view in
        // onActivityCreated.
        fragmentQuery = null;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
    }

    /**
     * The contract the host activity fulfils. getType returns the mode string compared with
     * "mocked" and "glanced". getHashMap and getMockedHashMap are keyed by getCurrentPosition, and
     * nextPage and setCanSlide control the host's paging.
     */
    public interface QuestionFlowListener {
        String getQuestionFlow(int currentPage);

        String getExamFlow();

        String getPersonStatistic();

        String getStatistic();

        String getQuestionNote();

        HashMap<Integer, List<String>> getHashMap();

        HashMap<Integer, String> getMockedHashMap();

        Integer getCurrentPosition();

        Boolean isNote();

        String getType();

        String getHistory();

        String getExamResultFlow();

        int getCurrent();

        void isSubmit(boolean isSubmit);

        void nextPage();

        void setCanSlide(boolean can);

        int getSumNomber();
    }

    /**
     * Every image source other than "type" is drawn as the same local picture at 50 by 50 pixels.
     * A null source or "type" returns null.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            BitmapDrawable bitmap = null;
            if (source != null && !source.equals("type")) {
                bitmap = (BitmapDrawable) getResources().getDrawable(R.drawable.mypic);
                bitmap.setBounds(0, 0, 50, 50);
            }

            return bitmap;

        }
    };

    /**
     * Lays a ClickableSpan over the same range and flags as the image span, so tapping the image
     * opens the viewer. The tap only works on a TextView whose movement method is
     * LinkMovementMethod.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final ImageSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {


                Intent intent_path = new Intent(getActivity(), ViewPagerExampleActivity.class);

                Bundle bundle_path = new Bundle();
                List<String> arr = new ArrayList<String>();

                // The viewer is given the question's own image list, whichever span was tapped,
                // including one inside an option's text.
                if (questionInfoEntity.getImage().size() > 0) {
                    for (int i = 0; i < questionInfoEntity.getImage().size(); i++) {
                        arr.add(questionInfoEntity.getImage().get(i));
                    }
                }

                // The same list goes in twice: once as a Serializable under "DATA" and once as a
                // string list under "path". The cast works because arr was created as an
                // ArrayList.
                bundle_path.putSerializable("DATA", (Serializable) arr);
                intent_path.putExtras(bundle_path);

                intent_path.putStringArrayListExtra("path", (ArrayList<String>) arr);
                startActivity(intent_path);


            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * Turns an HTML fragment into styled text with tappable images. A string that both starts with
     * "<" and ends with ">" gets a fixed label before it and three spaces after it, then passes
     * through Html.fromHtml with imageGetter. Every image span whose source is not "type" is made
     * clickable.
     */
    private CharSequence getClickableHtml(String html) {
        if (html.substring(0, 1).equals("<") && html.substring(html.length() - 1, html.length()).equals(">"))
            html = "（图）" + html + "   ";
        Spanned spannedHtml = Html.fromHtml(html, imageGetter, null);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // Finds the image spans created by fromHtml across the whole text, so each embedded
        // picture can get its own click span.
        ImageSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(),
                ImageSpan.class);
        for (final ImageSpan span : urls) {
            if (!span.getSource().equals("type"))
                setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * Sets the index passed to getQuestionFlow. It has to be called before onActivityCreated runs
     * the fetch, or index 0 is used.
     */
    public void setPosition(int position) {
        this.position = position;
    }

}
