/*
 * Shows one exam question fetched from the server, builds its answer views according to the
 * question's type name, and posts the chosen answer back. The host activity must implement
 * QuestionFlowListener. It supplies the question id, the exam result id, the counts and the page
 * mode, and it receives answers, slide permission and page advances. After the view exists,
 * onActivityCreated creates the AQuery, finds the scroll view and requests the question. A
 * successful reply fills questionInfoEntity and calls initUi, which picks singSelect, multiSelect
 * or answerSelect. Those builders and submitQuestions share answerList, nextFlag and istrue, and
 * the mode string ("glanced", "mocked" or other) decides whether options are reviewed, graded at
 * once or only selected.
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
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for one question page. setPosition must be called before the view is created, because
 * the question request reads position exactly once, in onActivityCreated.
 */
public class SingleFragment extends BaseFragment {
    private PullToRefreshScrollView pScrollView;
    private AQuery fragmentQuery;
    /**
     * Index handed to the host to look up this page's question id. It stays 0 when setPosition is
     * never called.
     */
    private int position;
    /**
     * Question id from the host. It is filled in getquestionInfo and reused by the statistics,
     * note and submit requests, so those must run after it.
     */
    private String questionFlow;
    /**
     * "true"/"false" mark written by option handlers; answerSelect's submit button copies it into
     * the host's mocked map for the current position.
     */
    private String istrue;
    /**
     * Answers as quoted option ids. Picking B stores "\"B\"", so the list's toString sent to the
     * server reads ["B"]; picking B and D in a multiple-choice question gives ["B", "D"].
     */
    private List<String> answerList = new ArrayList<>();
    /**
     * Sub-question ids of a case question, appended on every option click, so repeated clicks add
     * repeated entries.
     */
    private List<String> subQuestionFlow = new ArrayList<>();
    /**
     * Read when the submit reply arrives: only when it is true does a successful submission call
     * the host's nextPage. It starts false.
     */
    private boolean nextFlag = false;
    private String examResultFlow;
    public static final Integer QUESTION_TYPE_SINGLE = 15; //单选
    public static final Integer QUESTION_TYPE_MUTIPLE = 18; //多选题
    public static final Integer QUESTION_TYPE_CASE = 25; //案例分析题
    public static final Integer QUESTION_TYPE_ANSWERSELECT = 26; //答案选择题
    public static final Integer QUESTION_TYPE_RIGHTWRONG = 27; //是非题
    public static final Integer QUESTION_TYPE_COMPLETION = 28; //填空题
    public static final Integer QUESTION_TYPE_GLOSSARY = 29; //名词解释
    public static final Integer QUESTION_TYPE_SHORTANSWER = 30; //问答题
    public static final Integer QUESTION_TYPE_ESSAY = 31; //论述题
    public static final Integer QUESTION_TYPE_CASEANALYSIS = 33; //病例分析
    public static final Integer QUESTION_TYPE_CALCULATION = 34;
    public static final Integer QUESTION_TYPE_VOCABULARY = 35;
    public static final Integer QUESTION_TYPE_READINGJUDGE = 36; //阅读理解判断
    public static final Integer QUESTION_TYPE_SETENCECOMPLETION = 37; //句子完成题
    public static final Integer QUESTION_TYPE_COMPREHENSION = 38; //综合应用题
    /**
     * Question number shown in the "(current/total)" title prefix; the no-argument constructor
     * leaves it 0, giving titles such as "(0/20)".
     */
    private int mCurrent;
    /**
     * Host callback, cast in onAttach; every builder and network callback reads from or writes to
     * it.
     */
    private QuestionFlowListener mCallback;
    /**
     * Parsed question; it stays null until the question request succeeds, and initUi, the builders
     * and the image click spans all read it.
     */
    private QuestionInfomutiplue.QuestionInfoBean questionInfoEntity;
    /**
     * Submit button of the multiple-choice layout; only multiSelect assigns it.
     */
    private Button btn_submit;
    private EditText edittext;

    /**
     * Keeps the question number used in the title prefix.
     */
    public SingleFragment(int i) {
        this.mCurrent = i;
    }


    public SingleFragment() {
    }

