/*
 * Shows the result of one finished exam, identified by the resultFlow intent extra, and offers
 * wrong-answer review, full review, favouriting, retaking and screenshot sharing. onCreate reads
 * the favourite state from the intent, and endExam fills the summary text straight from extras.
 * Two requests then run in a chain: initQuestionFlows loads the paper's question ids into
 * mQuestionFlows and only on success calls examSubmitList, whose correct, wrong and unanswered
 * lists fill the answer-sheet grid. Retaking first asks whether the subject is purchased; if not,
 * examLimit checks the remaining attempts before starting StartExamActivity and finishing this
 * screen. Every success callback compares the returned uuid with the stored "uuuid" value and
 * calls exit() when they differ.
 */
package com.dorvonor.nj.iyikao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dorvonor.nj.iyikao.adapter.ExamResultAnswerAdpter;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.ExamSubmitList;
import com.dorvonor.nj.iyikao.bean.IsSubjectPurchased;
import com.dorvonor.nj.iyikao.bean.QuestionflowList;
import com.dorvonor.nj.iyikao.bean.ReStartExamlimit;
import com.dorvonor.nj.iyikao.bean.SetFavourExamSolu;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.ShotUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.dorvonor.nj.iyikao.widget.SpacesItemDecoration;

import java.util.HashMap;
import java.util.List;

public class ExamResultActivity extends BaseChildActivity {


