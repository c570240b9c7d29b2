/*
 * Shows the daily-task screen and keeps its four status labels and a subject popup up to date from
 * server replies. Each create and resume queues asynchronous requests for the user profile, the
 * profile-completeness flag, and today's exam, note, wrong-question and sign-in status. Each
 * callback writes one label or field. The profile reply decides whether the popup list is filled
 * by the subject-title request or by the catalog request, and later taps read whichever list field
 * was filled. Tapping a subject checks mIsPerfect, then the item's charge flags, then opens the
 * exam catalogue, a purchase prompt or the account screen.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.AccountManageActivity;
import com.dorvonor.nj.iyikao.LoginActivity;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.SingInActivity;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.EveryDayExam;
import com.dorvonor.nj.iyikao.bean.EveryDayExamNote;
import com.dorvonor.nj.iyikao.bean.SubjectTitleList;
import com.dorvonor.nj.iyikao.bean.UserInfo;
import com.dorvonor.nj.iyikao.bean.UserInfoPerfected;
import com.dorvonor.nj.iyikao.bean.UserStatus;
import com.dorvonor.nj.iyikao.entity.CatalogListData;
import com.dorvonor.nj.iyikao.entity.CatalogListEntity;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Every request callback writes these fields on the main thread, and the click handlers and
 * adapters read them later. A field can still be null if its reply has not arrived or failed.
 */
public class EveryDayTaskActivity extends BaseChildActivity{
    private TextView mTv_task_exam;
    private RelativeLayout mRl_task_exma;
    private PopupWindow mPopupWindow;
    private RelativeLayout mRl_task_note;
    private RelativeLayout mRl_task_wrong;
    private RelativeLayout mRl_task_sign;
    private TextView mTv_task_wrong;
    private TextView mTv_task_note;
    private TextView mTv_task_sign;
    private ListView mPp_listview;
    private ImageView mIv_gb;
    /**
     * Set from the sign-in status reply: true when the last sign-in date string equals today's
     * formatted date.
     */
    private boolean isSign;
    private AQuery fragmentQuery;
    /**
     * Filled only by getCatalogData. Once it is non-null, the list's item listener reads it
     * instead of mSubjectChargeList.
     */
    private List<CatalogListEntity> mCatalogList;
    /**
     * Filled by getSubjectTitleData, which runs only when the profile reply has a non-empty title
     * flow.
     */
    private List<SubjectTitleList.SubjectChargeListBean> mSubjectChargeList;
    /**
     * Row backgrounds, chosen by position modulo 3 in both adapters so the three images repeat
     * down the list.
     */
    private int[] pics = {R.mipmap.ckk2x, R.mipmap.sjks2x, R.mipmap.zyks2x};
    /**
     * Title flow from the profile reply. It picks the request that fills the popup and is passed
     * as the titleFlow extra when a subject-charge item opens.
     */
    private String mTitleFlow;
    /**
     * Completeness flag from the server. Only the exact string "0" blocks opening a subject, so
     * while it is still null the taps go through.
     */
    private String mIsPerfect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        // One AQuery bound to this activity carries every request issued below.
        fragmentQuery=new AQuery(this);

