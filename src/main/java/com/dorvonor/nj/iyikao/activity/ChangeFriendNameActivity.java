/*
 * Lets the user set a remark for another user. The submit handler checks the text, then posts it
 * along with the current user's id and the friend id taken from the launching intent. On success
 * it refetches the friend list, and getFriend swaps the friend's row in the local FriendInfoDao
 * for the fresh server copy. It then returns the trimmed text to the caller as "nickname" with
 * RESULT_OK and finishes. Both callbacks compare the response uuid with the one saved in SPUtil;
 * when they differ, a dialog offers to log in again or exit.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.LoginActivity;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.ConcernUserLists;
import com.dorvonor.nj.iyikao.db.FriendInfoDao;
import com.dorvonor.nj.iyikao.entity.BaseData;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeFriendNameActivity extends BaseChildActivity {
    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.et_invent)
    EditText mEtInvent;
    @Bind(R.id.bt_invent)
    Button mBtInvent;
    /**
     * Shared by the save request and the follow-up list request; assigned in onCreate.
     */
    private AQuery mAQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invent);
        // Must run before the fields are used, since it fills mCommonTitle, mEtInvent and
        // mBtInvent and attaches the click listener.
        ButterKnife.bind(this);
        mAQuery = new AQuery(this);
        mCommonTitle.setText("修改备注");
        mEtInvent.setHint("");
    }


    @OnClick(R.id.bt_invent)
    public void onClick() {
        // Whitespace-only input counts as empty because the text is trimmed first, e.g. "  "
        // becomes "", so only a toast appears and no request is sent.
        if (mEtInvent.getText().toString().trim().equals(""))
            Toast.makeText(ChangeFriendNameActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
        else {
            Map<String, Object> param = new HashMap<String, Object>();
            // The friend id comes from the intent extra "userFlow", while the current user's id is
            // read from SPUtil under the same key; they are sent as friendUserFlow and userFlow.
            String frienduserFlow = (String) getIntent().getStringExtra("userFlow");
            param.put("userFlow", SPUtil.getString(ChangeFriendNameActivity.this, "userFlow"));
            param.put("friendUserFlow", frienduserFlow);
            param.put("remark", mEtInvent.getText().toString().trim());
            AjaxCallback<BaseData> cb = new AjaxCallback<BaseData>() {
                @Override
                public void callback(String url, BaseData responseData, AjaxStatus status) {
                    // Success needs a parsed body, HTTP 200 and a resultId of 200. A body with any
                    // other resultId shows its resultType text as a toast; a null body shows a
                    // fixed failure toast.
                    if ((responseData != null) && (status.getCode() == 200) && (responseData.getResultId() == 200)) {
                        // A uuid that differs from the stored one only raises the dialog;
                        // execution still continues to getFriend and the success toast.
                        if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(ChangeFriendNameActivity.this, "uuuid"))) {
                            Utils.createAlertDialog(ChangeFriendNameActivity.this, "提示", "您的账号在其他终端登录，是否重新登陆", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(ChangeFriendNameActivity.this, LoginActivity.class));
                                        }
                                    }
                                    , new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            app.exit();
                                        }
                                    });
                        }
                        // Starts a second request; the activity finishes only inside that
                        // request's callback, so the screen stays open if it does not succeed.
                        getFriend();
                        Toast.makeText(ChangeFriendNameActivity.this, "修改备注成功", Toast.LENGTH_SHORT).show();
                    } else if (responseData != null) {
                        Toast.makeText(ChangeFriendNameActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ChangeFriendNameActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            };
            // method(1) selects POST in AQuery, so param is sent as form fields.
            cb.url("http://app.service.example/V1.0.0.37//api/SaveFriendRemark").type(BaseData.class).method(1).params(param);
            mAQuery.transformer(t).ajax(cb);
        }
    }

    private void getFriend() {
        // Asks for concernType 3 with an empty nickName filter; the whole list comes back and is
        // filtered locally below.
        String url = "http://app.service.example/V1.0.0.37//api/ConcernUserListWithGroup?userFlow=" + SPUtil.getString(ChangeFriendNameActivity.this, "userFlow") + "&concernType=3&nickName=";
        AjaxCallback<ConcernUserLists> cb = new AjaxCallback<ConcernUserLists>() {
            @Override
            public void callback(String url, ConcernUserLists responseData, AjaxStatus status) {
                super.callback(url, responseData, status);
                // Unlike the save response, resultId here is compared with the string "200".
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(ChangeFriendNameActivity.this, "uuuid"))) {
                        Utils.createAlertDialog(ChangeFriendNameActivity.this, "提示", "您的账号在其他终端登录，是否重新登陆", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(ChangeFriendNameActivity.this, LoginActivity.class));
                                    }
                                }
                                , new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        app.exit();
                                    }
                                });
                    }
                    FriendInfoDao dao = new FriendInfoDao(ChangeFriendNameActivity.this);
                    // Removes every stored row whose userFlow equals the friend id, so any
                    // duplicates go before the fresh copy is added.
                    List<ConcernUserLists.CUserListBean> queryAll = dao.queryAll();
                    for (int i = 0; i < queryAll.size(); i++) {
                        if (queryAll.get(i).getUserFlow().equals(getIntent().getStringExtra("userFlow"))) {
                            dao.del(queryAll.get(i));
                        }
                    }
                    // Adds each server entry with that userFlow; if the friend is absent from the
                    // response, no local row remains for them.
                    for (int i = 0; i < responseData.getCUserList().size(); i++) {
                        if (responseData.getCUserList().get(i).getUserFlow().equals(getIntent().getStringExtra("userFlow"))) {
                            dao.add(responseData.getCUserList().get(i));
                            Log.e("ChangeFriendNameActivit", "responseData.getCUserList().get(i):" + responseData.getCUserList().get(i));
                        }
                    }
                    Intent intent = new Intent();
                    // The caller gets the trimmed text from the input box, not a value from the
                    // server.
                    intent.putExtra("nickname", mEtInvent.getText().toString().trim());
                    ChangeFriendNameActivity.this.setResult(RESULT_OK, intent);
                    ChangeFriendNameActivity.this.finish();
                }
            }
        };
        cb.url(url).type(ConcernUserLists.class);
        // A loading dialog from Utils.createMyDialog shows while this request runs, and the
        // callback is passed through app.createNoHead before sending.
        mAQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(cb));
    }
}