    private TextView mTv_exam_result_subject;
    private TextView mTv_exam_right;
    private TextView mTv_exam_right_rate;
    private TextView mTv_exam_wrong;
    private TextView mTv_exam_noanswer;
    private TextView mTv_exam_result_score;
    private TextView mTv_exam_result_time;
    private RecyclerView mRv_exam_result_answer;
    /**
     * Ordered question ids of the paper, set by initQuestionFlows before examSubmitList is
     * started, and handed to the answer-sheet adapter.
     */
    private List<String> mQuestionFlows;
    /**
     * Wrong-answer ids from ExamSubmitList; it stays null until that request succeeds, which is
     * why the wrong-analysis click checks for null as well as for an empty list.
     */
    private List<String> mWrong;
    private LinearLayout mLl_exam_wrong;
    private LinearLayout mLl_exam_all;
    private LinearLayout mLl_examf_collect;
    private LinearLayout mLl_exam_aggain;
    /**
     * Exam result id taken from the "resultFlow" extra; isExamLimit reads it from here, while the
     * other requests read the extra again directly.
     */
    private String mResultFlow;
    private AQuery fragmentQuery;
    /**
     * Local copy of the favourite state; the collect click picks "1" or "0" from it and then flips
     * it.
     */
    private boolean isColect = false;
    /**
     * True when the intent sets "isNoCanRestart"; it blocks both favouriting and retaking, and
     * examType "9" blocks them the same way.
     */
    private boolean isNoCanRestart;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentQuery = new AQuery(ExamResultActivity.this);
        setContentView(R.layout.activity_exam_result);
        // Must follow setContentView so the bound icon and label exist before the favourite state
        // is shown below.
        ButterKnife.bind(this);
        mResultFlow = getIntent().getStringExtra("resultFlow");
        isNoCanRestart = getIntent().getBooleanExtra("isNoCanRestart", false);
        String isFavour = getIntent().getStringExtra("isFavour");
        // Only the exact string "1" counts as favourited; a missing extra or any other value shows
        // the add-favourite icon and label.
        if (isFavour != null && isFavour.equals("1")) {
            isColect = true;
            mIvExamResultCollect.setImageResource(R.mipmap.collect);
            mTvExamResultCollect.setText("取消收藏");
        } else {
            isColect = false;
            mIvExamResultCollect.setImageResource(R.mipmap.collect1);
            mTvExamResultCollect.setText("添加收藏");
        }
        // initData must run before initEvent, because initEvent attaches listeners to the layouts
        // that initData finds with findViewById.
        initData();
        initEvent();
        mCommonTitle.setText("考试结果");
        mIvShare.setVisibility(View.VISIBLE);
    }

    private void initEvent() {
        mLl_exam_wrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before examSubmitList succeeds mWrong is null, so a tap during loading also
                // shows the no-wrong-questions toast instead of opening the analysis.
                if (mWrong != null && mWrong.size() > 0) {
                    Intent intent = new Intent(ExamResultActivity.this, ExamErrorResultAnalyseActivity.class);
                    intent.putExtra("type", "glanced");
                    intent.putExtra("resultFlow", getIntent().getStringExtra("resultFlow"));
                    startActivity(intent);
                } else {
                    Toast.makeText(ExamResultActivity.this, "您没有错题", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mLl_exam_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExamResultActivity.this, ExamAllQuestionResultAnalyseActivity.class);
                intent.putExtra("type", "glanced");
                intent.putExtra("resultFlow", getIntent().getStringExtra("resultFlow"));
                startActivity(intent);
            }
        });
        if (isColect) {
            mIvExamResultCollect.setImageResource(R.mipmap.collect);
            mTvExamResultCollect.setText("取消收藏");
        } else {
            mIvExamResultCollect.setImageResource(R.mipmap.collect1);
            mTvExamResultCollect.setText("添加收藏");
        }

        mLl_examf_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hospital-issued paper is detected either by the isNoCanRestart extra or by
                // examType "9"; both checks show a toast and return before any request is sent.
                if (isNoCanRestart) {
                    Toast.makeText(ExamResultActivity.this, "医院出卷不允许收藏", Toast.LENGTH_SHORT).show();
                    return;
                }
                String examType = getIntent().getStringExtra("examType");
                if (examType != null && examType.equals("9")) {
                    Toast.makeText(ExamResultActivity.this, "医院出卷不允许收藏", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request carries the target state, "1" to add and "0" to remove. isColect is
                // flipped right away, while the icon and label change only in the addCollect
                // callback after resultId "200".
                if (!isColect) {
                    addCollect("1");
                } else {
                    addCollect("0");
                }
                isColect = !isColect;
            }
        });

        mLl_exam_aggain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNoCanRestart) {
                    Toast.makeText(ExamResultActivity.this, "医院出卷不允许重新考试", Toast.LENGTH_SHORT).show();
                    return;
                }
                String examType = getIntent().getStringExtra("examType");
                if (examType != null && examType.equals("9")) {
                    Toast.makeText(ExamResultActivity.this, "医院出卷不允许重新考试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The retake flow always goes through isExamLimit first, and the exam starts only
                // from its callback, from examLimit, or from the limit dialog.
                isExamLimit();
            }
        });
    }

    /**
     * 是否付费
     */
    private void isExamLimit() {

        // GET purchase check with type=1 and this result id; the callback is passed through
        // app.createNoHead before the request is sent.
        String url = "http://app.examapp.example/V1.0.0.37//api/IsSubjectPurchased?userFlow=" + SPUtil.getString(ExamResultActivity.this, "userFlow") + "&type=1&examResultFlow=" + mResultFlow;
        AjaxCallback<IsSubjectPurchased> callback = new AjaxCallback<IsSubjectPurchased>() {
            @Override
            public void callback(String url, IsSubjectPurchased responseData, AjaxStatus status) {
                // Success needs a parsed body, HTTP 200 and resultId "200". A body with any other
                // result shows its resultType text, and no body shows a generic failure toast.
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    String uuid = responseData.getUuid();
                    // When the uuid differs from the stored "uuuid", exit() is called and handling
                    // still continues with the purchase branch below.
                    if (uuid != null && !uuid.equals(SPUtil.getString(ExamResultActivity.this, "uuuid"))) {
                        exit();
                    }
                    // A purchased subject restarts at once with isRestartExam true and the same
                    // resultFlow, and this screen finishes so Back does not return to it. An
                    // unpurchased subject goes to the attempt-limit check.
                    if (responseData.getIsSubjectPurchased().equals("1")) {//已购
                        Intent intent = new Intent(ExamResultActivity.this, StartExamActivity.class);
                        intent.putExtra("isRestartExam",true);
                        intent.putExtra("type", "type");
                        intent.putExtra("resultFlow", getIntent().getStringExtra("resultFlow"));//resultFlow 试卷考试编码
                        startActivity(intent);
                        ExamResultActivity.this.finish();
                    } else {//未购
                        examLimit();
                    }
                } else if (responseData != null) {
                    Toast.makeText(ExamResultActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ExamResultActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };

        callback.url(url).type(IsSubjectPurchased.class);
        fragmentQuery.progress(Utils.createMyDialog(ExamResultActivity.this, "加载中..."))
                .transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Reached only for unpurchased subjects; asks the server whether this user may take another
     * attempt at this result's paper.
     */
    private void examLimit() {
        String url = "http://app.examapp.example/V1.0.0.37//api/ReStartExamlimit?userFlow=" + SPUtil.getString(ExamResultActivity.this, "userFlow") + "&resultFlow=" + getIntent().getStringExtra("resultFlow");
        AjaxCallback<ReStartExamlimit> callback = new AjaxCallback<ReStartExamlimit>() {
            @Override
            public void callback(String url, ReStartExamlimit responseData, AjaxStatus status) {

                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    String uuid = responseData.getUuid();
                    if (uuid != null && !uuid.equals(SPUtil.getString(ExamResultActivity.this, "uuuid"))) {
                        exit();
                    }
                    String examCountTip = responseData.getExamCountTip();
                    String operateType = responseData.getCanContinueExam();
                    String remainExamCount = responseData.getRemainExamCount();
                    String totalExamCount = responseData.getTotalExamCount();
                    // canContinueExam "1" allows a retake. remainExamCount and totalExamCount are
                    // compared as strings: remaining "3" of total "3" first shows a confirmation
                    // dialog with examCountTip, while remaining "2" of "3" starts the exam
                    // directly.
                    if (responseData.getCanContinueExam().equals("1")) {//允许考试
                        if (remainExamCount.equals(totalExamCount)) {//考试限制
                            showExamLimitDialog(examCountTip);
                            return;
                        }
                        Intent intent = new Intent(ExamResultActivity.this, StartExamActivity.class);
                        intent.putExtra("isRestartExam",true);
                        intent.putExtra("type", "type");
                        intent.putExtra("resultFlow", getIntent().getStringExtra("resultFlow"));
                        startActivity(intent);
                        ExamResultActivity.this.finish();
                    } else {
                        //禁止考试
                        showNoExamDialog(operateType);
                    }
                } else if (responseData != null) {
                    Toast.makeText(ExamResultActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ExamResultActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };


        callback.url(url).type(ReStartExamlimit.class);
        fragmentQuery.progress(Utils.createMyDialog(ExamResultActivity.this, "加载中..."))
                .transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Shows a cancelable notice that no exam attempts remain; nothing else happens after it is
     * dismissed.
     */
    private void showNoExamDialog(String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您已没有考试机会");
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 考试限制
     */
    private void showExamLimitDialog(String examCountTip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否确认考试");
        builder.setMessage(examCountTip);
        // The dialog cannot be cancelled, so the user must choose. Confirm starts the retake the
        // same way as the direct path, and Cancel only dismisses the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ExamResultActivity.this, StartExamActivity.class);
                intent.putExtra("isRestartExam",true);
                intent.putExtra("type", "type");
                intent.putExtra("resultFlow", getIntent().getStringExtra("resultFlow"));
                startActivity(intent);
                ExamResultActivity.this.finish();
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
     * Posts the requested favourite state for this result as form parameters (method 1, a POST in
     * AQuery). It updates the icon, label and toast only when resultId is "200", and it does not
     * check the HTTP status.
     */
    private void addCollect(final String collect) {

        AjaxCallback<SetFavourExamSolu> callback = new AjaxCallback<SetFavourExamSolu>() {
            @Override
            public void callback(String url, SetFavourExamSolu responseData, AjaxStatus status) {
                if (responseData != null) {
                    if (responseData.getResultId().equals("200")) {
                        String uuid = responseData.getUuid();
                        if (uuid != null && !uuid.equals(SPUtil.getString(ExamResultActivity.this, "uuuid"))) {
                            exit();
                        }
                        // collect is the state that was requested, so "1" switches to the
                        // favourited icon and the cancel label, and "0" switches back.
                        if (collect.equals("1")) {

                            mIvExamResultCollect.setImageResource(R.mipmap.collect);
                            mTvExamResultCollect.setText("取消收藏");
                            Toast.makeText(ExamResultActivity.this, "添加收藏成功", Toast.LENGTH_SHORT).show();

                        } else {
                            mIvExamResultCollect.setImageResource(R.mipmap.collect1);
                            mTvExamResultCollect.setText("添加收藏");
                            Toast.makeText(ExamResultActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ExamResultActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ExamResultActivity.this, "添加收藏失败", Toast.LENGTH_LONG).show();
                }

            }
        };

        HashMap<String, Object> hashmap = new HashMap<>();
        hashmap.put("userFlow", SPUtil.getString(ExamResultActivity.this, "userFlow"));
        hashmap.put("examResultFlow", getIntent().getStringExtra("resultFlow"));
        hashmap.put("isFavour", collect);
        callback.url("http://app.examapp.example/V1.0.0.37//api/SetFavourExamSolu").type(SetFavourExamSolu.class).method(1).params(hashmap);
        fragmentQuery.progress(Utils.createMyDialog(ExamResultActivity.this, "加载中"))
                .transformer(t).ajax(callback);
    }

    /**
     * Finds the views that ButterKnife does not bind, fills the static summary, and then starts
     * the request chain.
     */
    private void initData() {

        mLl_exam_wrong = (LinearLayout) findViewById(R.id.ll_exam_result_wrong_analyse);
        mLl_examf_collect = (LinearLayout) findViewById(R.id.ll_exam_result_collect);
        mLl_exam_all = (LinearLayout) findViewById(R.id.ll_exam_result_all_analyse);
        mLl_exam_aggain = (LinearLayout) findViewById(R.id.ll_exam_result_again_exam);

        mRv_exam_result_answer = (RecyclerView) findViewById(R.id.rv_exam_result_answer);

        mTv_exam_result_subject = (TextView) findViewById(R.id.tv_exam_result_subject);
        mTv_exam_right = (TextView) findViewById(R.id.tv_exam_right);
        mTv_exam_right_rate = (TextView) findViewById(R.id.tv_exam_right_rate);
        mTv_exam_wrong = (TextView) findViewById(R.id.tv_exam_wrong);
        mTv_exam_noanswer = (TextView) findViewById(R.id.tv_exam_noanswer);
        mTv_exam_result_score = (TextView) findViewById(R.id.tv_exam_result_score);
        mTv_exam_result_time = (TextView) findViewById(R.id.tv_exam_result_time);
        // endExam reads only intent extras, so the summary is shown before the network chain that
        // fills the answer sheet.
        endExam();
        initQuestionFlows();
    }

    /**
     * 拿到试卷所有的试题id
     */
    private void initQuestionFlows() {

        AjaxCallback<QuestionflowList> callback = new AjaxCallback<QuestionflowList>() {
            @Override
            public void callback(String url, QuestionflowList responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    String uuid = responseData.getUuid();
                    if (uuid != null && !uuid.equals(SPUtil.getString(ExamResultActivity.this, "uuuid"))) {
                        exit();
                    }
                    // examSubmitList is started only here, after mQuestionFlows is set, so the
                    // adapter gets the question ids. If either request fails, the grid gets no
                    // adapter and stays empty.
                    mQuestionFlows = responseData.getQuestionFlows();
                    examSubmitList();
                } else if (responseData != null) {
                    Toast.makeText(ExamResultActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ExamResultActivity.this, "加载initQuestionFlows失败", Toast.LENGTH_LONG).show();
                }
            }
        };

        HashMap<String, Object> hashmap = new HashMap<>();
        hashmap.put("userFlow", SPUtil.getString(ExamResultActivity.this, "userFlow"));
        hashmap.put("subjectFlow", SPUtil.getString(ExamResultActivity.this, "subjectFlow"));
        // Fixed request values are examType 3 and examWrong and examFavour "0"; the user, subject
        // and isPayMember values come from SPUtil storage.
        hashmap.put("examType", 3);
        hashmap.put("examResultFlow", getIntent().getStringExtra("resultFlow"));
        hashmap.put("examWrong", "0");
        hashmap.put("examFavour", "0");
        hashmap.put("isPayMember", SPUtil.getString(ExamResultActivity.this, "isPayMember"));

        callback.url("http://app.examapp.example/V1.0.0.37//api/SyncQuestion").type(QuestionflowList.class).method(1).params(hashmap);
        fragmentQuery.progress(Utils.createMyDialog(ExamResultActivity.this, "加载中"))
                .transformer(t).ajax(callback);

    }

    private void examSubmitList() {
        String url = "http://app.examapp.example/V1.0.0.37//api/ExamSubmitList?examResultFlow=" + getIntent().getStringExtra("resultFlow");
        AjaxCallback<ExamSubmitList> callback = new AjaxCallback<ExamSubmitList>() {
            @Override
            public void callback(String url, ExamSubmitList responseData, AjaxStatus status) {
                if (responseData != null) {
                    if (responseData.getResultId().equals("200")) {
                        String uuid = responseData.getUuid();
                        if (uuid != null && !uuid.equals(SPUtil.getString(ExamResultActivity.this, "uuuid"))) {
                            exit();
                        }
                        List<String> correct = responseData.getCorrect();
                        // The correct ids are also stored under the key "correct" through SPUtil.
                        SPUtil.put(ExamResultActivity.this, "correct", correct);
                        List<String> noAnswer = responseData.getNoAnswer();
                        mWrong = responseData.getWrong();
                        // The counts are list sizes: 40 correct, 5 wrong and 5 unanswered give
                        // labels ending in 40, 5 and 5. The rate and score labels come from intent
                        // extras instead.
                        mTv_exam_right.setText("答对题数" + correct.size());
                        mTv_exam_noanswer.setText("未答题数" + noAnswer.size());
                        mTv_exam_wrong.setText("答错题数" + mWrong.size());
                        showAnswerSheet(correct, noAnswer, mWrong, mQuestionFlows);
                    } else {
                        Toast.makeText(ExamResultActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ExamResultActivity.this, "加载失败", Toast.LENGTH_LONG).show();
                }
            }
        };

        callback.url(url).type(ExamSubmitList.class);
        fragmentQuery.progress(Utils.createMyDialog(ExamResultActivity.this, "加载中..."))
                .transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * The adapter receives the three outcome lists along with the full id list, laid out in a
     * six-column grid.
     */
    private void showAnswerSheet(List<String> correct, List<String> noAnswer, List<String> wrong, List<String> questionFlows) {

        mRv_exam_result_answer.setAdapter(new ExamResultAnswerAdpter(ExamResultActivity.this, correct, noAnswer, wrong, questionFlows));
        mRv_exam_result_answer.setLayoutManager(new GridLayoutManager(this, 6));
        mRv_exam_result_answer.addItemDecoration(new SpacesItemDecoration(5));
    }


    /**
     * The values are used as given. A missing score or correctRate extra is joined into its label
     * by string concatenation and therefore shows as "null".
     */
    private void endExam() {

        Intent intent = getIntent();
        String endTime = intent.getStringExtra("endTime");
        String correctRate = intent.getStringExtra("correctRate");
        String examName = intent.getStringExtra("examName");
        String score = intent.getStringExtra("score");
        mTv_exam_result_score.setText(score + "分");
        mTv_exam_result_time.setText(endTime);
        mTv_exam_result_subject.setText(examName);
        mTv_exam_right_rate.setText("正确率为" + correctRate);
    }


    /**
     * Bound through ExamResultActivity$$ViewBinder; these fields are null until ButterKnife.bind
     * runs in onCreate.
     */
    @Bind(R.id.iv_exam_result_collect)
    ImageView mIvExamResultCollect;
    @Bind(R.id.tv_exam_result_collect)
    TextView mTvExamResultCollect;
    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.iv_share)
    ImageView mIvShare;


    /**
     * 分享
     */
    @OnClick(R.id.iv_share)
    public void onClick() {
        // The share icon stays non-clickable while the screenshot is built and the share UI opens,
        // and onResume makes it clickable again.
        mIvShare.setClickable(false);
        Bitmap bitmap = ShotUtil.takeScreenShot(this);//获取activity内的截图
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.bottom_ewm);
        // Joins the screen capture with the bottom_ewm image and writes the result to a fixed file
        // in the external storage root, which showShare then attaches by the same path.
        Bitmap bitmap1 = ShotUtil.mergeBitmap(bitmap, bmp);
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        ShotUtil.savePic(bitmap1, sdPath + "/xxx.png");
        showShare();
    }

    /**
     * 显示分享区域的窗口
     */
    private void showShare() {
        // Must run after savePic has written the file, because the image is shared by path rather
        // than as a bitmap.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        oks.setImagePath(sdPath + "/xxx.png");
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes sharing available again when the user comes back, for example after the share UI
        // closes.
        mIvShare.setClickable(true);
    }
}
