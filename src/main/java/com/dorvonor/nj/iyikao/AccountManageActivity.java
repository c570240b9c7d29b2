/*
 * Shows and edits the signed-in user's profile: on creation it fetches the profile from the server
 * into text views and preferences, and the Save button posts the edited values back. Each tappable
 * row goes through onClick, which either opens a picker dialog (sex, birthday, job, title) or
 * starts another activity; onActivityResult then writes that activity's result into the matching
 * text view by request code. Avatar changes run a chain: gallery or camera pick, a square crop
 * returning a bitmap, display, then upload. Server ids for occupation, title, hospital, school and
 * region travel through SPUtil preferences, written by the fetch and the pickers and read by
 * saveUserInfo. The dictFlow field links the job choice to the title list.
 */
package com.dorvonor.nj.iyikao;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.dorvonor.nj.iyikao.activity.BarCodeActicity;
import com.dorvonor.nj.iyikao.activity.ChooseHospitalActivity;
import com.dorvonor.nj.iyikao.activity.ChooseLocaltionActivity;
import com.dorvonor.nj.iyikao.activity.ChooseSchoolActivity;
import com.dorvonor.nj.iyikao.activity.EmailActivity;
import com.dorvonor.nj.iyikao.activity.InventActicity;
import com.dorvonor.nj.iyikao.activity.NicknameActiviity;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.DictionaryChildren;
import com.dorvonor.nj.iyikao.bean.JobList;
import com.dorvonor.nj.iyikao.bean.SchoolList;
import com.dorvonor.nj.iyikao.bean.UploadImg;
import com.dorvonor.nj.iyikao.bean.UserInfo;
import com.dorvonor.nj.iyikao.entity.UserInfoData;
import com.dorvonor.nj.iyikao.entity.UserInfoEntity;
import com.dorvonor.nj.iyikao.utils.CircleTransform;
import com.dorvonor.nj.iyikao.utils.PhotoUtils;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.feezu.liuli.timeselector.TimeSelector;