    // 当fragment与activity发生关联时调用。
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement QuestionFlowListener; otherwise the cast fails and is rethrown
        // with a message naming the activity, so a wrong host fails at attach time rather than on
        // first use.
        try {
            mCallback = (QuestionFlowListener) activity;
            return;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement QuestionFlowListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //创建View时调用。
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_container, container, false);
        return view;
    }

    // 当Activity的onCreate方法返回时调用。
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here rather than in onCreateView so that getView() already returns the inflated
        // root. The order matters: findView needs fragmentQuery, and the request callback needs
        // pScrollView.
        fragmentQuery = new AQuery(getView());
        findView();
        getquestionInfo();
    }

    private void findView() {
        pScrollView = (PullToRefreshScrollView) fragmentQuery.id(R.id.pull_refresh_scrollview).getView();
        // Pulling is disabled; the scroll view only serves as the container the builders add their
        // layouts into.
        pScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    // 获取接口数据
    private void getquestionInfo() {
        // Both ids are read from the host at request time and kept in fields for the later
        // requests.
        examResultFlow = mCallback.getExamResultFlow();
        questionFlow = mCallback.getQuestionFlow(position);
        // Query built by string concatenation from the stored user id, the question id and the
        // exam result id.
        String url = "http://app.exam-prep.example/V1.0.0.37//api/QuestionInfo?userFlow="
                + SPUtil.getString(getActivity(), "userFlow") + "&questionFlow=" + questionFlow
                + "&examType=3&examResultFlow=" + examResultFlow;
        AjaxCallback<QuestionInfomutiplue> callback = new AjaxCallback<QuestionInfomutiplue>() {
            @Override
            public void callback(String url, QuestionInfomutiplue responseData, AjaxStatus status) {
                Log.e(TAG, "response:" + gson.toJson(responseData));
                // onDestroyView sets fragmentQuery to null, so a reply that arrives after the view
                // is gone returns here before touching any view.
                if (fragmentQuery == null) {
                    return;
                }
                pScrollView.onRefreshComplete();
                // Sliding is enabled first and then turned off again in the failure branch, so the
                // user cannot swipe past a question that failed to load.
                mCallback.setCanSlide(true);
                // Success needs both a parsed body and HTTP 200; a parsed body with another status
                // shows the server's resultType text instead.
                if (responseData != null && status.getCode() == 200) {
                    questionInfoEntity = responseData.getQuestionInfo();
                    initUi();
                } else {
                    mCallback.setCanSlide(false);
                    if (responseData != null) {
                        Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "获取数据失败!", Toast.LENGTH_LONG).show();
                    }
                }
            }

        };
        // type() tells AQuery to parse the reply into QuestionInfomutiplue before the callback
        // runs.
        callback.url(url).type(QuestionInfomutiplue.class);
        // The callback goes through createNoHead before dispatch; the statistics request below is
        // sent without it.
        fragmentQuery.transformer(t).ajax(app.createNoHead(callback));
    }

    // 根据题型加载相应的布局
    private void initUi() {
        // The dispatch uses the type name text: single choice and true/false share singSelect,
        // multiple choice uses multiSelect, and case questions use answerSelect. Short-answer,
        // fill-in and any other names add no view, so the page stays empty.
        if (questionInfoEntity.getQuestionTypeName().equals("单选题")) {
            singSelect();
        } else if (questionInfoEntity.getQuestionTypeName().equals("多选题")) {
            multiSelect();
        } else if (questionInfoEntity.getQuestionTypeName().equals("是非题")) {
            singSelect();
        } else if (questionInfoEntity.getQuestionTypeName().equals("简答题")) {
        } else if (questionInfoEntity.getQuestionTypeName().equals("填空题")) {
        } else if (questionInfoEntity.getQuestionTypeName().equals("病例题")) {
            answerSelect();
        }

    }





    // 病例题
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void answerSelect() {
        // A case question holds sub-questions in details. Each gets its own row and option group,
        // answers are kept per sub-question index, and one submit button sends them all in detail
        // order.
        final List<QuestionInfomutiplue.QuestionInfoBean.DetailsBean> details = questionInfoEntity.getDetails();
        View answer_select_view = View.inflate(getActivity(), R.layout.answer_select, null);
        //题干
        TextView name_txt_answerselect = (TextView) answer_select_view.findViewById(R.id.name_txt_answerselect);
        final TextView button = (TextView) answer_select_view.findViewById(R.id.btn_submit);
        //添加题号
        name_txt_answerselect.setText(getClickableHtml("(" + mCurrent + "/" + mCallback.getSumNomber() + ")" + questionInfoEntity.getContent()));
        // LinkMovementMethod is what lets the ClickableSpans from getClickableHtml receive taps.
        name_txt_answerselect.setMovementMethod(LinkMovementMethod.getInstance());
        pScrollView.addView(answer_select_view);
        //获取页面类型
        if ("glanced".equals(mCallback.getType())) {
            LinearLayout ll_analyse_statistic = (LinearLayout) answer_select_view.findViewById(R.id.ll_analyse_statistic);
            ll_analyse_statistic.setVisibility(View.VISIBLE);
            TextView tv_all_statistic = (TextView) answer_select_view.findViewById(R.id.tv_all_statistic);
            TextView tv_statistic = (TextView) answer_select_view.findViewById(R.id.tv_personal_statistic);
            getStatistic(tv_statistic, tv_all_statistic);
            TextView tv_note = (TextView) answer_select_view.findViewById(R.id.tv_exam_analyse_note);
            getNote(tv_note);
            if (mCallback.isNote()) {
                tv_note.setVisibility(View.VISIBLE);
            }
            //答案
            TextView tv_exam_analyse_answer = (TextView) answer_select_view.findViewById(R.id.tv_exam_analyse_answer);
            // Correct answers of all sub-questions in detail order, shown through List.toString,
            // e.g. [A, C, B].
            ArrayList<String> answer = new ArrayList<>();
            for (int i = 0; i < questionInfoEntity.getDetails().size(); i++) {
                answer.add(questionInfoEntity.getDetails().get(i).getTrueSolu());
            }
            tv_exam_analyse_answer.setText(answer.toString().substring(0, answer.toString().length()));
        }
        //装选择的容器
        LinearLayout answer_select = (LinearLayout) answer_select_view.findViewById(R.id.answer_select);
        // Keyed by sub-question index. A second click in the same sub-question overwrites its
        // entry, and a sub-question never clicked yields null at submit, e.g. three rows with only
        // 0 and 2 answered give ["A", null, "C"].
        final HashMap<Integer, String> answerHashMap = new HashMap<>();
        for (int i = 0; i < details.size(); i++) {
            // Captured as a final copy so the click listener knows which sub-question it belongs
            // to.
            final int index = i;
            View view = View.inflate(getActivity(), R.layout.select_radiobutton, null);
            answer_select.addView(view);
            TextView name_txt = (TextView) view.findViewById(R.id.name_txt);
            RadioGroup checkboxgroup = (RadioGroup) view.findViewById(R.id.checkboxgroup);
            final List<QuestionInfomutiplue.QuestionInfoBean.DetailsBean.OptionsBean> options = details.get(i).getOptions();
            String item = details.get(i).getContent();
            name_txt.setText(getClickableHtml(item));
            name_txt.setMovementMethod(LinkMovementMethod.getInstance());
            // A sub-question with no options shows only its text, and no listener is set on the
            // button for that row.
            if (options != null && options.size() > 0) {
                //将RadioGroup中的之前添加的清空
                checkboxgroup.removeAllViews();
                for (int j = 0; j < options.size(); j++) {
                    final QuestionInfomutiplue.QuestionInfoBean.DetailsBean.OptionsBean optionEntity = options.get(j);
                    final TextView textView = new TextView(getActivity());
                    Drawable background = getActivity().getResources().getDrawable(R.drawable.selector_single_background);
                    textView.setBackground(background);
                    // Letter badge by option position: 0 keeps A, 1 to 6 map to B through G, e.g.
                    // j = 2 gets the C selector. Positions beyond 6 keep the A badge.
                    Drawable drawable = getResources().getDrawable(R.drawable.selector_a);
                    Drawable right = getResources().getDrawable(R.mipmap.gou);
                    // setCompoundDrawables draws nothing unless bounds are set, so every badge and
                    // mark is given a 25dp square.
                    right.setBounds(0, 0, Utils.dip2px(getActivity(), 25), Utils.dip2px(getActivity(), 25));
                    final Drawable wrong = getResources().getDrawable(R.mipmap.cha);
                    wrong.setBounds(0, 0, Utils.dip2px(getActivity(), 25), Utils.dip2px(getActivity(), 25));
                    if (j == 1) {
                        drawable = getResources().getDrawable(R.drawable.selector_b);
                    } else if (j == 2) {
                        drawable = getResources().getDrawable(R.drawable.selector_c);
                    } else if (j == 3) {
                        drawable = getResources().getDrawable(R.drawable.selector_d);
                    } else if (j == 4) {
                        drawable = getResources().getDrawable(R.drawable.selector_e);
                    } else if (j == 5) {
                        drawable = getResources().getDrawable(R.drawable.selector_f);
                    } else if (j == 6) {
                        drawable = getResources().getDrawable(R.drawable.selector_g);
                    }
                    drawable.setBounds(0, 0, Utils.dip2px(getActivity(), 25), Utils.dip2px(getActivity(), 25));
                    textView.setCompoundDrawables(drawable, null, null, null);
                    textView.setText(getClickableHtml(optionEntity.getOptionDesc()));
                    textView.setCompoundDrawablePadding(Utils.dip2px(getActivity(), 8));
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setPadding(Utils.dip2px(getActivity(), 10), 0, 0, Utils.dip2px(getActivity(), 10));
                    // The option id tag is what clicks and review marking compare against trueSolu
                    // and userAnswer.
                    textView.setTag(optionEntity.getOptionId());
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setTextSize(Utils.dip2px(getActivity(), 6));
                    textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                    checkboxgroup.addView(textView);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String tag = (String) textView.getTag();
                            // Stored quoted, e.g. "\"B\"", so the list's toString later reads
                            // ["B"] for the server.
                            answerHashMap.put(index, "\"" + tag + "\""); //存放答案
                            subQuestionFlow.add(details.get(index).getSubQuestionFlow());
                            // 获取页面类型
                            if ("mocked".equals(mCallback.getType())) {
                                textView.setClickable(false);
                                if (tag.equals(details.get(index).getTrueSolu())) {
                                    nextFlag = true;
                                    textView.setCompoundDrawables(right, null, null, null);
                                    for (int x = 0; x < options.size(); x++) {
                                        istrue = "true";
                                        // getChildAt(x) lines up with options because
                                        // removeAllViews emptied the group before the option views
                                        // were added.
                                        TextView child = (TextView) checkboxgroup.getChildAt(x);
                                        child.setClickable(false);
                                    }
                                } else {
                                    nextFlag = false;
                                    istrue = "false";
                                    textView.setCompoundDrawables(wrong, null, null, null);
                                    for (int x = 0; x < options.size(); x++) {
                                        TextView child = (TextView) checkboxgroup.getChildAt(x);
                                        if (child.getTag().equals(details.get(index).getTrueSolu())) {
                                            child.setCompoundDrawables(right, null, null, null);
                                        }
                                        child.setClickable(false);
                                    }
                                }
                            } else {
                                // Other modes act as a radio group by hand: every sibling is
                                // deselected, then the tapped option is selected, which drives its
                                // background and badge selectors.
                                for (int x = 0; x < options.size(); x++) {
                                    TextView child = (TextView) checkboxgroup.getChildAt(x);
                                    child.setSelected(false);
                                }
                                textView.setSelected(true);
                            }
                        }
                    });
                    // In review mode the saved userAnswer decides the marks: the chosen option
                    // gets a check when it matches trueSolu, otherwise it gets a cross and the
                    // correct option gets a check.
                    if ("glanced".equals(mCallback.getType())) {
                        button.setVisibility(View.INVISIBLE);
                        if (!TextUtils.isEmpty(details.get(i).getUserAnswer())) {
                            textView.setClickable(false);
                            button.setVisibility(View.INVISIBLE);
                            // 如果用户答案与正确答案相等
                            if (details.get(i).getUserAnswer().equals(details.get(i).getTrueSolu())) {
                                // 如果用户答案是当前选项
                                if (optionEntity.getOptionId().equals(details.get(i).getUserAnswer())) {
                                    textView.setCompoundDrawables(right, null, null, null);
                                }
                            } else { // 3.不相等
                                if (optionEntity.getOptionId().equals(details.get(i).getUserAnswer())) {
                                    textView.setCompoundDrawables(wrong, null, null, null);
                                }
                                if (optionEntity.getOptionId().equals(details.get(i).getTrueSolu())) {
                                    textView.setCompoundDrawables(right, null, null, null);
                                }
                            }
                        } else { // 2.用户未选择
                            // A sub-question with no saved answer is locked and shows only its
                            // correct option, but only when the host's history string is
                            // non-empty; otherwise its options stay clickable.
                            if (!TextUtils.isEmpty(mCallback.getHistory())) {
                                textView.setClickable(false);
                                button.setVisibility(View.INVISIBLE);
                                if (optionEntity.getOptionId().equals(details.get(i).getTrueSolu())) {
                                    textView.setCompoundDrawables(right, null, null, null);
                                }
                            }
                        }
                    } else if (details.get(i).getUserAnswer() != null) {
                        if (optionEntity.getOptionId().equals(details.get(i).getUserAnswer())) {

                        }
                    }
                    // The one submit button gets a new listener for every option; each captures
                    // the same details and answerHashMap, so the last assignment is the one that
                    // runs.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("mocked".equals(mCallback.getType())) {
                                // 4 is View.INVISIBLE: the button hides but keeps its space in the
                                // layout.
                                button.setVisibility(4);
                            }
                            // The current position is recorded as done in the host's mocked map,
                            // and nextFlag is set so a successful submission moves to the next
                            // page.
                            istrue = "true";
                            mCallback.getMockedHashMap().put(mCallback.getCurrentPosition(), istrue);
                            nextFlag = true;
                            // Rebuilt from the map in detail order, so answer i always belongs to
                            // sub-question i.
                            answerList.clear();
                            for (int i = 0; i < details.size(); i++) {
                                answerList.add(answerHashMap.get(i));
                            }
                            submitQuestions();
                            Log.e("SingleFragment", "answerList:" + answerList);
                        }
                    });
                }
            }
        }
    }

    // 多选
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void multiSelect() {
        // Multiple choice reads the top-level options rather than per-sub-question details, and it
        // shows its own submit button because several options may be picked before sending.
        final List<QuestionInfomutiplue.QuestionInfoBean.OptionsBean> options = questionInfoEntity.getOptions();
        View view = View.inflate(getActivity(), R.layout.select_radiobutton, null);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_submit.setVisibility(View.VISIBLE);
        pScrollView.addView(view);
        if ("glanced".equals(mCallback.getType())) {
            LinearLayout ll_analyse_statistic = (LinearLayout) view.findViewById(R.id.ll_analyse_statistic);
            ll_analyse_statistic.setVisibility(View.VISIBLE);
            TextView tv_all_statistic = (TextView) view.findViewById(R.id.tv_all_statistic);
            TextView tv_statistic = (TextView) view.findViewById(R.id.tv_personal_statistic);
            getStatistic(tv_statistic, tv_all_statistic);
            final TextView tv_exam_analyse_answer = (TextView) view.findViewById(R.id.tv_exam_analyse_answer);
            // trueSolu is a list, shown through toString, e.g. [A, C].
            tv_exam_analyse_answer.setText(questionInfoEntity.getTrueSolu().toString());
            TextView tv_note = (TextView) view.findViewById(R.id.tv_exam_analyse_note);
            getNote(tv_note);
            if (mCallback.isNote()) {
                tv_note.setVisibility(View.VISIBLE);
            }
        }
        TextView name_txt = (TextView) view.findViewById(R.id.name_txt);
        // The RadioGroup is only a container here; each option toggles its own selected state, so
        // several can be selected at once.
        final RadioGroup checkboxgroup = (RadioGroup) view.findViewById(R.id.checkboxgroup);
        name_txt.setText(getClickableHtml("(" + mCurrent + "/" + mCallback.getSumNomber() + ")" + questionInfoEntity.getContent()));
        name_txt.setMovementMethod(LinkMovementMethod.getInstance());
        // The check and cross are made once and shared by every option in this question.
        final Drawable right = getResources().getDrawable(R.mipmap.gou);
        right.setBounds(0, 0, Utils.dip2px(getActivity(), 25), Utils.dip2px(getActivity(), 25));
        final Drawable wrong = getResources().getDrawable(R.mipmap.cha);
        wrong.setBounds(0, 0, Utils.dip2px(getActivity(), 25), Utils.dip2px(getActivity(), 25));
        if (options != null && options.size() > 0) {
            //将RadioGroup中的之前添加的清空
            checkboxgroup.removeAllViews();
            for (int i = 0; i < options.size(); i++) {
                final QuestionInfomutiplue.QuestionInfoBean.OptionsBean optionEntity = options.get(i);
                final TextView textView = new TextView(getActivity());
                Drawable background = getActivity().getResources().getDrawable(R.drawable.selector_single_background);
                textView.setBackground(background);
                Drawable drawable = getResources().getDrawable(R.drawable.selector_a);
                if (i == 1) {
                    drawable = getResources().getDrawable(R.drawable.selector_b);
                } else if (i == 2) {
                    drawable = getResources().getDrawable(R.drawable.selector_c);
                } else if (i == 3) {
                    drawable = getResources().getDrawable(R.drawable.selector_d);
                } else if (i == 4) {
                    drawable = getResources().getDrawable(R.drawable.selector_e);
                } else if (i == 5) {
                    drawable = getResources().getDrawable(R.drawable.selector_f);
                } else if (i == 6) {
                    drawable = getResources().getDrawable(R.drawable.selector_g);
                }
                drawable.setBounds(0, 0, Utils.dip2px(getActivity(), 25), Utils.dip2px(getActivity(), 25));
                textView.setCompoundDrawables(drawable, null, null, null);
                textView.setText(getClickableHtml(optionEntity.getOptionDesc()));
                textView.setCompoundDrawablePadding(Utils.dip2px(getActivity(), 8));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(Utils.dip2px(getActivity(), 10), 0, 0, Utils.dip2px(getActivity(), 10));
                textView.setTag(optionEntity.getOptionId());
                textView.setTextSize(Utils.dip2px(getActivity(), 6));
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                checkboxgroup.addView(textView);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tag = (String) textView.getTag();
                        // Toggles this option only; the selection is read back from the views when
                        // submit is pressed.
                        textView.setSelected(!textView.isSelected());
                    }
                });

                // 获取页面类型
                if ("glanced".equals(mCallback.getType())) {
                    btn_submit.setVisibility(View.INVISIBLE);
                    // A missing correct-answer list becomes empty, so no option is treated as
                    // correct.
                    List<String> listRightAnswers = questionInfoEntity.getTrueSolu() != null
                            ? questionInfoEntity.getTrueSolu() : new ArrayList<String>();
                    List<String> listMyAnswers = null;
                    // An empty saved answer counts the same as none and goes to the not-chosen
                    // branch.
                    if (questionInfoEntity.getUserAnswer() != null && questionInfoEntity.getUserAnswer().size() > 0) {
                        listMyAnswers = questionInfoEntity.getUserAnswer();
                    }
                    // 1.用户选择了
                    if (listMyAnswers != null) {
                        btn_submit.setVisibility(View.INVISIBLE);
                        textView.setClickable(false);
                        // Correct options the user missed get their blue letter, correct picks get
                        // a check and wrong picks get a cross. istrue ends up holding the mark of
                        // the last option evaluated.
                        if ((listRightAnswers.contains(optionEntity.getOptionId()) && !listMyAnswers.contains(optionEntity.getOptionId()))) {
                            textView.setCompoundDrawables(getBlueSelect(optionEntity.getOptionId()), null, null, null);
                        }
                        if ((questionInfoEntity.getTrueSolu().contains(optionEntity.getOptionId()) && questionInfoEntity.getUserAnswer().contains(optionEntity.getOptionId()))) {
                            textView.setCompoundDrawables(right, null, null, null);
                            istrue = "true";
                        }
                        if (!questionInfoEntity.getTrueSolu().contains(optionEntity.getOptionId()) && questionInfoEntity.getUserAnswer().contains(optionEntity.getOptionId())) {
                            textView.setCompoundDrawables(wrong, null, null, null);
                            istrue = "false";
                        }
                    } else {
                        // 2.用户未选择
                        if (!TextUtils.isEmpty(mCallback.getHistory())) {
                            // With no saved answer, options are locked and the correct ones shown
                            // in blue only when the host's history string is non-empty.
                            btn_submit.setVisibility(View.INVISIBLE);
                            textView.setClickable(false);
                            if (listRightAnswers.contains(optionEntity.getOptionId())) {
                                textView.setCompoundDrawables(getBlueSelect(optionEntity.getOptionId()), null, null, null);
                            }
                        }
                    }
                } else {
                    List<String> arr = questionInfoEntity.getUserAnswer();
                    if (questionInfoEntity.getUserAnswer() != null && questionInfoEntity.getUserAnswer().size() > 0) {
                        for (String str : arr) {
                            if (optionEntity.getOptionId().equals(str)) {
                            }
                        }
                    }
                    // Outside review mode istrue is set to "true" for every option, whatever the
                    // saved answer.
                    istrue = "true";
                }
            }
        }

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mocked mode grades every option: selected and correct get a check, selected and
                // wrong get a cross, and unselected but correct get the blue letter. Selected ids
                // are appended to answerList, and when trueSolu is empty nothing is graded or
                // added.
                if ("mocked".equals(mCallback.getType())) {
                    List<String> list = questionInfoEntity.getTrueSolu() != null
                            ? questionInfoEntity.getTrueSolu() : new ArrayList<String>();
                    if (list.size() > 0) {
                        for (int i = 0; i < options.size(); i++) {
                            TextView child = (TextView) checkboxgroup.getChildAt(i);
                            String tag = (String) child.getTag();
                            child.setClickable(false);
                            if (child.isSelected()) {
                                answerList.add("\"" + tag + "\"");
                                if (list.contains(child.getTag())) {
                                    child.setCompoundDrawables(right, null, null, null);
                                } else {
                                    child.setCompoundDrawables(wrong, null, null, null);
                                }
                            } else {
                                if (list.contains(child.getTag())) {
                                    child.setCompoundDrawables(getBlueSelect((String) child.getTag()), null, null, null);
                                }
                            }
                        }
                    }
                    // GONE removes the button from the layout, so this graded path runs only once
                    // per view.
                    btn_submit.setVisibility(View.GONE);
                } else {
                    // Other modes rebuild answerList from the selected options in display order,
                    // e.g. B and D selected give ["B", "D"].
                    answerList.clear();
                    for (int j = 0; j < options.size(); j++) {
                        TextView child = (TextView) checkboxgroup.getChildAt(j);
                        String tag = (String) child.getTag();
                        if (child.isSelected()) {
                            answerList.add("\"" + tag + "\"");
                        }
                    }
                }
                // Submission runs in every mode. nextFlag is not changed here, so moving on
                // depends on its earlier value, which is false by default.
                submitQuestions();
                mCallback.getMockedHashMap().put(mCallback.getCurrentPosition(), "true");
            }
        });
    }


    /**
     * Maps an option letter from A to G to its blue letter drawable, sized like the other 25dp
     * icons, e.g. "C" gives c_blue.
     */
    private Drawable getBlueSelect(String tag) {
        Drawable drawable = null;
        switch (tag) {
            case "A":
                drawable = getResources().getDrawable(R.drawable.a_blue);
                break;
            case "B":
                drawable = getResources().getDrawable(R.drawable.b_blue);
                break;
            case "C":
                drawable = getResources().getDrawable(R.drawable.c_blue);
                break;
            case "D":
                drawable = getResources().getDrawable(R.drawable.d_blue);
                break;
            case "E":
                drawable = getResources().getDrawable(R.drawable.e_blue);
                break;
            case "F":
                drawable = getResources().getDrawable(R.drawable.f_blue);
                break;
            case "G":
                drawable = getResources().getDrawable(R.drawable.g_blue);
                break;
        }
        drawable.setBounds(0, 0, Utils.dip2px(getActivity(), 25), Utils.dip2px(getActivity(), 25));
        return drawable;
    }

    //单选
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void singSelect() {
        // Single choice and true/false: one option group whose taps grade, select or submit
        // depending on the mode, while review mode marks the saved answer.
        View view = View.inflate(getActivity(), R.layout.select_radiobutton, null);
        pScrollView.addView(view);
        TextView name_txt = (TextView) view.findViewById(R.id.name_txt);
        RadioGroup checkboxgroup = (RadioGroup) view.findViewById(R.id.checkboxgroup);
        List<QuestionInfomutiplue.QuestionInfoBean.OptionsBean> options = questionInfoEntity.getOptions();
        // 获取页面类型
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
            // Correct answer list shown through toString, e.g. [B].
            tv_exam_analyse_answer.setText(questionInfoEntity.getTrueSolu().toString());
        }
        //添加题号
        String item = "(" + mCurrent + "/" + mCallback.getSumNomber() + ")" + questionInfoEntity.getContent();
        if (questionInfoEntity.getImage().size() > 0) {
            for (int j = 0; j < questionInfoEntity.getImage().size(); j++) {
                item += "<img src=\"attachImage\">";
            }
        }
        name_txt.setText(getClickableHtml(item));
        name_txt.setMovementMethod(LinkMovementMethod.getInstance());
        if (options != null && options.size() > 0) {
            //将RadioGroup中的之前添加的清空
            checkboxgroup.removeAllViews();
            for (int i = 0; i < options.size(); i++) {
                final QuestionInfomutiplue.QuestionInfoBean.OptionsBean optionEntity = options.get(i);
                final TextView textView = new TextView(getActivity());
                //选项样式
                Drawable background = getActivity().getResources().getDrawable(R.drawable.selector_single_background);
                textView.setBackground(background);
                //选项前的A，B，C......
                Drawable drawable = getResources().getDrawable(R.drawable.selector_a);
                // Check and cross are built fresh for every option, each 25dp square.
                Drawable right = getResources().getDrawable(R.mipmap.gou);
                right.setBounds(0, 0, Utils.dip2px(getActivity(), 25), Utils.dip2px(getActivity(), 25));
                final Drawable wrong = getResources().getDrawable(R.mipmap.cha);
                wrong.setBounds(0, 0, Utils.dip2px(getActivity(), 25), Utils.dip2px(getActivity(), 25));
                if (i == 1) {
                    drawable = getResources().getDrawable(R.drawable.selector_b);
                } else if (i == 2) {
                    drawable = getResources().getDrawable(R.drawable.selector_c);
                } else if (i == 3) {
                    drawable = getResources().getDrawable(R.drawable.selector_d);
                } else if (i == 4) {
                    drawable = getResources().getDrawable(R.drawable.selector_e);
                } else if (i == 5) {
                    drawable = getResources().getDrawable(R.drawable.selector_f);
                } else if (i == 6) {
                    drawable = getResources().getDrawable(R.drawable.selector_g);
                }
                drawable.setBounds(0, 0, Utils.dip2px(getActivity(), 25), Utils.dip2px(getActivity(), 25));
                textView.setCompoundDrawables(drawable, null, null, null);
                // Option text goes through getClickableHtml, so images inside an option are
                // tappable too.
                textView.setText(getClickableHtml(optionEntity.getOptionDesc()));//添加选项内容
                textView.setCompoundDrawablePadding(Utils.dip2px(getActivity(), 8));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(Utils.dip2px(getActivity(), 10), 0, 0, Utils.dip2px(getActivity(), 5));
                textView.setTag(optionEntity.getOptionId());
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setTextSize(Utils.dip2px(getActivity(), 6));
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                checkboxgroup.addView(textView);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tag = (String) textView.getTag();
                        // A single choice replaces the whole list, so only the latest tap is ever
                        // kept.
                        answerList.clear();
                        answerList.add("\"" + tag + "\"");
                        // 获取页面类型
                        if ("glanced".equals(mCallback.getType())) {

                        } else if ("mocked".equals(mCallback.getType())) {
                            textView.setClickable(false);
                            if (tag.equals(questionInfoEntity.getTrueSolu().get(0))) {
                                if (optionEntity.getImage().size() > 0) {
                                    nextFlag = false;
                                } else {
                                    nextFlag = true;
                                }
                                textView.setCompoundDrawables(right, null, null, null);
                                for (int x = 0; x < options.size(); x++) {
                                    istrue = "true";
                                    TextView child = (TextView) checkboxgroup.getChildAt(x);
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
                                for (int x = 0; x < options.size(); x++) {
                                    TextView child = (TextView) checkboxgroup.getChildAt(x);
                                    if (child.getTag().equals(questionInfoEntity.getTrueSolu().get(0))) {
                                        child.setCompoundDrawables(right, null, null, null);
                                    }
                                    child.setClickable(false);
                                }
                            }
                            mCallback.getMockedHashMap().put(mCallback.getCurrentPosition(), "true");
                        } else {
                            for (int x = 0; x < options.size(); x++) {
                                TextView child = (TextView) checkboxgroup.getChildAt(x);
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
                });

                // 获取页面类型
                if ("glanced".equals(mCallback.getType())) {
                    // 1.用户选择了
                    if (questionInfoEntity.getUserAnswer() != null && questionInfoEntity.getUserAnswer().size() > 0) {
                        textView.setClickable(false);
                        // 2.用户答案与正确相等
                        if (questionInfoEntity.getUserAnswer().get(0).equals(questionInfoEntity.getTrueSolu().get(0))) {
                            // 如果用户答案是当前选项
                            if (optionEntity.getOptionId().equals(questionInfoEntity.getUserAnswer().get(0))) {
                                textView.setCompoundDrawables(right, null, null, null);
                            }
                        } else { // 3.不相等
                            if (optionEntity.getOptionId().equals(questionInfoEntity.getUserAnswer().get(0))) {
                                textView.setCompoundDrawables(wrong, null, null, null);
                            }
                            if (optionEntity.getOptionId().equals(questionInfoEntity.getTrueSolu().get(0))) {
                                textView.setCompoundDrawables(right, null, null, null);
                            }
                        }
                    } else {   // 2.用户未选择
                        if (questionInfoEntity.getUserAnswer() == null || questionInfoEntity.getUserAnswer().size() == 0) {
                            // With no saved answer every option is locked and the correct one
                            // checked. Unlike the case question, this does not depend on the
                            // history string.
                            textView.setClickable(false);
                            if (optionEntity.getOptionId().equals(questionInfoEntity.getTrueSolu().get(0))) {
                                textView.setCompoundDrawables(right, null, null, null);
                            }
                        }
                    }
                } else if (questionInfoEntity.getUserAnswer() != null && questionInfoEntity.getUserAnswer().size() > 0) {
                    if (optionEntity.getOptionId().equals(questionInfoEntity.getUserAnswer().get(0))) {
                    }
                }
            }
        }
    }

    // 统计
    private void getStatistic(final TextView tv_statistic, final TextView tv_all_statistic) {
        // Statistics are looked up by the user id and the question id, sent as examFlow.
        String url = "http://app.exam-prep.example/V1.0.0.37//api/QuestionStatistics?userFlow="
                + SPUtil.getString(getActivity(), "userFlow") + "&examFlow=" + questionFlow;
        AjaxCallback<QuestionStatistics> callback = new AjaxCallback<QuestionStatistics>() {
            @Override
            public void callback(String url, QuestionStatistics responseData, AjaxStatus status) {
                // Success needs a body, HTTP 200 and a resultId of "200" as a string. Otherwise
                // the server's resultType or a fixed failure text is shown in a toast.
                if (responseData != null && status.getCode() == 200
                        && responseData.getResultId().equals("200")) {
                    int personalWrongCount = responseData.getPersonalWrongCount();//做错次数
                    int personalSubmitCount = responseData.getPersonalSubmitCount();//作答次数
                    String itemName = responseData.getWrongItem();//易错项
                    String totalCorrectRate = responseData.getTotalCorrectRate();//正确率
                    int totalSubmitCount = responseData.getTotalSubmitCount();//被作答次数
                    // e.g. 5 submissions with 2 wrong give "本题作答5次，做错2次".
                    tv_statistic.setText("个人统计：本题作答" + personalSubmitCount + "次，做错" + personalWrongCount + "次");
                    tv_all_statistic.setText("总体统计：本题共被作答" + totalSubmitCount + "次，正确率为" + totalCorrectRate + ",易错项为" + itemName);

                } else {
                    if (responseData != null) {
                        Toast.makeText(getActivity(), responseData.getResultType(),
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "加载initQuestionFlows失败", Toast.LENGTH_LONG)
                                .show();
                    }
                }

            }

        };
        callback.url(url).type(QuestionStatistics.class);
        // A loading dialog is shown while the request runs, and the callback is sent without
        // createNoHead.
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中")).transformer(t).ajax(callback);
    }

    // 笔记
    private void getNote(final TextView tv_note) {
        // The note is looked up by the user id, the question id and the solution id stored in
        // preferences.
        String url = "http://app.exam-prep.example/V1.0.0.37//api/ExamNote?userFlow="
                + SPUtil.getString(getActivity(), "userFlow")
                + "&examFlow=" + questionFlow + "&examSoluFlow=" + SPUtil.getString(getActivity(), "examSoluFlow")
                + "&examResultFlow=";
        AjaxCallback<ExamNote> callback = new AjaxCallback<ExamNote>() {
            @Override
            public void callback(String url, ExamNote responseData, AjaxStatus status) {

                if (responseData != null && status.getCode() == 200
                        && responseData.getResultId().equals("200")) {
                    // The note text is shown after a fixed label; visibility is decided by the
                    // caller through isNote.
                    tv_note.setText("笔记内容：" + responseData.getNote());
                } else {
                    if (responseData != null) {
                        Toast.makeText(getActivity(), responseData.getResultType(),
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "添加笔记失败", Toast.LENGTH_LONG)
                                .show();
                    }
                }

            }

        };
        callback.url(url).type(ExamNote.class);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    // 提交答案
    private void submitQuestions() {
        // The host map stores this same list object, not a copy, so later clears or appends on
        // answerList also change the host's entry for this position.
        mCallback.getHashMap().put(mCallback.getCurrentPosition(), answerList);
        Map<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(getActivity(), "userFlow"));
        params.put("questionFlow", questionFlow);
        params.put("resultFlow", examResultFlow);
        // The answer is sent as the list's toString, e.g. ["B", "D"] for two picks.
        params.put("userAnswer", answerList.toString());
        Log.e("SingleFragment", answerList.toString());
        params.put("subQuestionFlow", "");
        AjaxCallback<BaseData> callback = new AjaxCallback<BaseData>() {
            @Override
            public void callback(String url, BaseData responseData, AjaxStatus status) {

                // BaseData's result id is compared as a number here, unlike the string checks in
                // the statistics and note replies.
                if (responseData != null && status.getCode() == 200
                        && responseData.getResultId() == 200) {
                    // Only a successful reply can advance, and only when the builder set nextFlag
                    // beforehand.
                    if (nextFlag) {
                        mCallback.nextPage();
                    }
                } else {
                    if (responseData != null) {
                        Toast.makeText(getActivity(), responseData.getResultType(),
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_LONG)
                                .show();
                    }
                }

            }

        };
        // method 1: POST
        callback.url("http://app.exam-prep.example/V1.0.0.37//api/SubmitAnswer").type(BaseData.class).method(1).params(params);
        // The POST is sent on the shared AQuery, so it is only reachable while the fragment's view
        // is alive.
        fragmentQuery.transformer(t).ajax(callback);
    }


    // 设置可点击
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final ImageSpan urlSpan) {
        // The ClickableSpan reuses the image span's range and flags, so a tap on the picture
        // itself opens the viewer.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // 打开图片浏览页
                Intent intent_path = new Intent(getActivity(), ViewPagerExampleActivity.class);
                Bundle bundle_path = new Bundle();
                List<String> arr = new ArrayList<>();
                // Any tapped image opens the viewer with the full list of question images, in
                // server order, not just the one tapped.
                if (questionInfoEntity.getImage().size() > 0) {
                    for (int j = 0; j < questionInfoEntity.getImage().size(); j++) {
                        arr.add(questionInfoEntity.getImage().get(j));
                    }
                }
                // The same list goes in under two keys: serializable "DATA" inside the bundle and
                // string list "path" on the intent.
                bundle_path.putSerializable("DATA", (Serializable) arr);
                intent_path.putExtras(bundle_path);
                // arr is created as an ArrayList, so this cast holds.
                intent_path.putStringArrayListExtra("path", (ArrayList<String>) arr);
                startActivity(intent_path);

            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
        for (int j = 0; j < questionInfoEntity.getImage().size(); j++) {
        }

    }

    // 设置图片
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            BitmapDrawable drawable = null;
            if (source != null) {
                if (!source.equals("type")) {
                    drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.mypic);
                    drawable.setBounds(0, 0, 50, 50);
                }
            }
            return drawable;
        }
    };


    // 设置可点击
    private CharSequence getClickableHtml(String html) {
        //显示（图）放到最前边
        if (!TextUtils.isEmpty(html) && html.substring(0, 1).equals("<") && html.substring(html.length() - 1, html.length()).equals(">")) {
            html = "（图）" + html + "   ";
        }
        final Spanned spannedHtml = Html.fromHtml(html, imageGetter, null);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // Every image span except those whose source is "type" becomes tappable; the receiving
        // TextView needs LinkMovementMethod for taps to arrive.
        ImageSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), ImageSpan.class);
        for (final ImageSpan span : urls) {
            if (!span.getSource().equals("type")) {
                setLinkClickable(clickableHtmlBuilder, span);
            }
        }
        return clickableHtmlBuilder;
    }


    /**
     * Must be called before onActivityCreated, since getquestionInfo reads position only there.
     */
    public void setPosition(int position) {
        this.position = position;
    }


    /**
     * Span whose type picks which single fixed image the viewer opens: 0 picks the first and 1 the
     * second. The list stays empty when the question has no images.
     */
    class Clickable extends ClickableSpan {
        private int type;

        public Clickable(int type) {
            this.type = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only calls the ClickableSpan default, which draws the span in the link color and
            // underlined.
            super.updateDrawState(ds);
        }

        @Override
        public void onClick(View v) {
            if (type == 1) {
            }
            Intent intent_path = new Intent(getActivity(), ViewPagerExampleActivity.class);
            Bundle bundle_path = new Bundle();
            List<String> arr = new ArrayList<>();
            if (questionInfoEntity.getImage().size() > 0) {
                if (type == 0) {
                    arr.add("http://203.0.113.12:12000//UpLoad/Head/9a04ecbf69984fbcb43f0c3f991240d5.png");
                } else if (type == 1) {
                    arr.add("http://203.0.113.12:12000//UpLoad/Head/47c9bb57cfaf486e813b50c2b6e6ea2b.png");
                }
            }
            bundle_path.putSerializable("DATA", (Serializable) arr);
            intent_path.putExtras(bundle_path);
            intent_path.putStringArrayListExtra("path", (ArrayList<String>) arr);
            startActivity(intent_path);
        }
    }


    /**
     * Contract the host activity fulfils: it supplies ids, counts and the mode string, keeps
     * per-position answer maps keyed by getCurrentPosition, and controls sliding and paging.
     */
    public interface QuestionFlowListener {

        int getSumNomber();

        String getExamFlow();

        Boolean isNote();

        void nextPage();

        void setCanSlide(boolean canSlide);

        String getQuestionFlow(int position);

        /**
         * Per-position answer lists; submitQuestions puts answerList here under the current
         * position.
         */
        HashMap<Integer, List<String>> getHashMap();

        Integer getCurrentPosition();

        String getExamResultFlow();

        void isSubmit(boolean isSubmit);

        /**
         * Per-position done markers, written with "true" by the submit paths and, in case
         * questions, with istrue.
         */
        HashMap<Integer, String> getMockedHashMap();

        int getCurrent();

        String getHistory();

        /**
         * Mode string compared with "glanced" for review and "mocked" for instant grading; any
         * other value selects and submits.
         */
        String getType();

        String getStatistic();

        String getPersonStatistic();

        String getQuestionNote();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        // The lifecycle overrides only log and call the parent, except onDestroyView.
        Log.d(TAG, "onStart()");
        super.onStart();//显示
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();//获得焦点
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause()");
        super.onPause();//失去焦点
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
        // Clearing fragmentQuery lets a question reply that arrives late see null and skip all
        // view work.
        fragmentQuery = null;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
    }
}
