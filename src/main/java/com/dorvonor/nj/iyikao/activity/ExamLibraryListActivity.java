/*
 * Shows the exam solution lists for a specialty and controls entry into an exam. onCreate binds
 * views, sets the title from stored preferences and calls initData, which fetches the category
 * lists and fills one or two two-column grids depending on which category letters the server
 * returns. Tapping an item either starts the exam at once, when the launching intent sets
 * isLimite, or calls examLimit. The server reply to examLimit chooses between a confirm dialog
 * that starts the exam and a dialog offering to claim or exchange chances. The tapped item's name
 * and flow are saved to preferences on every tap.
 */
package com.dorvonor.nj.iyikao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.adapter.ExamLibraryBAdapter;
import com.dorvonor.nj.iyikao.adapter.ExamLibraryKAdapter;
import com.dorvonor.nj.iyikao.adapter.ExamLibraryWAdapter;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.ExamLibraryList;
import com.dorvonor.nj.iyikao.bean.ExamSoluTypeListTest;
import com.dorvonor.nj.iyikao.bean.StartExamlimit;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

import java.util.List;

/**
 * 题库
 */

public class ExamLibraryListActivity extends BaseChildActivity {

    /**
     * This one AQuery instance serves both requests. It is created in onCreate before initData
     * runs, so it is non-null whenever a request or click handler uses it.
     */
    private AQuery fragmentQuery;

    private List<ExamLibraryList.ExamSoluListBean> mLibraries;

