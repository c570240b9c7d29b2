/*
 * Shows how many items the user has saved in three categories and opens a separate list screen for
 * each category. initData requests a FavourList for the stored userFlow and isPayMember values.
 * Its callback copies each category's count into one of three TextViews, or shows a toast when the
 * request fails. The request runs in onCreate and again in every onResume. The three row
 * containers route taps through onClick to the matching collection activity.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.FavourList;
import com.dorvonor.nj.iyikao.utils.SPUtil;

import java.util.List;

public class MyCollectActivity extends BaseChildActivity {

    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.tv_mycollect_question_num)
    TextView mTvMycollectQuestionNum;
    @Bind(R.id.rl_mycollect_question)
    RelativeLayout mRlMycollectQuestion;
    @Bind(R.id.tv_mycollect_exam_num)
    TextView mTvMycollectExamNum;
    @Bind(R.id.rl_mycollect_exam)
    RelativeLayout mRlMycollectExam;
    @Bind(R.id.tv_mycollect_notice_num)
    TextView mTvMycollectNoticeNum;
    @Bind(R.id.rl_mycollect_notice)
    RelativeLayout mRlMycollectNotice;
      /**
       * Created in onCreate before the first initData call, because initData sends its request
       * through this object.
       */
      private AQuery fragmentQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        // Binding must follow setContentView, since the binder looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        fragmentQuery = new AQuery(this);
        mCommonTitle.setText("我的收藏");
        initData();

    }

    private void initData() {
        // The query string is built from two values read from SPUtil under the keys "userFlow" and
        // "isPayMember".
        String url = "http://app.study-portal.example/V1.0.0.37//api/FavourList"+"?userFlow="+ SPUtil.getString(this,"userFlow")+"&isPayMember="+SPUtil.getString(this,"isPayMember");
        AjaxCallback<FavourList> callback = new AjaxCallback<FavourList>() {

            @Override
            public void callback(String url, FavourList responseData, AjaxStatus status) {
                // The response counts as a success only when it parsed to a non-null object and
                // its resultId is the string "200".
                if (responseData != null && responseData.getResultId().equals("200")) {
                    if(responseData.getUuid()!=null){
                        // If the server returns a uuid that differs from the one stored under
                        // "uuuid", exit() is called. The loop below still runs afterwards.
                        if( !responseData.getUuid().equals(SPUtil.getString(MyCollectActivity.this, "uuuid"))){
                            exit();
                        }
                    }
                    List<FavourList.FavourListBean> favourList1 = responseData.getFavourList();
                    // Each entry's favourType picks the counter it fills: "1" fills the notice
                    // count, "3" the question count and "4" the exam count. Other types are
                    // ignored. For the list [{type "3", count "5"}, {type "2", count "9"}], only
                    // the question count changes, to "5". A category missing from the list keeps
                    // its old text. If a type appears twice, the later entry wins.
                    for (int i = 0; i < favourList1.size(); i++) {

                        if(favourList1.get(i).getFavourType().equals("1")){
                            mTvMycollectNoticeNum.setText(favourList1.get(i).getFavourCount());

                        }
                        if(favourList1.get(i).getFavourType().equals("3")){
                            mTvMycollectQuestionNum.setText(favourList1.get(i).getFavourCount());

                        }
                        if(favourList1.get(i).getFavourType().equals("4")){
                            mTvMycollectExamNum.setText(favourList1.get(i).getFavourCount());

                        }



                    }
                } else {
                    // A response that parsed but failed shows the server's resultType as the toast
                    // text. A null response shows a fixed "failed to get data" message.
                    if(responseData!=null){
                        Toast.makeText(MyCollectActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();

                    }else{
                        Toast.makeText(MyCollectActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();

                    }

                }
            }
        };

        // The callback needs its URL and its FavourList target type before it is handed to the
        // AQuery request.
        callback.url(url).type(FavourList.class);
        fragmentQuery.transformer(t).ajax(app.createNoHead(callback));

    }
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @OnClick({R.id.rl_mycollect_question, R.id.rl_mycollect_notice, R.id.rl_mycollect_exam})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_mycollect_question:
                Intent intentquestioin = new Intent(MyCollectActivity.this, QuestionCollectActivity.class);
                startActivity(intentquestioin);
                break;
            case R.id.rl_mycollect_notice:
                Intent intentnotice = new Intent(MyCollectActivity.this, NoticeCollectActivity.class);
                startActivity(intentnotice);
                break;
            case R.id.rl_mycollect_exam:
                Intent intentexam = new Intent(MyCollectActivity.this, ExamCollectActivity.class);
                startActivity(intentexam);
                break;
        }
    }
}
