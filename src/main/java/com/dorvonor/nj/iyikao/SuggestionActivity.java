/*
 * Collects a feedback message, an optional contact number and up to three pictures, and posts them
 * to the feedback service. Each picked picture comes back through onActivityResult and is uploaded
 * at once. Every successful upload adds the returned URL to mImgs, and feedBack later sends that
 * list as a JSON array. The grid shows selectedPhotos, which grows whether or not the upload
 * succeeds. Storage permission is checked in onCreate and refreshed in onRequestPermissionsResult,
 * and the picker will not open while isPermission is false.
 */
package com.dorvonor.nj.iyikao;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.activity.FeedbackListActivity;
import com.dorvonor.nj.iyikao.adapter.PhotoAapter;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.FeedBack;
import com.dorvonor.nj.iyikao.bean.UploadImg;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.utils.PhotoPickerIntent;

public class SuggestionActivity extends BaseChildActivity {

    /**
     * Request code for the photo picker; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_CODE = 1;

    private ImageView mIv_suggestion_lsjl;
    private Button mBt_suggestioin;
    private ImageView mIv_suggestion;
    private EditText mEdittext;

    private EditText mEditTextPhone;
    private AQuery fragmentQuery;
    /**
     * URLs returned by the upload service, in the order their uploads succeeded. This list, not
     * selectedPhotos, is what feedBack submits and what the three-picture limit counts.
     */
    private ArrayList<String> mImgs;
    private RecyclerView mRv_suggsetion;
    private PhotoAapter mPhotoAapter;
    /**
     * Local file paths given to PhotoAapter when it is created; each addition is followed by
     * notifyDataSetChanged so the grid redraws.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private static final String EXTERNAL_STORAGE_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 2;
    /**
     * Cached result of hasStoragePermission, set in onCreate and refreshed when the permission
     * dialog returns.
     */
    private boolean isPermission;

    public SuggestionActivity() {
        mImgs = new ArrayList<>();
    }

