/*
 * Shows the user's invite code and an image loaded from the server, and shares a composed
 * screenshot. onCreate binds the views, starts the GET request in initData and reveals the share
 * icon. The asynchronous callback then fills the nickname text and the image. A tap on the share
 * icon disables it, builds a PNG, saves it on external storage and opens the share panel on that
 * same file. onResume makes the icon tappable again.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.LoginActivity;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.InviteFriends;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.ShotUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.squareup.picasso.Picasso;

/**
 * 邀请朋友
 */
public class InviteFriendsActivity extends BaseChildActivity {

    private AQuery  fragmentQuery;
    @Bind(R.id.common_title)
    TextView        mCommonTitle;
    @Bind(R.id.iv_share)
    ImageView       mIvShare;
    @Bind(R.id.tv_barcode_nickname)
    TextView        mTvBarcodeNickname;
    @Bind(R.id.iv_barcode_barcode)
    ImageView       mIvBarcodeBarcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inviten);
        ButterKnife.bind(this);
        fragmentQuery = new AQuery(this);
        initData();
        mCommonTitle.setText("邀请好友");
        mIvShare.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // The only query parameter is the userFlow value kept in SPUtil, and the reply supplies
        // the invite code and the image URL.
        String url = "http://api.exam-app.example/V1.0.0.37//api/InviteFriends?userFlow="
                + SPUtil.getString(
                this, "userFlow");
        AjaxCallback<InviteFriends> callback = new AjaxCallback<InviteFriends>() {
            @Override
            public void callback(String url, InviteFriends responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {

                    // When the returned uuid differs from the one stored under "uuuid", a dialog
                    // offers to log in again. Its positive button opens LoginActivity and its
                    // negative button ends the whole process with System.exit(0).
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil
                            .getString(InviteFriendsActivity
                                    .this, "uuuid"))) {
                        Utils.createAlertDialog(InviteFriendsActivity.this,
                                "提示",
                                "您的账号在其他终端登录，是否重新登陆",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(InviteFriendsActivity.this, LoginActivity.class));
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        System.exit(0);
                                    }
                                });
                    }
                    // The invite code is shown even while the dialog above is up, because raising
                    // the dialog does not stop this callback.
                    mTvBarcodeNickname.setText("邀请码："
                            + responseData.getUserCode());
                    String androidApp = responseData.getAndroidApp();
                    // Picasso shows R.mipmap.empty until the image at androidApp has loaded into
                    // mIvBarcodeBarcode.
                    Picasso.with(InviteFriendsActivity.this).load
                            (androidApp)
                            .placeholder(R.mipmap.empty).into(mIvBarcodeBarcode);
                } else {
                    if (responseData != null) {
                        Toast.makeText(InviteFriendsActivity.this,
                                responseData
                                        .getResultType(),
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(
                                InviteFriendsActivity.this,
                                "获取数据失败",
                                Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        };
        callback.url(url).type(InviteFriends.class);
        // A loading dialog is attached while the request runs, and the callback is passed through
        // app.createNoHead before ajax sends it.
        fragmentQuery.progress(Utils
                .createMyDialog(this,
                        "加载中..."))
                .transformer(t)
                .ajax(app
                        .createNoHead
                                (callback));

    }

    @OnClick(R.id.iv_share)
    public void onClick() {
        // Disabling the icon blocks a second tap while the image is built and the share panel
        // opens; onResume turns it back on.
        mIvShare.setClickable(false);
        Bitmap bitmap = ShotUtil.takeScreenShot(this);
        Resources res = getResources();
        Bitmap bmp = BitmapFactory.decodeResource(res, R.mipmap.logo1);
        // The logo bitmap and the screenshot are combined first, and that result is then combined
        // with the ewm resource to give the image that is shared.
        Bitmap bitmap1 = ShotUtil.mergeBitmap(bmp, bitmap);
        Bitmap bmp1 = BitmapFactory.decodeResource(res, R.mipmap.ewm);
        Bitmap bitmap2 = ShotUtil.mergeBitmap(bitmap1, bmp1);
        String addr = Environment
                .getExternalStorageDirectory().getAbsolutePath();
        // showShare reads this exact path, so the file must be written before showShare runs and
        // the two paths must stay in step.
        ShotUtil.savePic(bitmap2, addr + "/xxx.png");
        showShare();
    }

    private void showShare() {

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        String addr = Environment
                .getExternalStorageDirectory().getAbsolutePath();
        oks.setImagePath(addr + "/xxx.png");
        oks.show(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the share panel, or from any other screen, resumes the activity and
        // re-enables the share icon that onClick disabled.
        mIvShare.setClickable(true);
    }
}