    private int[] pics = {R.mipmap.green, R.mipmap.yellow, R.mipmap.red, R.mipmap.blue, R.mipmap.yellow, R.mipmap.green, R.mipmap.blue, R.mipmap.red};
    /**
     * The bound fields are package-private rather than private because the generated binder in
     * this package assigns them directly. They stay null until ButterKnife.bind runs.
     */
    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.rv_exam_library)
    RecyclerView mRvExamLibrary;
    @Bind(R.id.tv_exam_library)
    TextView mTvExamLibrary;
    @Bind(R.id.rv_exam_library1)
    RecyclerView mRvExamLibrary1;
    @Bind(R.id.tv_exam_library1)
    TextView mTvExamLibrary1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before bind, since the binder looks up each id in it and a
        // missing required view makes binding fail.
        setContentView(R.layout.activity_examlibray_list);
        ButterKnife.bind(this);

        String title = SPUtil.getString(this, "ExamLibraryListTitle");

        // The title is read from the preference stored under ExamLibraryListTitle, not from the
        // intent, and mCommonTitle is only usable here because bind has already run.
        mCommonTitle.setText(title);
        fragmentQuery = new AQuery(this);

        // fragmentQuery must exist before this call, because initData issues its request through
        // it.
        initData();
    }

    private void initData() {
        SPUtil.getString(this, "subjectFlow");
        // specialtyFlow comes from the launching intent and is read again for every
        // StartExamActivity intent built below.
        String specialtyFlow = getIntent().getStringExtra("specialtyFlow");

        String url = "http://app.exam-service.example/V1.0.0.37//api/ExamSoluTypeList?libraryFlow=1&specialtyFlow=" + specialtyFlow + "&userFlow=" + SPUtil.getString(this, "userFlow") + "&examType=7&isPayMember=0";

        // This runs after the request completes; responseData is the body parsed into
        // ExamSoluTypeListTest, or null when nothing could be parsed.
        final AjaxCallback<ExamSoluTypeListTest> callback = new AjaxCallback<ExamSoluTypeListTest>() {
            @Override
            public void callback(String url, ExamSoluTypeListTest responseData, AjaxStatus status) {
                // Both an HTTP 200 and a resultId of "200" are required. On any other HTTP status
                // the server's resultType text is shown when a body was parsed, and otherwise a
                // generic failure message.
                if (responseData != null && status.getCode() == 200) {
                    if (responseData.getResultId().equals("200")) {

                        // A returned uuid that differs from the one stored under uuuid triggers
                        // exit(), and a null uuid skips the check. Processing continues after
                        // exit() returns, so the lists below are still filled.
                        if (null != responseData.getUuid()) {

                            if (!responseData.getUuid().equals(SPUtil.getString(ExamLibraryListActivity.this, "uuuid"))) {
                                exit();

                            }

                        }

                        ExamSoluTypeListTest.DicExamSoluBean dicExamSolu = responseData.getDicExamSolu();

                        // rotateStates holds category letters. Each of B, K and W that it contains
                        // gets its own adapter, and letters absent from it leave the matching grid
                        // untouched.
                        List<String> rotateStates = responseData.getRotateStates();

                        // B and W both target mRvExamLibrary, so when both letters are present the
                        // W branch runs later and its adapter replaces the B one.
                        if (rotateStates.contains("B")) {
                            final List<ExamSoluTypeListTest.DicExamSoluBean.BBean> bList = dicExamSolu.getB();
                            final ExamLibraryBAdapter bAdapter = new ExamLibraryBAdapter(ExamLibraryListActivity.this, bList);
                            mRvExamLibrary.setAdapter(bAdapter);
                            mRvExamLibrary.setItemAnimator(new DefaultItemAnimator());
                            // Two columns per row.
                            mRvExamLibrary.setLayoutManager(new GridLayoutManager(ExamLibraryListActivity.this, 2));
                            bAdapter.setOnItemClickListener(new ExamLibraryBAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, final int pos) {
                                    // isLimite on the launching intent skips the server check,
                                    // opens the exam directly and finishes this screen. Otherwise
                                    // examLimit asks the server, and a dialog decides what happens
                                    // next.
                                    if (getIntent().getBooleanExtra("isLimite", false)) {
                                        Intent intent = new Intent(ExamLibraryListActivity.this, StartExamActivity.class);
                                        intent.putExtra("type", "type");
                                        intent.putExtra("specialtyFlow", getIntent().getStringExtra("specialtyFlow"));

                                        startActivity(intent);
                                        finish();

                                    } else {

                                        examLimit();

                                    }

                                    // These writes run synchronously after the branch above, so
                                    // they finish before the new activity is created or the
                                    // asynchronous examLimit reply arrives. pos indexes bList, the
                                    // same list the adapter was built from, and examSoluFlow and
                                    // examflow receive the same value.
                                    SPUtil.put(ExamLibraryListActivity.this, "examSoluName", bList.get(pos).getExamSoluName());
                                    SPUtil.put(ExamLibraryListActivity.this, "examSoluFlow", bList.get(pos).getExamSoluFlow());
                                    SPUtil.put(ExamLibraryListActivity.this, "examflow", bList.get(pos).getExamSoluFlow());


                                }
                            });

                        }
                        if (rotateStates.contains("K")) {
                            final List<ExamSoluTypeListTest.DicExamSoluBean.KBean> kList = dicExamSolu.getK();
                            ExamLibraryKAdapter kAdapter = new ExamLibraryKAdapter(ExamLibraryListActivity.this, kList);
                            mRvExamLibrary1.setAdapter(kAdapter);
                            // Only this branch makes the two labels visible, so without a K
                            // category their visibility is whatever the layout declares.
                            mTvExamLibrary.setVisibility(View.VISIBLE);
                            mTvExamLibrary1.setVisibility(View.VISIBLE);
                            mRvExamLibrary1.setItemAnimator(new DefaultItemAnimator());
                            mRvExamLibrary1.setLayoutManager(new GridLayoutManager(ExamLibraryListActivity.this, 2));

                            // The flow is the same as in the B handler, but the tapped item is
                            // read from kList.
                            kAdapter.setOnItemClickListener(new ExamLibraryKAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, final int pos) {


                                    if (getIntent().getBooleanExtra("isLimite", false)) {

                                        Intent intent = new Intent(ExamLibraryListActivity.this, StartExamActivity.class);
                                        intent.putExtra("type", "type");
                                        intent.putExtra("specialtyFlow", getIntent().getStringExtra("specialtyFlow"));

                                        startActivity(intent);
                                        finish();

                                    } else {

                                        examLimit();

                                    }

                                    SPUtil.put(ExamLibraryListActivity.this, "examSoluName", kList.get(pos).getExamSoluName());
                                    SPUtil.put(ExamLibraryListActivity.this, "examSoluFlow", kList.get(pos).getExamSoluFlow());
                                    SPUtil.put(ExamLibraryListActivity.this, "examflow", kList.get(pos).getExamSoluFlow());


                                }
                            });
                        }
                        if (rotateStates.contains("W")) {
                            final List<ExamSoluTypeListTest.DicExamSoluBean.WBean> wList = dicExamSolu.getW();

                            ExamLibraryWAdapter wAdapter = new ExamLibraryWAdapter(ExamLibraryListActivity.this, wList);
                            mRvExamLibrary.setAdapter(wAdapter);
                            mRvExamLibrary.setItemAnimator(new DefaultItemAnimator());
                            mRvExamLibrary.setLayoutManager(new GridLayoutManager(ExamLibraryListActivity.this, 2));
                            // The flow is the same as in the B handler, but the tapped item is
                            // read from wList.
                            wAdapter.setOnItemClickListener(new ExamLibraryWAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, final int pos) {


                                    if (getIntent().getBooleanExtra("isLimite", false)) {

                                        Intent intent = new Intent(ExamLibraryListActivity.this, StartExamActivity.class);
                                        intent.putExtra("type", "type");
                                        intent.putExtra("specialtyFlow", getIntent().getStringExtra("specialtyFlow"));

                                        startActivity(intent);
                                        finish();

                                    } else {

                                        examLimit();

                                    }

                                    SPUtil.put(ExamLibraryListActivity.this, "examSoluName", wList.get(pos).getExamSoluName());
                                    SPUtil.put(ExamLibraryListActivity.this, "examSoluFlow", wList.get(pos).getExamSoluFlow());
                                    SPUtil.put(ExamLibraryListActivity.this, "examflow", wList.get(pos).getExamSoluFlow());


                                }
                            });
                        }
                    } else {

                        // When resultId is not "200", the server's resultType text is shown and no
                        // list is filled.
                        Toast.makeText(ExamLibraryListActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();

                    }

                } else {
                    if (responseData != null) {

                        Toast.makeText(ExamLibraryListActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {

                        Toast.makeText(ExamLibraryListActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        // Sets the target URL and makes AQuery parse the response body into ExamSoluTypeListTest
        // before calling back.
        callback.url(url).type(ExamSoluTypeListTest.class);

        // A loading dialog is attached as the progress indicator and shown while the request runs.
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Asks the server whether the user may start another exam, sending userFlow and the stored
     * isPerfect flag; the reply picks which dialog to show.
     */
    private void examLimit() {

        String url = "http://app.exam-service.example/V1.0.0.37//api/StartExamlimit?userFlow=" + SPUtil.getString(this, "userFlow") + "&" + "isUserInfoPerfect=" + SPUtil.getString(this, "isPerfect");

        final AjaxCallback<StartExamlimit> callback = new AjaxCallback<StartExamlimit>() {

            @Override
            public void callback(String url, StartExamlimit o, AjaxStatus status) {

                // Error handling mirrors initData: both codes must be 200, and failures show
                // resultType or a generic message.
                if (o != null && status.getCode() == 200) {
                    if (o.getResultId().equals("200")) {

                        if (null != o.getUuid()) {

                            if (!o.getUuid().equals(SPUtil.getString(ExamLibraryListActivity.this, "uuuid"))) {
                                exit();

                            }

                        }


                        String examCountTip = o.getExamCountTip();
                        String operateType = o.getOperateType();
                        String consumeType = o.getConsumeType();

                        // consumeType is saved to preferences here and is also passed through the
                        // confirm dialog as an intent extra.
                        SPUtil.put(ExamLibraryListActivity.this, "consumeType", consumeType);


                        // A canContinueExam of "1" opens the confirm dialog with examCountTip as
                        // its message. Any other value, such as "0", opens the no-chances dialog
                        // keyed by operateType.
                        if ((o.getCanContinueExam()).equals("1")) {

                            showExamLimitDialog(examCountTip, consumeType);


                        } else {

                            showNoExamDialog(operateType);

                        }


                    } else {

                        Toast.makeText(ExamLibraryListActivity.this, o.getResultType(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (o != null) {

                        Toast.makeText(ExamLibraryListActivity.this, o.getResultType(), Toast.LENGTH_LONG).show();
                    } else {

                        Toast.makeText(ExamLibraryListActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };

        callback.url(url).type(StartExamlimit.class);

        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));

    }


    /**
     * A type of "1" offers to claim chances, and the confirm button opens ReceiveRewardActivity.
     * Any other value offers an exchange and opens IntegralExchangeActivity. This screen stays
     * open in both cases.
     */
    private void showNoExamDialog(final String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        if (type.equals("1")) {
            builder.setMessage("您已没有考试机会，是否领取？");
        } else {
            builder.setMessage("您已没有考试机会，是否兑换？");
        }
        // The back key can dismiss this dialog, unlike the confirm dialog.
        builder.setCancelable(true);
        builder.setPositiveButton(
                "确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (type.equals("1")) {

                            Intent intent = new Intent(ExamLibraryListActivity.this, ReceiveRewardActivity.class);
                            startActivity(intent);
                        } else {


                            Intent intent = new Intent(ExamLibraryListActivity.this, IntegralExchangeActivity.class);
                            startActivity(intent);
                        }

                    }
                });
        // The listener is empty; AlertDialog closes itself on any button press.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * The confirm button starts the exam with consumeType added as an extra next to specialtyFlow,
     * so the exam screen receives the value from this reply.
     */
    private void showExamLimitDialog(String message, final String consumeType) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否确认考试");
        builder.setMessage(message);
        // The dialog is not cancelable, so back does not close it; only the two buttons do.
        builder.setCancelable(false);
        builder.setPositiveButton(
                "确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        Intent intent = new Intent(ExamLibraryListActivity.this, StartExamActivity.class);
                        intent.putExtra("type", "type");
                        intent.putExtra("specialtyFlow", getIntent().getStringExtra("specialtyFlow"));
                        intent.putExtra("consumeType", consumeType);
                        startActivity(intent);
                        // finish removes this list from the back stack, matching the isLimite
                        // path.
                        finish();

                    }
                });
        // Cancel only closes the dialog; the user stays on the list and can tap again.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();


    }


}
