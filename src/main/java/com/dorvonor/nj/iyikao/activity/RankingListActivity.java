/*
 * Shows two ranking lists in one content frame, switched by two tab buttons, and offers a share
 * action built from a screenshot. onCreate binds the views, sets the title and calls initView,
 * which creates both fragments and selects the question tab. onClick(View) swaps which button is
 * enabled and replaces the frame's fragment. The share icon turns itself off, composes and saves
 * an image, then opens a share dialog that reads that file. onResume turns the icon back on.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.fragment.QuestionRankListFragmnt;
import com.dorvonor.nj.iyikao.fragment.StudyRankListFragmnt;
import com.dorvonor.nj.iyikao.utils.ShotUtil;

public class RankingListActivity extends BaseChildActivity {

    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.constact_question)
    Button mConstactQuestion;
    @Bind(R.id.constact_study)
    Button mConstactStudy;
    @Bind(R.id.id_content)
    FrameLayout mIdContent;
    private QuestionRankListFragmnt mQuestionRankListFragmnt;
    private StudyRankListFragmnt mStudyRankListFragmnt;
    private FragmentTransaction mFragmentTrafrnsaction;
    @Bind(R.id.iv_share)
    ImageView mIvShare;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranklist);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout; every later field access depends on it.
        ButterKnife.bind(this);

        mCommonTitle.setText("排行榜");
        initView();
        mIvShare.setVisibility(View.VISIBLE);
    }

    private void initView() {

        // Both fragments are created up front and kept in fields, so switching tabs reuses the
        // same instances instead of building new ones.
        mQuestionRankListFragmnt = new QuestionRankListFragmnt();
        mStudyRankListFragmnt = new StudyRankListFragmnt();

        // performClick calls the bound listener at once, so onClick(View) runs with the question
        // button's id: it disables that button, enables the study button and replaces the frame
        // with the question list.
        mConstactQuestion.performClick();

        mFragmentTrafrnsaction = getSupportFragmentManager().beginTransaction();
        mFragmentTrafrnsaction.replace(R.id.id_content, mQuestionRankListFragmnt);
        mFragmentTrafrnsaction.commit();
    }


    /**
     * After a switch, the selected tab's button is disabled and the other one is enabled. If the
     * tapped button is already disabled, the enabled states are left unchanged, but the frame's
     * fragment is still replaced and committed.
     */
    @OnClick({R.id.constact_question, R.id.constact_study})
    public void onClick(View view) {
        // 得到fragment的管理器
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.constact_question:         // 题库排行

                if (mConstactQuestion.isEnabled()) {
                    mConstactStudy.setEnabled(true);
                    mConstactQuestion.setEnabled(false);
                }
                // The null check rebuilds a fragment only if the field was cleared; normally the
                // instance made in initView is reused.
                if (mQuestionRankListFragmnt == null) {
                    mQuestionRankListFragmnt = new QuestionRankListFragmnt();
                }


                if (ft == null) {
                    ft = getSupportFragmentManager().beginTransaction();
                }
                ft.replace(R.id.id_content, mQuestionRankListFragmnt);
                ft.commit();

                break;
            case R.id.constact_study:       // 学习排行
                if (mConstactStudy.isEnabled()) {
                    mConstactQuestion.setEnabled(true);
                    mConstactStudy.setEnabled(false);
                }

                if (mStudyRankListFragmnt == null) {
                    mStudyRankListFragmnt = new StudyRankListFragmnt();
                }


                if (ft == null) {
                    ft = getSupportFragmentManager().beginTransaction();
                }
                ft.replace(R.id.id_content, mStudyRankListFragmnt);
                ft.commit();

                break;
        }

    }

    /**
     * Clickability is switched off first so repeated taps do not start a second capture while one
     * is running; onResume switches it back on when the activity resumes.
     */
    @OnClick(R.id.iv_share)
    public void onClick() {
        mIvShare.setClickable(false);
        Bitmap bitmap = ShotUtil.takeScreenShot(this);
        Resources resources = getResources();
        Bitmap logo = BitmapFactory.decodeResource(resources, R.mipmap.logo1);

        // The merge runs twice in a fixed argument order: first the logo with the screenshot, then
        // that result with the second image.
        Bitmap bitmap1 = ShotUtil.mergeBitmap(logo, bitmap);

        Bitmap ewm = BitmapFactory.decodeResource(resources, R.mipmap.ewm);

        Bitmap bitmap3 = ShotUtil.mergeBitmap(bitmap1, ewm);

        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // This path must match the one showShare passes to setImagePath, because the share dialog
        // loads the image from that file.
        ShotUtil.savePic(bitmap3, path + "/xxx.png");

        showShare();

    }

    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        // Turns off single sign-on authorization for the platforms in the share dialog.
        oks.disableSSOWhenAuthorize();


        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        oks.setImagePath(path + "/xxx.png");

        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mIvShare.setClickable(true);
    }

}