public class AccountManageActivity extends BaseChildActivity {
    @Bind(R.id.user_photo)
    ImageView userPhoto;
    @Bind(R.id.iv_nickname)
    ImageView ivNickname;
    @Bind(R.id.tv_nickname)
    TextView tvNickname;
    @Bind(R.id.iv_sex)
    ImageView ivSex;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.iv_birthday)
    ImageView ivBirthday;
    @Bind(R.id.tv_birthday)
    TextView tvBirthday;
    @Bind(R.id.iv_job)
    ImageView ivJob;
    @Bind(R.id.tv_job)
    TextView tvJob;
    @Bind(R.id.iv_professional)
    ImageView ivProfessional;
    @Bind(R.id.tv_professional)
    TextView tvProfessional;
    @Bind(R.id.iv_hospital)
    ImageView ivHospital;
    @Bind(R.id.tv_hospital)
    TextView tvHospital;
    @Bind(R.id.iv_school)
    ImageView ivSchool;
    @Bind(R.id.tv_school)
    TextView tvSchool;
    @Bind(R.id.iv_local)
    ImageView ivLocal;
    @Bind(R.id.tv_local)
    TextView tvLocal;
    @Bind(R.id.iv_email)
    ImageView ivEmail;
    @Bind(R.id.tv_email)
    TextView tvEmail;
    @Bind(R.id.iv_changepwd)
    ImageView ivChangepwd;

    /**
     * The rows are mostly reached through onClick by id. The job dialog also uses
     * mRlAccountHosptial and mRlAccountProfessional to show the hospital and title rows once a
     * non-student job is picked.
     */
    @Bind(R.id.rl_account_head)
    RelativeLayout mRlAccountHead;
    @Bind(R.id.rl_account_nickname)
    RelativeLayout mRlAccountNickname;
    @Bind(R.id.rl_account_sex)
    RelativeLayout mRlAccountSex;
    @Bind(R.id.rl_account_birthday)
    RelativeLayout mRlAccountBirthday;
    @Bind(R.id.rl_account_job)
    RelativeLayout mRlAccountJob;
    @Bind(R.id.rl_account_professional)
    RelativeLayout mRlAccountProfessional;
    @Bind(R.id.rl_account_hosptial)
    RelativeLayout mRlAccountHosptial;
    @Bind(R.id.rl_account_school)
    RelativeLayout mRlAccountSchool;
    @Bind(R.id.rl_account_local)
    RelativeLayout mRlAccountLocal;
    @Bind(R.id.rl_account_email)
    RelativeLayout mRlAccountEmail;
    @Bind(R.id.rl_account_changepwd)
    RelativeLayout mRlAccountChangepwd;
    @Bind(R.id.rl_account_invent)
    RelativeLayout mRlAccountInvent;

    /**
     * The camera writes its photo under this name at the root of external storage, and
     * onActivityResult rebuilds the same path to crop it. Both places must keep using this
     * constant.
     */
    private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
    /**
     * Request codes for the avatar chain: gallery pick, camera capture, then crop result. They
     * must stay distinct from the literal codes 4 to 8 passed to startActivityForResult in
     * onClick.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * Holds the same user_photo view that the binder puts in userPhoto, found again in onCreate.
     * The avatar loader and the cropped-image display both write to this reference.
     */
    private ImageView iv_userphoto;
    private String mDictFlow;
    /**
     * Occupation flow id taken from the profile fetch or the job dialog. showProfessional appends
     * it to the title-list URL, so the title list follows the latest job choice.
     */
    private String dictFlow;
    /**
     * One map is reused across saves. Each save overwrites the same ten keys before posting.
     */
    private Map<String,String> saveuserparams;

    /**
     * These equal the literal request codes 5 to 8 that onClick and onActivityResult use for
     * email, hospital, location and school. Changing one side alone breaks the match.
     */
    private static final int EMAIL = 5;
    private static final int HOSPTIAL = 6;
    private static final int LOCATION = 7;
    private static final int SCHOOL = 8;
    /**
     * Every network call of this screen goes through this one AQuery, which also shows the
     * progress dialog passed to progress for each request.
     */
    private AQuery fragmentQuery;
    /**
     * Set from hasStoragePermission, which checks CAMERA. The camera button of the avatar dialog
     * refuses to open while it is false.
     */
    private boolean isPermission;
    /**
     * Set from hasCarmePermission, which checks READ_EXTERNAL_STORAGE. The gallery button of the
     * avatar dialog refuses to open while it is false.
     */
    private boolean isCarmePermission;
    private static final String EXTERNAL_STORAGE_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String EXTERNAL_CAMERA_PERMISSION = Manifest.permission.CAMERA;
    /**
     * Request code for the single permission batch asked in onCreate; onRequestPermissionsResult
     * matches on it.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 2;
    /**
     * Shown and wired to saveUserInfo in onCreate.
     */
    private TextView mCommonSave;
    private GoogleApiClient client;

    private View view ;

    /**
     * requestPermissions and shouldShowRequestPermissionRationale on Activity exist only from API
     * 23, hence this annotation on onCreate.
     */
    @TargetApi(23)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        fragmentQuery = new AQuery(this);
        // Clears the stored occupation name before the fetch. The fetch, the job dialog and the
        // hospital result check all read or rewrite this key.
        SPUtil.put(this,"student","");
        saveuserparams = new HashMap<>();

        // 加载布局
        view = View.inflate(this, R.layout.activity_account_manage, null);
        // Binding must happen on the inflated view before it is handed to setMaincontentView and
        // before userInfo, whose callback writes into the bound text views.
        ButterKnife.bind(this, view);
        setMaincontentView(view);

        // 标题
        setTitle("账号管理");
        // userInfo is asynchronous and its callback fills the fields later, so code right after
        // this call still sees the values from before the fetch.
        userInfo();
        if(SPUtil.getString(this,"student").equals("学生")) {
        }
        /**
         * 获取保存按钮
         */
        mCommonSave = (TextView) findViewById(R.id.common_save);
        // The save button is looked up through the activity rather than through the inflated view,
        // then made visible.
        mCommonSave.setVisibility(View.VISIBLE);
        mCommonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUserInfo();
            }
        });



        iv_userphoto = (ImageView) view.findViewById(R.id.user_photo);
        // Both flags are read once here. Only onRequestPermissionsResult refreshes them, and the
        // avatar dialog consults them on each tap.
        isPermission = hasStoragePermission();
        isCarmePermission = hasCarmePermission();
        // The request happens only when the camera grant is missing. It asks for read storage,
        // write storage and camera together under one code.
        if ( !isPermission ) {
            shouldShowRequestPermissionRationale(EXTERNAL_STORAGE_PERMISSION);
            requestPermissions(new String[]{EXTERNAL_STORAGE_PERMISSION , Manifest.permission.WRITE_EXTERNAL_STORAGE,EXTERNAL_CAMERA_PERMISSION}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        }
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * 检测存储读取权限
     * @return
     */
    private boolean hasCarmePermission() {
        // Reads the READ_EXTERNAL_STORAGE grant for this process. The result feeds
        // isCarmePermission, which gates the gallery button.
        int status = checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return status == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检测相机权限
     * @return
     */
    private boolean hasStoragePermission() {
        // Reads the CAMERA grant. The result feeds isPermission, which gates the camera button and
        // decides in onCreate whether to ask for permissions.
        int status = checkCallingOrSelfPermission(EXTERNAL_CAMERA_PERMISSION);
        return status == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the code used in onCreate is handled here; any other code goes to the superclass.
        switch ( requestCode ) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                // the flags were read once in onCreate, so a grant here did not reach the buttons
                isPermission = hasStoragePermission();
                isCarmePermission = hasCarmePermission();
                // grantResults[0] belongs to the first permission requested,
                // READ_EXTERNAL_STORAGE, so the toast reflects only that one. The other grants
                // still reach the flags through the re-reads above.
                if ( grantResults[ 0 ] != PackageManager.PERMISSION_GRANTED )
                    Toast.makeText(this , "没有存储权限，您可以系统设置中添加" , Toast.LENGTH_SHORT).show();
            }
            break;
            default: {
                super.onRequestPermissionsResult(requestCode , permissions , grantResults);
            }
        }
    }
    /**
     * Validates job and title, copies the visible texts and stored flow ids into saveuserparams,
     * and posts them; nothing is sent when validation fails. For example, job 学生 with an empty
     * title passes, while any other non-empty job with an empty title stops at the second toast.
     */
    private void saveUserInfo() {

        if(tvJob.getText().toString().trim().equals("")){
            Toast.makeText(this,"职业信息不能为空", Toast.LENGTH_SHORT).show();
        }else if( !tvJob.getText().toString().trim().equals("学生")&&(tvProfessional.getText().toString().trim().equals(""))){
            Toast.makeText(this,"职称信息不能为空", Toast.LENGTH_SHORT).show();
        }else{


        // Text values come from the views, while ids come from SPUtil keys set by userInfo and the
        // pickers: dictFlow is sent as the occupation, professional as the title, plus
        // hospitalFlow, schoolFlow and localtionFlow.
        saveuserparams.put("userFlow",SPUtil.getString(this,"userFlow"));
        saveuserparams.put("nickName",tvNickname.getText().toString().trim());
        saveuserparams.put("sex",tvSex.getText().toString().trim());
        saveuserparams.put("birth",tvBirthday.getText().toString().trim());
        saveuserparams.put("email",tvEmail.getText().toString().trim());
        saveuserparams.put("hospitalFlow",SPUtil.getString(this,"hospitalFlow"));
        saveuserparams.put("occupationFlow",SPUtil.getString(this,"dictFlow"));
        saveuserparams.put("TitleFlow",SPUtil.getString(this,"professional"));
        saveuserparams.put("schoolFlow",SPUtil.getString(this,"schoolFlow"));
        saveuserparams.put("regionFlow",SPUtil.getString(this,"localtionFlow"));

        AjaxCallback<UserInfoData> callback = new AjaxCallback<UserInfoData>(){
            @Override
            public void callback(String url, UserInfoData responseData, AjaxStatus status) {
               // Success here needs a body, HTTP 200 and a numeric resultId of 200. This is the
               // only callback in the screen that reads resultId as a number rather than comparing
               // it to the string "200".
               if (responseData != null && status.getCode() == 200 && responseData.getResultId().intValue() == 200){
                        UserInfoEntity userInfoBean = responseData.getUserInfo();
                        // The server's copy of the profile replaces the one held by app.
                        app.setUserInfoEntity(userInfoBean);
                        Toast.makeText(AccountManageActivity.this,"同步成功",Toast.LENGTH_LONG).show();
                     Log.d( "AccountManageActivity", "saveuserparams:"+saveuserparams);
                 }else if(responseData != null){
                   Log.d( "AccountManageActivity", responseData.getResultType());
                   Log.d( "AccountManageActivity", "saveuserparams:"+saveuserparams);

                   Toast.makeText(AccountManageActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
               }else{
                   Toast.makeText(AccountManageActivity.this, "同步失败", Toast.LENGTH_LONG).show();
               }
                }
            };

        // The POST carries the map's contents as they are at this moment and is sent without
        // app.createNoHead, unlike the fetch and list calls.
        callback.url("http://api.mobile-service.example/V1.0.0.37//api/SaveUserInfo").type(UserInfoData.class).method(AQuery.METHOD_POST).params(saveuserparams);

        // AQuery shows the dialog from Utils.createMyDialog while the request runs. The same t is
        // passed as transformer for every request on this screen.
        fragmentQuery.progress(Utils.createMyDialog(this,"同步中")).transformer(t).ajax(callback);

        }
    }
    /**
     * Loads the profile for the stored userFlow and fills the views and preferences. The later
     * save and the title list depend on what this writes.
     */
    private void userInfo(){
        String url ="http://api.mobile-service.example/V1.0.0.37//api/UserInfo?userFlow="+SPUtil.getString(this,"userFlow");
        AjaxCallback<UserInfo> callback = new AjaxCallback<UserInfo>(){
            @Override
            public void callback(String url, UserInfo responseData, AjaxStatus status) {
                // Here resultId is compared as the string "200".
                if (responseData != null && responseData.getResultId().equals("200"))
                {
                    UserInfo.UserInfoBean usetInfo = responseData.getUserInfo();

                    tvBirthday.setText(usetInfo.getBirth());
                    tvSex.setText(usetInfo.getSex());
                    SPUtil.getString(AccountManageActivity.this, "localtionName");
                    tvLocal.setText(usetInfo.getCityName());
                    tvEmail.setText(usetInfo.getEmail());
                    tvHospital.setText(usetInfo.getHospitalName());
                    tvJob.setText(usetInfo.getOccupationName());
                    tvProfessional.setText(usetInfo.getTitleName());
                    // The occupation flow goes into the field and, below, into preferences. The
                    // field feeds showProfessional's URL, and the preference feeds saveUserInfo.
                    dictFlow = usetInfo.getOccupationFlow();
                    SPUtil.put(AccountManageActivity.this,"student", usetInfo.getOccupationName());
                    SPUtil.put(AccountManageActivity.this, "hospitalFlow", usetInfo.getHospitalFlow());
                    SPUtil.put(AccountManageActivity.this,"schoolFlow", usetInfo.getSchoolFlow());
                    // Both branches store dictFlow, but only a non-student also gets the title
                    // flow stored. For a student, the professional key keeps whatever was stored
                    // before.
                    if(usetInfo.getOccupationName().equals("学生")){
                        SPUtil.put(AccountManageActivity.this,"dictFlow", usetInfo.getOccupationFlow());
                    }else{
                        SPUtil.put(AccountManageActivity.this,"dictFlow", usetInfo.getOccupationFlow());
                        SPUtil.put(AccountManageActivity.this,"professional", usetInfo.getTitleFlow());
                    }
                    tvNickname.setText(usetInfo.getNickName());
                    tvSchool.setText(usetInfo.getSchoolName());
                    //头像
                    Picasso.with(AccountManageActivity.this).load(usetInfo.getImage()).transform(new CircleTransform()).placeholder(R.mipmap.head).into(iv_userphoto);
                } else if (responseData != null) {
                    // A body without success shows the server's resultType message.
                    Toast.makeText(AccountManageActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(AccountManageActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        // No method is set, so AQuery sends a GET with userFlow in the query string.
        callback.url(url).type(UserInfo.class);
        // Unlike saveUserInfo, this callback goes through app.createNoHead before being sent.
        fragmentQuery.progress(Utils.createMyDialog(this,"加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * 增加自定义的dialog
     *
     * @param button1 图库
     * @param button2 相机
     * @param button3 取消
     * @param isHead 头像上传and性别选择
     */
    private void showDialog(String button1, String button2, String button3, final  boolean isHead) {
        // One chooser serves two jobs: avatar source when isHead is true, sex when it is false.
        // Button texts come from the arguments, so the layout ids bt_gallery and bt_camear do not
        // fix what each button means.
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();

        // The animation style and window attributes are set after setContentView. The width is
        // forced to MATCH_PARENT, the height wraps, and the vertical offset equals the display
        // height.
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ActionBar.LayoutParams.MATCH_PARENT;
        wl.height = ActionBar.LayoutParams.WRAP_CONTENT;

        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

        // The buttons are found through the window after show, when the content view is attached.
        Button bt_camear = (Button) window.findViewById(R.id.bt_camear);
        bt_camear.setText(button2);
        Button bt_gallery = (Button) window.findViewById(R.id.bt_gallery);
        bt_gallery.setText(button1);
        Button bt_canael = (Button) window.findViewById(R.id.bt_cancel);
        bt_canael.setText(button3);

        // In avatar mode this is the camera choice and needs isPermission; the early return leaves
        // the dialog open. In sex mode this button carries button2, so for the call with 男 and 女
        // it sets 女.
        bt_camear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isHead){
                    if (!isPermission){
                        Toast.makeText(AccountManageActivity.this, "没有相机权限，您可以系统设置中添加" , Toast.LENGTH_SHORT).show();
                        return;
                    }
                    choseHeadImageFromCameraCapture();
                }
                dialog.dismiss();
                if (!isHead){
                    tvSex.setText("女");
                }
            }
        });
        // In avatar mode this is the gallery choice and needs isCarmePermission. In sex mode it
        // carries button1 and sets 男.
        bt_gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if( isHead){
                    if ( !isCarmePermission) {
                        Toast.makeText(AccountManageActivity.this, "没有存储权限，您可以系统设置中添加" , Toast.LENGTH_SHORT).show();
                        return;
                    }
                    choseHeadImageFromGallery();
                }
                dialog.dismiss();
                if (!isHead) {
                    tvSex.setText("男");
                }

            }
        });
        bt_canael.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 图库获取图片
     */
    private void choseHeadImageFromGallery() {
        Intent intentFromGallery = new Intent();
        intentFromGallery.setType("image/*");
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    /**
     * 相机获取图片
     */
    private void choseHeadImageFromCameraCapture() {
        // With storage mounted, the camera is told to write the full photo to IMAGE_FILE_NAME.
        // Without it no output file is given, and onActivityResult shows the no-SD-card toast
        // instead of cropping.
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 判断存储卡是否可用，存储照片文件
        if (hasSdcard()) {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        }
        startActivityForResult(intentFromCapture,CODE_CAMERA_REQUEST);
    }

    /**
     * Returns true only when the external storage state equals MEDIA_MOUNTED, so a read-only mount
     * counts as unavailable.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
     // A cancelled result skips everything, including the call to super at the end of this block.
     if(resultCode != Activity.RESULT_CANCELED){
         // Literal codes 4 to 8 match onClick: nickname, email, hospital, location, school. Each
         // reads its own extra key from data.
         if(requestCode==4){
             String nickname =  data.getStringExtra("nickname");
             tvNickname.setText(nickname);
         }
         if(requestCode==5){
             String email =  data.getStringExtra("email");
             tvEmail.setText(email);
         }
         if(requestCode==6){
            String hospitalName = data.getStringExtra("hospitalName");
             // When the stored occupation name is anything but 学生, the hospital text is made
             // visible before it is set.
             if(!SPUtil.getString(this, "student").equals("学生")){
                 tvHospital.setVisibility(View.VISIBLE);
             }
                tvHospital.setText(hospitalName);

         }
         if(requestCode==7){
             String localtionName = data.getStringExtra("localtionName");
             tvLocal.setText(localtionName);
         }
         if(requestCode==8){
             String schoolName = data.getStringExtra("schoolName");
             tvSchool.setText(schoolName);

         }

    // The avatar chain runs here after the simple text results. Gallery and camera results go to
    // cropRawPhoto, whose crop result arrives later under CODE_RESULT_REQUEST.
    switch(requestCode){
        // 如果是直接从相册获取
        case CODE_GALLERY_REQUEST:
            cropRawPhoto(data.getData());
            Log.e("AccountManageActivity","上传相册");
            break;
        // 如果是调用相机拍照时
        case CODE_CAMERA_REQUEST:
            // The camera wrote to the file named in choseHeadImageFromCameraCapture, so the same
            // path is rebuilt here instead of reading data.
            if (hasSdcard()) {
                File tempFile = new File(Environment.getExternalStorageDirectory(), AccountManageActivity.IMAGE_FILE_NAME);
                cropRawPhoto(Uri.fromFile(tempFile));
                Log.e("AccountManageActivity","上传照片");
            } else {
                Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG).show();
            }

            break;
        // 取得裁剪后的图片
        case CODE_RESULT_REQUEST:
            // The crop returns its bitmap in data's extras, so a null data leaves nothing to show.
            if (data != null) {
                    setImageToHeadView(data);
            }
            break;
        default:
            break;
    }
           super.onActivityResult(requestCode, resultCode, data);
        }
}
    /**
     * 裁剪获取到的原始图片
     * @param uri
     */
    public void cropRawPhoto(Uri uri) {
        // Asks an app handling com.android.camera.action.CROP to crop to a square with aspect 1:1
        // and a 50 by 50 output.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri,"image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框宽高比例
        intent.putExtra("aspectY", 1);
        int output_X = 50;
        int output_Y = 50;
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_Y);
        // return-data makes the cropped bitmap come back inline in the "data" extra that
        // setImageToHeadView reads, rather than as a file.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    /**
     * 裁剪得到的图片填入ImageView
     * @param picdata
     */
    private void setImageToHeadView(Intent picdata) {
        // Missing extras mean no image and no upload. Otherwise the bitmap is shown at once and
        // then uploaded.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            iv_userphoto.setImageBitmap(photo);
            Log.d("AccountManageActivity", 1234 + "上传相册");
        uploadPic(photo);
    }
    }
  private void uploadPic(Bitmap bitmap) {
        // Saves the bitmap into the cache directory, named with the current time in milliseconds,
        // so each upload writes a new file. A null path means nothing is sent.
        String imagePath = PhotoUtils.savePhoto(bitmap, getCacheDir()
                .getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
        Log.e("imagePath", imagePath + "");
        if(imagePath != null){
        AjaxCallback<UploadImg> callback = new AjaxCallback<UploadImg>(){
                    @Override
                    public void callback(String url, UploadImg responseData, AjaxStatus status) {
                        if (responseData != null && responseData.getResultId().equals("200"))
                        {
                            Toast.makeText(AccountManageActivity.this, "上传成功", Toast.LENGTH_LONG).show();
                        } else if (responseData != null) {
                            Toast.makeText(AccountManageActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(AccountManageActivity.this, "上传失败", Toast.LENGTH_LONG).show();
                        }
                    }
                };
            // The File object itself goes into the POST params, next to userFlow and the type
            // label.
            Map<String , Object> params = new HashMap<String , Object>();
            File file = new File(imagePath);
            params.put("userFlow", SPUtil.getString(this, "userFlow"));
            params.put("UploadImg", file);
            params.put("type", "上传头像");
             callback.url("http://api.mobile-service.example/V1.0.0.37//UploadImg/UploadImg").type(UploadImg.class).method(AQuery.METHOD_POST).params(params);

            // Uses the same progress and transformer setup as the other calls, without
            // app.createNoHead wrapping.
            fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);
            Log.e("MainActivity", imagePath);


        }

    }
    /**
    * 拉起学校dialog
            */
    private void showSchoolDialog() {




        // Requests the school list with an empty schoolName filter, then turns the result into a
        // plain list dialog.
        String url = "http://api.mobile-service.example/V1.0.0.37//api/SchoolList?schoolName=";
        AjaxCallback<SchoolList> callback = new AjaxCallback<SchoolList>(){
            @Override
            public void callback(String url, SchoolList responseData, AjaxStatus status) {
                // super.callback runs first. The dialog is built only when both the HTTP code and
                // resultId are 200; any other outcome shows nothing.
                super.callback(url, responseData, status);
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")){
                    final List<SchoolList.SchoolListBean> schoolbeanList = responseData.getSchoolList();


                    ArrayList<String>schoollist = new ArrayList<String>();

                    for (int i = 0; i < schoolbeanList.size(); i++) {
                        schoollist.add(schoolbeanList.get(i).getSchoolName());
                    }
                    // Names and beans share indexes, so the which value from the dialog selects
                    // both the label and its flow id.
                    final String[] school = schoollist.toArray(new String[schoolbeanList.size()]);
                    android.support.v7.app.AlertDialog.Builder builder=new android.support.v7.app.AlertDialog.Builder(AccountManageActivity.this);
                    builder.setTitle("选择一个学校");
                    builder.setItems(school, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d( "AccountManageActivity", "弹出对话框");
                            tvSchool.setText(school[which]);
                            // The chosen school's flow is stored under the key schoolbeanList.
                            SPUtil.put(AccountManageActivity.this,"schoolbeanList", schoolbeanList.get(which).getSchoolFlow());

                            Toast.makeText(AccountManageActivity.this,"选择的学校为："+school[which], Toast.LENGTH_SHORT).show();
                        }
                    });
                    builder.show();
                }
            }
        };
        callback.url(url).type(SchoolList.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * 拉起职业dialog
     */

    private void showJobDialog() {

        // Fetches the occupation dictionary; the dictTypeName value is sent as written in the URL.
        String url = "http://api.mobile-service.example/V1.0.0.37//api/Dictionary?dictTypeName=职业";

        AjaxCallback<JobList> jobCallback = new AjaxCallback<JobList>() {
            @Override
            public void callback(String url, JobList responseData, AjaxStatus status) {
                super.callback(url, responseData, status);
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    final List<JobList.DictionarysBean> jobbeanList = responseData.getDictionarys();

                    ArrayList<String> joblist = new ArrayList<String>();

                    for (int i = 0; i < jobbeanList.size(); i++) {
                        joblist.add(jobbeanList.get(i).getDictName());
                    }

                    final String[] job = joblist.toArray(new String[jobbeanList.size()]);
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(AccountManageActivity.this);
                    builder.setTitle("选择一个职业\n职业选择后不能修改");
                    builder.setItems(job, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d("AccountManageActivity", "弹出对话框");
                            tvJob.setText(job[which]);
                            // Picking any job other than 学生 shows the hospital and title rows.
                            // Picking 学生 leaves them as they are.
                            if(!job[which].equals("学生")) {
                                mRlAccountHosptial.setVisibility(View.VISIBLE);
                                mRlAccountProfessional.setVisibility(View.VISIBLE);
                            }
                            SPUtil.put(AccountManageActivity.this,"isChooseJod", true);
                            // The field is what showProfessional uses for the next title list, and
                            // the dictFlow preference is what saveUserInfo posts. The student key
                            // takes the job name, which onActivityResult checks for the hospital
                            // result.
                            dictFlow = jobbeanList.get(which).getDictFlow();
                            SPUtil.put(AccountManageActivity.this, "dictFlow", dictFlow);
                            SPUtil.put(AccountManageActivity.this,"student", jobbeanList.get(which).getDictName());
                            Toast.makeText(AccountManageActivity.this, "选择的职业为：" + job[which], Toast.LENGTH_SHORT).show();
                        }
                    });
                    builder.show();
                }
            }
        };
        jobCallback.url(url).type(JobList.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(jobCallback));
    }

    /**
     * 拉起职称dialog
     */
    private void showProfessional() {
        // The URL is built at call time from the current dictFlow. If neither the fetch nor the
        // job dialog has set it yet, string concatenation appends the text null.
        final String url = "http://api.mobile-service.example/V1.0.0.37//api/DictionaryChildren?dictFlow="+dictFlow;
        AjaxCallback<DictionaryChildren> professionalCallback = new AjaxCallback<DictionaryChildren>(){
            @Override
            public void callback(String url1, DictionaryChildren responseData, AjaxStatus status) {
                super.callback(url, responseData, status);
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")){
                    final List<DictionaryChildren.DictionarysBean> dictionarys = responseData.getDictionarys();
                    ArrayList<String>professionallist = new ArrayList<String>();

                    for (int i = 0; i < dictionarys.size(); i++) {
                        professionallist.add(dictionarys.get(i).getDictName());
                    }

                    final String[] professional = professionallist.toArray(new String[dictionarys.size()]);
                    android.support.v7.app.AlertDialog.Builder builder=new android.support.v7.app.AlertDialog.Builder(AccountManageActivity.this);
                    builder.setTitle("选择一个职称");
                    builder.setItems(professional, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d( "AccountManageActivity", "弹出对话框");
                            // Choosing a title makes its text visible and stores the chosen flow
                            // under professional, the key saveUserInfo sends as TitleFlow.
                            tvProfessional.setVisibility(View.VISIBLE);
                            tvProfessional.setText(professional[which]);
                            SPUtil.put(AccountManageActivity.this,"professional", dictionarys.get(which).getDictFlow());
                            Toast.makeText(AccountManageActivity.this,"选择的职称为："+professional[which], Toast.LENGTH_SHORT).show();
                        }
                    });
                    builder.show();
                }
            }
        };
        professionalCallback.url(url).type(DictionaryChildren.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(professionalCallback));
    }
    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.rl_account_head, R.id.rl_account_nickname, R.id.rl_account_sex, R.id.rl_account_birthday, R.id.rl_account_job, R.id.rl_account_professional, R.id.rl_account_hosptial, R.id.rl_account_school, R.id.rl_account_local, R.id.rl_account_email, R.id.rl_account_changepwd,R.id.rl_account_invent})
    public void onClick(View view) {
        // Dispatches on the row id. Every row in the @OnClick list reaches here through the
        // generated binder's debounced listeners.
        switch (view.getId()) {
            case R.id.rl_account_head:// 弹出 上传头像框
                // true selects avatar mode in showDialog.
                showDialog("图库", "相机", "取消", true);


                break;
            case R.id.rl_account_nickname:
                Intent intentnickname = new Intent(this,NicknameActiviity.class);
                // Result code 4 is handled in onActivityResult, which reads the nickname extra.
                startActivityForResult(intentnickname,4);
                break;
            case R.id.rl_account_changepwd:
                Intent intentbarcode = new Intent(this, BarCodeActicity.class);
                startActivity(intentbarcode);
                break;

            case R.id.rl_account_sex:
                // For sex, the labels 男 and 女 land on the gallery and camera buttons, which set 男
                // and 女 respectively.
                showDialog("男", "女", "取消", false);
                break;
            case R.id.rl_account_birthday:
                Date date = new Date();
                // The current time is formatted and passed as the selector's end time; the start
                // is fixed at 1900-1-1 10:34.
                @SuppressLint("SimpleDateFormat") DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = formatter.format(date);
                TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {

                        // Keeps the first ten characters, the date part: a result of "1990-05-12
                        // 10:34" becomes "1990-05-12".
                        tvBirthday.setText(time.substring(0,10));
                    }
                }, "1900-1-1 10:34", time);
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.show();
                break;
            case R.id.rl_account_job:
                SPUtil.getString(this,"student");
                    showJobDialog();

                break;
            case R.id.rl_account_professional:
                // The title list needs a job first, so an empty job text shows a prompt instead of
                // loading.
                if(tvJob.getText().toString().trim().equals("")){
                    Toast.makeText(this,"请选择职业", Toast.LENGTH_SHORT).show();
                }else {
                        showProfessional();
                }
                break;

            case R.id.rl_account_hosptial:
                Intent intent = new Intent(this,ChooseHospitalActivity.class);
                // The hospital, school, location and email pickers use codes 6, 8, 7 and 5, which
                // onActivityResult maps back to their text views.
                startActivityForResult(intent,6);
                break;
            case R.id.rl_account_school:
                Intent intentschool = new Intent(this, ChooseSchoolActivity.class);
                startActivityForResult(intentschool, 8);
                break;
            case R.id.rl_account_local:
                Intent intentlocal = new Intent(this, ChooseLocaltionActivity.class);
                startActivityForResult(intentlocal,7 );
                break;
            case R.id.rl_account_email:
                Intent intentemail = new Intent(this,EmailActivity.class);
                startActivityForResult(intentemail,5);
                break;
            case R.id.rl_account_invent:
                Log.e("AccountManageActivity", "12:12");
                // Starts without expecting a result, like the changepwd row.
                Intent intentinvent = new Intent(this, InventActicity.class);
                startActivity(intentinvent);
                break;
        }
    }
}