    /**
     * TargetApi covers requestPermissions and shouldShowRequestPermissionRationale, which are
     * Activity methods from API 23.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        fragmentQuery = new AQuery(this);
        mIv_suggestion_lsjl = (ImageView) findViewById(R.id.iv_suggestion_lsjl);
        mBt_suggestioin = (Button) findViewById(R.id.bt_suggestion);
        mIv_suggestion = (ImageView) findViewById(R.id.iv_suggestion);
        mEdittext = (EditText) findViewById(R.id.editTextContent);
        mEditTextPhone = (EditText) findViewById(R.id.et_suggestion_phonenum);
        mRv_suggsetion = (RecyclerView) findViewById(R.id.rv_suggestion);
        TextView title = (TextView) findViewById(R.id.common_title);
        title.setText("意见反馈");

        mIv_suggestion_lsjl.setVisibility(View.VISIBLE);

        // When read access is missing, asks for read storage, write storage and camera together.
        // The answer arrives in onRequestPermissionsResult under
        // MY_PERMISSIONS_REQUEST_READ_CONTACTS.
        isPermission = hasStoragePermission();
        if (!isPermission) {
           shouldShowRequestPermissionRationale(EXTERNAL_STORAGE_PERMISSION);
            requestPermissions(new String[]{EXTERNAL_STORAGE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        }

        initEvent();

    }

    /**
     * 检测权限
     */
    private boolean hasStoragePermission() {
        // Only read access is checked, so the write and camera grants do not change the result.
        int res = checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        if (res == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                // Re-reads the actual read-storage state so isPermission matches the system. The
                // toast looks at grantResults[0], which is the read-storage entry because it comes
                // first in the request array.
                isPermission = hasStoragePermission();
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,"没有存储权限，您可以系统设置中添加",Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    private void initEvent() {
        mBt_suggestioin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mIv_suggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isPermission) {
                    Toast.makeText(SuggestionActivity.this,"没有存储权限，您可以系统设置中添加",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The limit counts finished uploads, so a picture whose upload is still running or
                // has failed does not count toward three.
                if (mImgs != null && mImgs.size() == 3) {
                    Toast.makeText(SuggestionActivity.this, "您已经上传三张图片", Toast.LENGTH_SHORT).show();
                    return;
                }

                PhotoPickerIntent intent = new PhotoPickerIntent(SuggestionActivity.this);
                // Allows one picture per pick, with the camera offered; repeated taps add more
                // pictures until the limit is reached.
                intent.setPhotoCount(1);
                intent.setShowCamera(true);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_suggestion);

        mPhotoAapter = new PhotoAapter(this, selectedPhotos);
        // Four columns, scrolling vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, OrientationHelper.VERTICAL));
        recyclerView.setAdapter(mPhotoAapter);

        mIv_suggestion_lsjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SuggestionActivity.this, FeedbackListActivity.class);
                startActivity(intent);
            }
        });
        // Replaces the listener set earlier on this button, so a press submits the feedback.
        mBt_suggestioin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedBack();
            }
        });

    }

    /**
     * Builds the feedback request and posts it. The callback closes the screen only when the
     * service answers with result id "200"; otherwise it shows the service's message, or a generic
     * failure toast when there is no reply object.
     */
    private void feedBack() {
        AjaxCallback<FeedBack> cb = new AjaxCallback<FeedBack>() {
            @Override
            public void callback(String url, FeedBack fb, AjaxStatus status) {
                if (fb != null && fb.getResultId().equals("200")) {
                    Toast.makeText(SuggestionActivity.this, "反馈成功", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    if (fb != null) {
                        Toast.makeText(SuggestionActivity.this, fb.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(SuggestionActivity.this, "反馈失败", Toast.LENGTH_LONG).show();
                    }

                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        // With no uploads the field is sent as an empty string. Otherwise the URLs become a JSON
        // array; for example, two URLs u1 and u2 give ["u1","u2"].
        if (mImgs.size() == 0) {
            params.put("imgs", "");
        } else {
            String imags[] = new String[mImgs.size()];
            for (int i = 0; i < mImgs.size(); i++) {
                imags[i] = mImgs.get(i);
            }

            String jsonString = JSONArray.toJSONString(imags);
            params.put("imgs", jsonString);
        }
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("content", mEdittext.getText());


        // The contact is accepted only when its trimmed length is exactly 11 or it is blank. For
        // example, " 13800000000 " passes, while "1380" shows the wrong-number toast and nothing
        // is sent.
        if (mEditTextPhone.getText().toString().trim().length() == 11 || mEditTextPhone.getText().toString().trim().equals("")) {
            params.put("contact", mEditTextPhone.getText());
            params.put("type", 1);

            params.put("system", "安卓");
            // Sends the device's Android release string as the version field.
            String currentapiVersion = Build.VERSION.RELEASE;
            params.put("version", currentapiVersion);

            // method(1) is AQuery's POST, and type(FeedBack.class) makes the callback receive a
            // FeedBack object.
            cb.url("http://app.service.example/V1.0.0.37//api/FeedBack").type(FeedBack.class).method(1).params(params);
            fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(cb);
        } else {
            Toast.makeText(SuggestionActivity.this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {

            //添加图片返回
            if (data != null) {
                // Each returned path is uploaded on its own and is also shown in the grid straight
                // away, before any upload finishes. A null data intent skips both steps but still
                // refreshes the adapter.
                ArrayList<String> Photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                for (int i = 0; i < Photos.size(); i++) {
                    String s = Photos.get(i);
                    File file = new File(s);
                    upLoad(file);
                }
                selectedPhotos.addAll(Photos);
            }
            mPhotoAapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts one picture file along with the user id. On result id "200" the returned image URL is
     * appended to mImgs, which later feedback requests send. A failure only shows a toast, so the
     * picture stays in the grid but is left out of the submission.
     */
    private void upLoad(File file) {
        AjaxCallback<UploadImg> cb = new AjaxCallback<UploadImg>() {
            @Override
            public void callback(String url, UploadImg fb, AjaxStatus status) {
                if (fb != null && fb.getResultId().equals("200")) {
                    Toast.makeText(SuggestionActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    String imgUrl = fb.getImgUrl();
                    mImgs.add(imgUrl);
                } else {
                    if (fb != null) {
                        Toast.makeText(SuggestionActivity.this, fb.getResultType(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SuggestionActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("UploadImg", file);
        params.put("type", "意见反馈");
        cb.url("http://app.service.example/V1.0.0.37//UploadImg/UploadImg").type(UploadImg.class).method(1).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(cb);
    }
}