        // The requests are asynchronous, so initView has assigned the labels and list view before
        // any callback that writes them runs.
        initData();
        initView();
        initEvent();
    }

    private void initEvent() {
        mRl_task_exma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is sized MATCH_PARENT in both directions, so centring it covers the
                // whole window.
                mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });

        mRl_task_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(EveryDayTaskActivity.this,MyNoteListActivity.class);
                intent.putExtra("isEveryday", true);
                startActivity(intent);
            }
        });
        mRl_task_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(EveryDayTaskActivity.this,SingInActivity.class);
                startActivity(intent);
            }
        });

        mRl_task_wrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(EveryDayTaskActivity.this,ErrorQuestionsActivity.class);
                intent.putExtra("isEveryday",true);
                startActivity(intent);
            }
        });
        mPp_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The intent is built before the branch. Each branch fills its own extras, and the
                // completeness branches return without starting it.
                Intent intent = new Intent(EveryDayTaskActivity.this, ExamCatalogueActivty.class);
                // The catalog list takes precedence: if it was ever loaded, it is used even when
                // subject-charge data also exists.
                if(mCatalogList!=null){
                    // The constant is on the left, so a null mIsPerfect does not throw and counts
                    // as complete.
                    if ("0".equals(mIsPerfect)) {
                        showUserInfoPrefect();
                        return;
                    } else {
                        // Both the subject and title extras are read from the catalog entity's
                        // subject flow.
                        intent.putExtra("subjectFlow", mCatalogList.get(position).getSubjectFlow());
                        intent.putExtra("titleFlow", mCatalogList.get(position).getSubjectFlow());
                        intent.putExtra("titleName", mCatalogList.get(position).getName());
                        startActivity(intent);
                    }
                }else {
                    if ("0".equals(mIsPerfect)) {
                        showUserInfoPrefect();
                        return;
                    } else {
                        // Example: isCharge "1" with isUserCharge "0" shows the purchase prompt.
                        // isCharge "1" with any other user value opens with isLimite false. Any
                        // isCharge other than "1" opens with isLimite true.
                        String isCharge = mSubjectChargeList.get(position).getIsCharge();
                        String isUserCharge = mSubjectChargeList.get(position).getIsUserCharge();
                        intent.putExtra("subjectFlow", mSubjectChargeList.get(position).getSubjectFlow());
                        intent.putExtra("titleFlow", mTitleFlow);
                        intent.putExtra("titleName", mSubjectChargeList.get(position).getSubjectName());
                        if (isCharge.equals("1")) {
                            if (isUserCharge.equals("0")) {
                                String message = mSubjectChargeList.get(position).getMessage();
                                showPurchase(message);
                            } else {
                                intent.putExtra("isLimite", false);
                                startActivity(intent);
                            }
                        } else {
                            intent.putExtra("isLimite", true);
                            startActivity(intent);
                        }
                    }
                }
                // Reached after every branch except the two completeness returns, so the popup
                // stays open behind the completeness dialog but closes after a purchase prompt.
                mPopupWindow.dismiss();
            }
        });
        // The close image inside the popup only hides it; the loaded lists stay in their fields.
        mIv_gb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * The first listener opens account management; the second listener does nothing, leaving the
     * user where they are.
     */
    private void showUserInfoPrefect() {
        Utils.createAlertDialog(this, "提示", "您的个人信息未完善，是否完善", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(EveryDayTaskActivity.this, AccountManageActivity.class));
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * The message text comes from the tapped subject item. Confirming opens the VIP screen, and
     * the other listener does nothing.
     */
    private void showPurchase(String message) {
        Utils.createAlertDialog(this, "提示", message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(EveryDayTaskActivity.this,VipCentralActivity.class));

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    private void initView() {
        TextView common_title = (TextView) findViewById(R.id.common_title);
        // The title text is set in code, not taken from the layout.
        common_title.setText("今日任务");
        mTv_task_exam = (TextView) findViewById(R.id.tv_task_exam);
        mTv_task_note = (TextView) findViewById(R.id.tv_task_note);
        mTv_task_wrong = (TextView) findViewById(R.id.tv_task_wrong);
        mTv_task_sign = (TextView) findViewById(R.id.tv_task_sign);
        //今日考试
        mRl_task_exma = (RelativeLayout) findViewById(R.id.rl_task_exam);
        mRl_task_note = (RelativeLayout) findViewById(R.id.rl_task_note);
        mRl_task_wrong = (RelativeLayout) findViewById(R.id.rl_task_wrong);
        mRl_task_sign = (RelativeLayout) findViewById(R.id.rl_task_sign);
        // The popup layout is inflated without a parent, so the close image and the list are found
        // in popView, not in the activity's own hierarchy.
        View popView = getLayoutInflater().inflate(R.layout.task_popview,null);
        // MATCH_PARENT in both dimensions makes the popup a full-screen overlay.
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mIv_gb = (ImageView) popView.findViewById(R.id.iv_gb);
        mPp_listview = (ListView) popView.findViewById(R.id.pp_listview);
    }

    private void initData() {
        // The profile request comes first, but all requests are in flight together, so callback
        // order is not fixed.
        initUserData();
        //初始化用户信息完善状态
        initUserInfoPerfect();
        Date currentTime = new Date();
        //获取当前时间
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Formatted once, so every request in this pass sends the same day even if the calls
        // straddle midnight.
        String dateString = formatter.format(currentTime);
        initEveryDayExam(dateString);
        initEveryDayExamNote(dateString);
        initEveryDayExamWrong(dateString);
        initEveryDaySign(dateString);
    }

    private void initUserInfoPerfect() {
        // The stored userFlow is concatenated straight into the query string.
        String url = "http://app.quiz-service.example/V1.0.0.37//api/UserInfoRequiredFieldPerfected" + "?userFlow=" + SPUtil.getString(this, "userFlow");
        AjaxCallback<UserInfoPerfected> callback = new AjaxCallback<UserInfoPerfected>() {
            @Override
            public void callback(String url, UserInfoPerfected responseData, AjaxStatus status) {
                // Success needs a non-null reply whose result id is the string "200". Otherwise
                // the server's result type is toasted, or a generic failure text if there is no
                // reply.
                if (responseData != null && responseData.getResultId().equals("200")) {
                    // If the reply carries a uuid that differs from the one stored under "uuuid",
                    // exit() is called. The completeness flag is still assigned on the next line.
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(EveryDayTaskActivity.this, "uuuid"))) {
                        exit();
                    }
                    mIsPerfect = responseData.getIsPerfect();
                } else {
                    if (responseData != null) {
                        Toast.makeText(EveryDayTaskActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(EveryDayTaskActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        callback.url(url).type(UserInfoPerfected.class);
        // Each request shows its own loading dialog through progress, so several may be open at
        // once during initData.
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    private void initUserData() {
        String url = "http://app.quiz-service.example/V1.0.0.37//api/UserInfo" + "?userFlow=" + SPUtil.getString(this, "userFlow");
        AjaxCallback<UserInfo> callback = new AjaxCallback<UserInfo>() {
            @Override
            public void callback(String url, UserInfo responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(EveryDayTaskActivity.this, "uuuid"))) {
                        exit();
                    }
                    // The title flow picks the popup's data source: a non-empty value loads the
                    // subject-charge list for that title, and an empty string loads the general
                    // catalog.
                    mTitleFlow = responseData.getUserInfo().getTitleFlow();
                    if (!mTitleFlow.equals("")) {
                        getSubjectTitleData(mTitleFlow);
                    } else {
                        getCatalogData();
                    }
                } else {
                    if (responseData != null) {
                        Toast.makeText(EveryDayTaskActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(EveryDayTaskActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        callback.url(url).type(UserInfo.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    private void getSubjectTitleData(String dictFlow) {
        // The title flow passed in and the stored userFlow are both sent, so the list reflects
        // this user's purchase state.
        String url = "http://app.quiz-service.example/V1.0.0.37//api/SubjectTitleList" + "?titleFlow=" + dictFlow + "&userFlow=" + SPUtil.getString(this, "userFlow");
        Log.d("HomeFragment", "url" + url);
        AjaxCallback<SubjectTitleList> callback = new AjaxCallback<SubjectTitleList>() {
            @Override
            public void callback(String url, SubjectTitleList responseData, AjaxStatus status) {
                // Unlike the profile requests, this also requires HTTP status 200 before the
                // result id is checked.
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    mSubjectChargeList = responseData.getSubjectChargeList();
                    // A fresh adapter replaces any previous one, so the popup shows this reply's
                    // list after each resume.
                    mPp_listview.setAdapter(new ProfressionalAdapter(mSubjectChargeList));
                } else {
                    if (responseData != null) {
                        Toast.makeText(EveryDayTaskActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(EveryDayTaskActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        callback.url(url).type(SubjectTitleList.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }
    private void initEveryDaySign(String time) {
        // Only userFlow is sent; the date comparison is made on the client below.
        String url = "http://app.quiz-service.example/V1.0.0.37//api/UserStatus" +"?userFlow=" + SPUtil.getString(this,"userFlow");
        AjaxCallback<UserStatus> callback = new AjaxCallback<UserStatus>() {
            @Override
            public void callback(String url, UserStatus responseData, AjaxStatus status) {
                if (responseData != null) {
                    if (responseData.getResultId().equals("200")) {
                        // A differing uuid opens a dialog: confirming starts the login screen, and
                        // the other choice calls app.exit(). The dialog does not block, so the
                        // status below is still applied.
                        if(responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(EveryDayTaskActivity.this,"uuuid"))){
                            Utils.createAlertDialog(EveryDayTaskActivity.this, "提示", "您的账号在其他终端登录，是否重新登陆", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(EveryDayTaskActivity.this, LoginActivity.class));
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    app.exit();
                                }
                            });
                        }
                        String signLastTime = responseData.getSignLastTime();
                        Date currentTime = new Date();
                        //获取当前时间
                        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String dateString = formatter.format(currentTime);
                        // Exact string equality: a sign-in on any earlier day, or any other
                        // format, shows the not-done text and clears isSign.
                        if (!signLastTime.equals(dateString)) {
                            isSign = false;
                            mTv_task_sign.setText("今日未完成");
                        } else {
                            isSign = true;
                            mTv_task_sign.setText("今日已完成");
                        }
                    } else {
                        Toast.makeText(EveryDayTaskActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(EveryDayTaskActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(UserStatus.class);
        fragmentQuery.progress(Utils.createMyDialog(this,"加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }


    private void getCatalogData() {
        // A null userFlow is replaced by an empty string, because %s would otherwise write the
        // text "null" into the query.
        String url = String.format("http://app.quiz-service.example/V1.0.0.37//api/catalog?userFlow=%s",SPUtil.getString(this,"userFlow")==null?"":SPUtil.getString(this,"userFlow"));
        Log.d("HomeFragment", "url" + url);
        AjaxCallback<CatalogListData> callback = new AjaxCallback<CatalogListData>() {
            @Override
            public void callback(String url, CatalogListData responseData, AjaxStatus status) {
                // Here the result id is compared as the number 200, whereas the other replies
                // compare it as a string.
                if (responseData != null && status.getCode() == 200 && responseData.getResultId() == 200) {
                    mCatalogList = responseData.getCatalogList();
                    // The adapter receives the same list object stored in mCatalogList, which its
                    // row listeners read back by position.
                    mPp_listview.setAdapter(new ProfressionalCatalogAdapter(mCatalogList));
                } else {
                    if (responseData != null) {
                        Toast.makeText(EveryDayTaskActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(EveryDayTaskActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        callback.url(url).type(CatalogListData.class);
        fragmentQuery.progress(Utils.createMyDialog(EveryDayTaskActivity.this,"加载中...")).transformer(t).ajax(app.createNoHead(callback));

    }

    private void initEveryDayExamWrong(String time) {
        // The wrong-question status is requested for the day string passed in from initData.
        String url = "http://app.quiz-service.example/V1.0.0.37//api/EveryDayExamWrong" +"?userFlow=" + SPUtil.getString(this,"userFlow")+"&dayTime="+time;
        AjaxCallback<EveryDayExam> callback = new AjaxCallback<EveryDayExam>() {
            @Override
            public void callback(String url, EveryDayExam responseData, AjaxStatus status) {
                super.callback(url, responseData, status);
                // A reply with a non-200 HTTP status still toasts the server's result type when a
                // body was parsed.
                if (responseData != null && status.getCode() == 200) {
                    if (responseData.getResultId().equals("200")) {
                        // Same uuid handling as the sign-in callback: a dialog offers login or
                        // app.exit(), and the count below is applied either way.
                        if(responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(EveryDayTaskActivity.this,"uuuid"))){
                            Utils.createAlertDialog(EveryDayTaskActivity.this, "提示", "您的账号在其他终端登录，是否重新登陆", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(EveryDayTaskActivity.this, LoginActivity.class));
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    app.exit();
                                }
                            });
                        }

                        // Any count above zero marks the wrong-question task done for today; zero
                        // or negative shows it as not done.
                        int count = responseData.getCount();
                        if (count > 0) {
                            mTv_task_wrong.setText("今日已完成");
                        } else {
                            mTv_task_wrong.setText("今日未完成");
                        }
                    } else {
                        Toast.makeText(EveryDayTaskActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if(responseData != null) {
                        Toast.makeText(EveryDayTaskActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(EveryDayTaskActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }

        };
        callback.url(url).type(EveryDayExam.class);
        fragmentQuery.progress(Utils.createMyDialog(this,"加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    private void initEveryDayExamNote(String time) {
        // Note status for the given day; the reply reports a finish type instead of a count.
        String url = "http://app.quiz-service.example/V1.0.0.37//api/EveryDayExamNote" +"?userFlow=" + SPUtil.getString(this,"userFlow")+"&dayTime="+time;
        AjaxCallback<EveryDayExamNote> callback = new AjaxCallback<EveryDayExamNote>() {
            @Override
            public void callback(String url, EveryDayExamNote responseData, AjaxStatus status) {
                super.callback(url, responseData, status);
                if (responseData != null && status.getCode() == 200) {
                    if (responseData.getResultId().equals("200")) {
                        if(responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(EveryDayTaskActivity.this,"uuuid"))){
                            Utils.createAlertDialog(EveryDayTaskActivity.this, "提示", "您的账号在其他终端登录，是否重新登陆", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(EveryDayTaskActivity.this, LoginActivity.class));
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    app.exit();
                                }
                            });
                        }
                        // Only the string "1" marks notes done; every other value shows not done.
                        String type = responseData.getFinishType();
                        if (type.equals("1")) {
                            mTv_task_note.setText("今日已完成");
                        } else {
                            mTv_task_note.setText("今日未完成");
                        }
                    } else {
                        Toast.makeText(EveryDayTaskActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if(responseData != null) {
                        Toast.makeText(EveryDayTaskActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(EveryDayTaskActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        callback.url(url).type(EveryDayExamNote.class);
        fragmentQuery.progress(Utils.createMyDialog(this,"加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    private void initEveryDayExam(String time) {
        // Exam status for the given day; it shares the EveryDayExam reply type with the
        // wrong-question request.
        String url = "http://app.quiz-service.example/V1.0.0.37//api/EveryDayExam" +"?userFlow=" + SPUtil.getString(this,"userFlow")+"&dayTime="+time;
        AjaxCallback<EveryDayExam> callback = new AjaxCallback<EveryDayExam>() {
            @Override
            public void callback(String url, EveryDayExam responseData, AjaxStatus status) {
                super.callback(url, responseData, status);
                if (responseData != null && status.getCode() == 200) {
                    if (responseData.getResultId().equals("200")) {
                        if(responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(EveryDayTaskActivity.this,"uuuid"))){
                            Utils.createAlertDialog(EveryDayTaskActivity.this, "提示", "您的账号在其他终端登录，是否重新登陆", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(EveryDayTaskActivity.this, LoginActivity.class));
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    app.exit();
                                }
                            });
                        }
                        // Same rule as the wrong-question count: above zero means today's exam is
                        // done.
                        int count = responseData.getCount();
                        if (count > 0) {
                            mTv_task_exam.setText("今日已完成");
                        } else {
                            mTv_task_exam.setText("今日未完成");
                        }
                    } else {
                        Toast.makeText(EveryDayTaskActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if(responseData != null) {
                        Toast.makeText(EveryDayTaskActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(EveryDayTaskActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        callback.url(url).type(EveryDayExam.class);
        fragmentQuery.progress(Utils.createMyDialog(this,"加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }


    /**
     * The annotation names five row ids, but the switch acts only on sign-in and exam; the note,
     * wrong-question and detail ids fall through with no effect here.
     */
    @OnClick({R.id.rl_task_note, R.id.rl_task_sign, R.id.rl_task_wrong, R.id.rl_task_exam,R.id.rl_task_deail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_task_sign:
                Intent intentsign = new Intent(this,SingInActivity.class);
                startActivity(intentsign);
                break;

            case R.id.rl_task_exam:
                // Same centred full-screen display as the listener set in initEvent.
                mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so every load runs on each visit, and the
        // labels refresh when returning from a sub-screen.
        initData();
    }
    /**
     * Renders catalog entities as popup rows. getItem returns null and getItemId returns 0, so
     * callers must index the list fields directly, as the click handlers do.
     */
    private class ProfressionalCatalogAdapter extends BaseAdapter {

        private List<CatalogListEntity> mItems;
        class MyViewHoler{
            TextView mTv_Type;
            LinearLayout mLl_exam;
        }
        public ProfressionalCatalogAdapter(List<CatalogListEntity> items) {
            this.mItems = items;
        }
        @Override
        public int getCount() {
            // A null list gives zero rows instead of throwing.
            return mItems == null?0:mItems.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A holder is created only when a row is first inflated and is stored as its tag, so
            // recycled rows skip the lookups.
            if(convertView==null){
                MyViewHoler holdler=new MyViewHoler();
                convertView = View.inflate(EveryDayTaskActivity.this,R.layout.item_poplistview,null);
                holdler.mTv_Type = (TextView) convertView.findViewById(R.id.name);
                holdler.mLl_exam = (LinearLayout) convertView.findViewById(R.id.ll_exam);
                convertView.setTag(holdler);
            }
                MyViewHoler holdler=(MyViewHoler)convertView.getTag();
                holdler.mTv_Type.setText(mItems.get(position).getName());
                // Example: position 4 gives 4 % 3 = 1, so the row gets the second image, and
                // positions 1, 4 and 7 share it.
                holdler.mTv_Type.setBackgroundResource(pics[position%3]);
                // The listener is replaced on every bind, so a recycled row's captured position
                // always matches the row it now shows.
                holdler.mLl_exam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same completeness gate as the list's item listener; the popup stays open
                        // when the dialog appears.
                        if("0".equals(mIsPerfect)){
                            showUserInfoPrefect();
                        }else{
                            Intent intent = new Intent(EveryDayTaskActivity.this, ExamCatalogueActivty.class);
                            // Reads mCatalogList, not mItems; they are the same object when the
                            // adapter is built by getCatalogData.
                            intent.putExtra("subjectFlow",mCatalogList.get(position).getSubjectFlow());
                            intent.putExtra("titleFlow",mCatalogList.get(position).getSubjectFlow());
                            intent.putExtra("titleName",mCatalogList.get(position).getName());
                            startActivity(intent);
                            mPopupWindow.dismiss();
                        }
                    }
                });
            return convertView;
        }
    }
    /**
     * Renders subject-charge items with the same row layout and image cycling as the catalog
     * adapter, adding the charge checks on tap.
     */
    private class ProfressionalAdapter extends BaseAdapter {

        private List<SubjectTitleList.SubjectChargeListBean> mItems;
        class MyViewHoler{
            TextView mTv_Type;
            LinearLayout mLl_exam;
        }
        public ProfressionalAdapter(List<SubjectTitleList.SubjectChargeListBean> items) {
            this.mItems = items;
        }
        @Override
        public int getCount() {
            // A null subject list shows an empty popup.
            return mItems == null?0:mItems.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                MyViewHoler holdler=new MyViewHoler();
                convertView = View.inflate(EveryDayTaskActivity.this,R.layout.item_poplistview,null);
                holdler.mTv_Type = (TextView) convertView.findViewById(R.id.name);
                holdler.mLl_exam = (LinearLayout) convertView.findViewById(R.id.ll_exam);
                convertView.setTag(holdler);
            }
            MyViewHoler holdler=(MyViewHoler)convertView.getTag();
            // Rows show the subject name; the images repeat every three rows, as in the catalog
            // adapter.
            holdler.mTv_Type.setText(mItems.get(position).getSubjectName());
            holdler.mTv_Type.setBackgroundResource(pics[position%3]);
            // Rebound on each getView so the captured position is current for recycled rows.
            holdler.mLl_exam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if("0".equals(mIsPerfect)){
                        showUserInfoPrefect();
                    }else{
                        Intent intent = new Intent(EveryDayTaskActivity.this, ExamCatalogueActivty.class);
                        // The title extra comes from the profile's title flow, not from the item,
                        // unlike the catalog path.
                        intent.putExtra("subjectFlow",mSubjectChargeList.get(position).getSubjectFlow());
                        intent.putExtra("titleFlow",mTitleFlow);
                        intent.putExtra("titleName",mSubjectChargeList.get(position).getSubjectName());
                        String isCharge = mSubjectChargeList.get(position).getIsCharge();
                        String isUserCharge = mSubjectChargeList.get(position).getIsUserCharge();
                        // Same charge rules as the list's item listener, so isCharge must be
                        // non-null here, and so must isUserCharge when isCharge is "1".
                        if (isCharge.equals("1")) {
                            if (isUserCharge.equals("0")) {
                                String message = mSubjectChargeList.get(position).getMessage();
                                showPurchase(message);
                            } else {
                                intent.putExtra("isLimite", false);
                                startActivity(intent);
                            }
                        } else {
                            intent.putExtra("isLimite", true);
                            startActivity(intent);
                        }
                        // Inside the else branch, so it runs after a purchase prompt or an opened
                        // catalogue, but not after the completeness dialog.
                        mPopupWindow.dismiss();
                    }
                }
            });
            return convertView;
        }
    }
}
