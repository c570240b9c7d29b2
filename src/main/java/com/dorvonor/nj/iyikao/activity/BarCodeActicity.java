/*
 * Shows the signed-in user's QR code card and lets the user share it as an image. onCreate
 * inflates the layout and binds the views, then initData sends an asynchronous AQuery request. The
 * callback fills in the avatar, nickname, city, sex icon and QR image. Tapping the share icon
 * merges a screenshot with two bundled images, saves the result to external storage and passes
 * that path to OnekeyShare. The icon is disabled during this and enabled again in onResume.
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
import com.dorvonor.nj.iyikao.bean.UserInfo;
import com.dorvonor.nj.iyikao.utils.CircleTransform;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.ShotUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.squareup.picasso.Picasso;

public class BarCodeActicity extends BaseChildActivity {
    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.iv_barcode_photo)
    ImageView mIvBarcodePhoto;
    @Bind(R.id.tv_barcode_nickname)
    TextView mTvBarcodeNickname;
    @Bind(R.id.tv_barcode_localtion)
    TextView mTvBarcodeLocaltion;
    @Bind(R.id.iv_barcode_barcode)
    ImageView mIvBarcodeBarcode;
    @Bind(R.id.iv_barcode_sex)
    ImageView mIvBarcodeSex;
    @Bind(R.id.iv_share)
    ImageView mIvShare;
    /**
     * AQuery bound to this activity; initData uses it for the request and its progress dialog.
     */
    private AQuery fragmentQuery;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode);
        fragmentQuery=new AQuery(this);
        // bind must follow setContentView so the views exist. initData must follow bind because
        // its callback writes to the bound fields.
        ButterKnife.bind(this);
        mCommonTitle.setText("我的二维码");
        initData();
        mIvShare.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // The query uses the userFlow value stored through SPUtil; the reply is converted to
        // UserInfo by the type and transformer set below.
        String url = "http://service.example/V1.0.0.37//api/UserInfo?userFlow="+SPUtil.getString(BarCodeActicity.this,"userFlow");
        final AjaxCallback<UserInfo> callback = new AjaxCallback<UserInfo>() {
            @Override
            public void callback(String url, final UserInfo responseData, AjaxStatus status) {
                // There are three outcomes: resultId "200" fills the screen; a parsed reply with
                // another code toasts its resultType; a null reply toasts a generic failure.
                if (responseData != null&&responseData.getResultId().equals("200")) {
                    UserInfo.UserInfoBean userInfo = responseData.getUserInfo();

                    // a different uuid means the account has logged in on another device
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(BarCodeActicity.this,"uuuid"))){
                        // The positive button opens LoginActivity and the negative one exits the
                        // process. The dialog does not block, so the fields below are still filled
                        // in.
                        Utils.createAlertDialog(BarCodeActicity.this,"提示","您的账号在其他终端登录，是否重新登陆"
                                , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //跳入登陆界面
                                startActivity(new Intent(BarCodeActicity.this,LoginActivity.class));
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //退出APP
                                System.exit(0);
                            }
                        });
                    }


                    // A sex value matching neither string leaves the icon as set in the layout.
                    if (responseData.getUserInfo().getSex().equals("男")) {
                        mIvBarcodeSex.setImageResource(R.mipmap.male2x);
                    } else if (responseData.getUserInfo().getSex().equals("女")) {
                        mIvBarcodeSex.setImageResource(R.mipmap.female2x);
                    }
                    mTvBarcodeNickname.setText(responseData.getUserInfo().getNickName());
                    mTvBarcodeLocaltion.setText(responseData.getUserInfo().getCityName());

                    // The avatar is cropped by CircleTransform, with the head image shown until it
                    // loads.
                    Picasso.with(BarCodeActicity.this).load(userInfo.getImage()).transform(new CircleTransform()).placeholder(R.mipmap.head).into(mIvBarcodePhoto);
                    Picasso.with(BarCodeActicity.this).load(userInfo.getQrcode()).placeholder(R.mipmap.empty).into(mIvBarcodeBarcode);
                }else if (responseData != null) {
                    Toast.makeText(BarCodeActicity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                }else
                    Toast.makeText(BarCodeActicity.this, "获取数据失败", Toast.LENGTH_LONG).show();
            }
        };
        // type(UserInfo.class) tells AQuery which class to convert the response body into.
        callback.url(url).type(UserInfo.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(transformer).ajax(app.createNoHead(callback));
    }

    @OnClick(R.id.iv_share)
    public void onClick() {
        // The icon is blocked until onResume, so taps while the share UI is open cannot start a
        // second capture; the debouncing only covers near-simultaneous taps.
        mIvShare.setClickable(false);
        Bitmap bitmap = ShotUtil.takeScreenShot(this);
        Resources res = getResources();
        Bitmap bmp = BitmapFactory.decodeResource(res, R.mipmap.logo1);
        bitmap = ShotUtil.mergeBitmap(bmp,bitmap);
        Bitmap bmp1 = BitmapFactory.decodeResource(res, R.mipmap.ewm);
        bitmap = ShotUtil.mergeBitmap(bitmap,bmp1);
        // This path and file name must match the ones in showShare, which only reads the saved
        // file.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        ShotUtil.savePic(bitmap, path+"/xxx.png");
        showShare();
    }

    private void showShare(){
        OnekeyShare oks = new OnekeyShare();
//关闭sso授权
        oks.disableSSOWhenAuthorize();
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // OnekeyShare takes the image from this file, so the file must already be written by
        // onClick.
        oks.setImagePath(path+"/xxx.png");
        oks.show(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs on first start and after leaving the share screen, so the icon is
        // usable again.
        mIvShare.setClickable(true);
    }
}
