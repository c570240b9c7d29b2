/*
 * Shows another user's profile and lets the signed-in user follow, unfollow, blacklist, rename or
 * message them. Profile text and the image come from Intent extras, while the relation comes from
 * an IsFriends request. Its result is kept in mIsFriend and decides the button styles, which rows
 * are shown and what onClick does. Follow and blacklist changes are POSTed, and each success calls
 * isFriend again so the screen follows the server's status. initFriendData runs at start and
 * before a chat opens, and merges the server's friend list into the local FriendInfoDao store.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.hyphenate.chat.EMMessage;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.ConcernUserLists;
import com.dorvonor.nj.iyikao.bean.IsFriend;
import com.dorvonor.nj.iyikao.db.FriendInfoDao;
import com.dorvonor.nj.iyikao.entity.UserInfoData;
import com.dorvonor.nj.iyikao.utils.CircleTransform;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoActivity extends BaseChildActivity {

    @Bind(R.id.common_title)
    TextView mCommonTitle;
    /**
     * One AQuery bound to this activity sends every request on this screen and shows the progress
     * dialog passed to it.
     */
    private AQuery fragmentQuery;

    // 关注布尔值
    private boolean isAttenttion;
    // 好友关系状态
    private String mIsFriend;

    @Bind(R.id.iv_my_integral_icon)
    ImageView mIvMyIntegralIcon;
    @Bind(R.id.tv_user_nickname)
    TextView mTvUserNickname;
    @Bind(R.id.iv_user_sex)
    ImageView mIvUserSex;
    @Bind(R.id.bt_user_attation)
    Button mBtUserAttation;
    @Bind(R.id.bt_user_message)
    Button mBtUserMessage;
    @Bind(R.id.tv_user_occupatioin)
    TextView mTvUserOccupatioin;
    @Bind(R.id.tv_user_company)
    TextView mTvUserCompany;
    @Bind(R.id.tv_user_location)
    TextView mTvUserLocation;
    @Bind(R.id.tv_user_origin)
    TextView mTvUserOrigin;


    @Bind(R.id.tv_user_name)
    TextView mTvUserName;
    @Bind(R.id.ll_user_name)
    LinearLayout mLlUserName;
    @Bind(R.id.ll_user_black)
    LinearLayout mLlUserBlack;
    @Bind(R.id.tb_user_black)
    ToggleButton mTbUserBlack;
    private int[] color = {R.color.white, R.color.blue};

    /**
     * Fills the fixed profile fields from extras before any network call, so the page shows
     * content while the relation request is pending.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // bind must follow setContentView because it looks views up in the inflated layout;
        // calling it earlier makes it fail on the first required view.
        ButterKnife.bind(this);
        fragmentQuery = new AQuery(this);

        mCommonTitle.setText("查看个人信息");
        Intent intent = getIntent();
        // The nickname extra fills both the header and the name row, and onActivityResult later
        // updates the two together.
        mTvUserNickname.setText(intent.getStringExtra("nickname"));

        mTvUserName.setText(intent.getStringExtra("nickname"));
        mTvUserOrigin.setText(intent.getStringExtra("origin"));
        mTvUserCompany.setText(intent.getStringExtra("hosptial"));
        mTvUserLocation.setText(intent.getStringExtra("location"));
        mTvUserOccupatioin.setText(intent.getStringExtra("occupation"));
        // An empty image extra skips loading and keeps the layout's image. Otherwise Picasso shows
        // the head placeholder until the picture arrives, then applies CircleTransform.
        if (!intent.getStringExtra("image").equals("")) {
            Picasso.with(UserInfoActivity.this)
                    .load(intent.getStringExtra("image"))
                    .placeholder(R.mipmap.head)
                    .transform(new CircleTransform())
                    .into(mIvMyIntegralIcon);

        }
        // Only the exact values 男 and 女 change the icon; any other sex value keeps the layout's
        // default image.
        if (intent.getStringExtra("sex").equals("男")) {
            mIvUserSex.setImageResource(R.mipmap.male);
        } else if (intent.getStringExtra("sex").equals("女")) {
            mIvUserSex.setImageResource(R.mipmap.female);

        }


        // The relation request is asynchronous, so mIsFriend stays null until its reply, and
        // onClick ignores taps until then.
        isFriend(intent.getStringExtra("userFlow"));
        initEvent();

        // The friend-list sync runs alongside the relation request, and each shows its own
        // progress dialog.
        initFriendData();
    }

    private void initEvent() {
        mLlUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 matches the check in onActivityResult, which copies the returned
                // nickname into both name views.
                Intent intent = new Intent(UserInfoActivity.this, ChangeFriendNameActivity.class);
                intent.putExtra("userFlow", getIntent().getStringExtra("userFlow"));
                startActivityForResult(intent, 1);
            }
        });

        mTbUserBlack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("UserInfoActivity", "isChecked:" + isChecked);
                // Checked sends a blacklist add (1) for the shown user and unchecked sends a
                // removal (0), one request per change.
                if (isChecked) {

                    setBlackAttentiaon(getIntent().getStringExtra("userFlow"), 1);

                } else {
                    setBlackAttentiaon(getIntent().getStringExtra("userFlow"), 0);

                }
            }
        });
    }

    /**
     * 判断是不是好友
     */
    private void isFriend(String friendUserFlow) {
        // Asks for the relation of the pair made of the signed-in user's id from SPUtil and the
        // shown user's id.
        String url = "http://app.example/V1.0.0.37//api/IsFriends?userFlow=" + SPUtil.getString(this, "userFlow") + "&friendUserFlow=" + friendUserFlow;
        Log.d("HomeFragment","url"+url);
        AjaxCallback<IsFriend> callback = new AjaxCallback<IsFriend>() {
            @Override
            public void callback(String url, IsFriend responseData, AjaxStatus status) {
                // Only a non-null reply with resultId "200" updates the screen. Other replies show
                // their resultType text, and no reply shows a generic failure toast.
                if (responseData != null && responseData.getResultId().equals("200")){
                    // A non-null uuid that differs from the one stored under uuuid calls exit(),
                    // and the status handling below still runs afterwards.
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(UserInfoActivity.this, "uuuid"))) {
                        exit();
                    }
                    mIsFriend = responseData.getIsFriend();

                    // Status 1 fills the follow button with 取消关注, outlines the message button and
                    // hides the rename and blacklist rows. Status 3 fills both buttons and shows
                    // both rows, and it is the only status in which onClick opens a chat. Any
                    // other status outlines both buttons, sets the text to 关注 and hides both rows.
                    if (mIsFriend.equals("1")) {
                        mLlUserName.setVisibility(View.GONE);
                        mLlUserBlack.setVisibility(View.GONE);
                        mBtUserAttation.setBackgroundResource(R.drawable.attion_botton_yes);
                        mBtUserAttation.setTextColor(mBtUserAttation.getResources().getColor(R.color.white));
                        mBtUserMessage.setBackgroundResource(R.drawable.attion_botton_no);
                        mBtUserMessage.setTextColor(mBtUserMessage.getResources().getColor(R.color.blue));
                        mBtUserAttation.setText("取消关注");

                    } else if (mIsFriend.equals("3")) {
                        mLlUserName.setVisibility(View.VISIBLE);
                        mLlUserBlack.setVisibility(View.VISIBLE);
                        mBtUserAttation.setBackgroundResource(R.drawable.attion_botton_yes);
                        mBtUserAttation.setTextColor(mBtUserAttation.getResources().getColor(R.color.white));
                        mBtUserMessage.setBackgroundResource(R.drawable.attion_botton_yes);
                        mBtUserMessage.setTextColor(mBtUserMessage.getResources().getColor(R.color.white));
                        mBtUserAttation.setText("取消关注");

                    } else {
                        mLlUserName.setVisibility(View.GONE);
                        mLlUserBlack.setVisibility(View.GONE);
                        mBtUserAttation.setBackgroundResource(R.drawable.attion_botton_no);
                        mBtUserAttation.setTextColor(mBtUserAttation.getResources().getColor(R.color.blue));
                        mBtUserMessage.setBackgroundResource(R.drawable.attion_botton_no);
                        mBtUserMessage.setTextColor(mBtUserMessage.getResources().getColor(R.color.blue));
                        mBtUserAttation.setText("关注");

                    }
                }else if (responseData != null){
                    Toast.makeText(UserInfoActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();

                }else {
                    Toast.makeText(UserInfoActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();

                }


            }
        };
        callback.url(url).type(IsFriend.class);
        // Unlike the POST requests below, this call wraps the callback with app.createNoHead
        // before sending it.
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * 初始化好友列表
     */
    private void initFriendData() {

        // The query fixes concernType at 3 and leaves the nickName filter empty.
        String url = "http://app.example/V1.0.0.37//api/ConcernUserListWithGroup?userFlow=" + SPUtil.getString(this, "userFlow") + "&concernType=3&nickName=";


        AjaxCallback<ConcernUserLists> callback = new AjaxCallback<ConcernUserLists>() {
            @Override
            public void callback(String url, ConcernUserLists responseData, AjaxStatus status) {
                super.callback(url, responseData, status);
                // Needs both HTTP 200 and resultId "200"; any other reply leaves the local store
                // untouched.
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    List<ConcernUserLists.CUserListBean> cUserList = responseData.getCUserList();

                    FriendInfoDao dao = new FriendInfoDao(UserInfoActivity.this);
                    List<ConcernUserLists.CUserListBean> cUserListBeen = dao.queryAll();
                    Log.e("UserInfoActivity", "cUserListBeen:" + cUserListBeen);

                    // userFolwlist records the ids stored before this sync, including the
                    // signed-in user's own entry, so the merge below skips anyone already present.
                    List<String> userFolwlist = new ArrayList<>();
                    for (ConcernUserLists.CUserListBean messageListBean : cUserListBeen) {
                        userFolwlist.add(messageListBean.getUserFlow());
                        // The stored entry for the signed-in user is deleted here and re-added
                        // below with the current userImage, so that entry is rewritten on every
                        // sync.
                        if (messageListBean.getUserFlow().equals(SPUtil.getString(UserInfoActivity.this, "userFlow"))) {
                            dao.del(messageListBean);
                        }
                    }
                    // When no userImage is saved, the own entry gets an empty image string instead
                    // of null.
                    if (SPUtil.getString(UserInfoActivity.this, "userImage") != null) {
                        dao.add(new ConcernUserLists.CUserListBean(SPUtil.getString(UserInfoActivity.this, "userFlow"), "", SPUtil.getString(UserInfoActivity.this, "userImage"), "", "", "", "", ""));
                    } else {
                        dao.add(new ConcernUserLists.CUserListBean(SPUtil.getString(UserInfoActivity.this, "userFlow"), "", "", "", "", "", "", ""));
                    }


                    // Adds only server entries whose id was not stored before, and stored entries
                    // are neither updated nor removed. Example: with A, B and self stored and a
                    // server list of B and C, only C is added and A remains.
                    for (ConcernUserLists.CUserListBean messageListBean : cUserList) {
                        if (!userFolwlist.contains(messageListBean.getUserFlow())) {
                            dao.add(messageListBean);
                            Log.e("LoginActivity", messageListBean.toString());
                        }
                    }
                }
            }
        };


        callback.url(url).type(ConcernUserLists.class);

        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Handles the follow and message buttons according to the last relation status returned by
     * isFriend.
     */
    @OnClick({R.id.bt_user_attation, R.id.bt_user_message})
    public void onClick(View view) {
        Intent intent = getIntent();
        // Taps before the first isFriend reply are ignored, since there is no status to act on
        // yet.
        if (mIsFriend == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.bt_user_attation:

                // With status 4, the isBlack extra turns the follow button into a blacklist
                // removal. Without it, isRank gives a cannot-follow toast, and with neither extra
                // the blacklist toast is shown.
                if (mIsFriend.equals("4") && getIntent().getBooleanExtra("isBlack",false)) {

                    setBlackAttentiaon(intent.getStringExtra("userFlow"), 0);
                }else if (mIsFriend.equals("4") && getIntent().getBooleanExtra("isRank",false)){

                    Toast.makeText(UserInfoActivity.this, "无法关注该用户",Toast.LENGTH_SHORT ).show();
                }else if (mIsFriend.equals("4")){

                    Toast.makeText(UserInfoActivity.this, "该用户已添加至黑名单",Toast.LENGTH_SHORT ).show();

                }else {
                    // Statuses 1 and 3 show 取消关注, so a tap sends an unfollow (0); every other
                    // status sends a follow (1).
                    if (mIsFriend.equals("3") || mIsFriend.equals("1")) {
                        attentaion(intent.getStringExtra("userFlow"), 0);

                    } else {
                        attentaion(intent.getStringExtra("userFlow"), 1);

                    }
                }
                break;
            case R.id.bt_user_message:
                if (mIsFriend.equals("4")){

                    Toast.makeText(UserInfoActivity.this, "该用户已添加至黑名单",Toast.LENGTH_SHORT ).show();

                }else {

                    // Only status 3 opens a chat. The friend-list sync started first is
                    // asynchronous and does not delay the chat screen.
                    if (mIsFriend.equals("3")) {
                        initFriendData();
                        // The chat user id is the userFlow with every dash removed, so ab-cd-ef
                        // becomes abcdef.
                        String replaceuserflow = intent.getStringExtra("userFlow").replace("-", "");
                        Intent intentchat = new Intent(UserInfoActivity.this, ChatActivity.class);
                        intentchat.putExtra("userId", replaceuserflow);
                        intentchat.putExtra("chatType", EMMessage.ChatType.Chat);
                        startActivity(intentchat);

                    } else {
                        Toast.makeText(UserInfoActivity.this, "你们还不是好友，无法聊天", Toast.LENGTH_SHORT).show();

                    }
                }
                break;
        }


    }


    /**
     * 关注方法
     *
     * @param i 1 关注，0 取消关注
     */
    private void attentaion(final String friendUserFlow, final int i) {

        // The server gets the signed-in user as userFlowMain, the shown user as userFlowFrom and i
        // as isConcerned.
        Map<String, Object> params = new HashMap<>();
        params.put("userFlowMain", SPUtil.getString(this, "userFlow"));
        params.put("userFlowFrom", friendUserFlow);
        params.put("isConcerned", i);
        AjaxCallback<UserInfoData> callback = new AjaxCallback<UserInfoData>() {
            @Override
            public void callback(String url, UserInfoData responseData, AjaxStatus status) {
                // Unlike isFriend, success here also needs HTTP 200, and resultId is compared as a
                // number.
                if (responseData != null && status.getCode() == 200 && responseData.getResultId() == 200) {
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(UserInfoActivity.this, "uuuid"))) {
                        exit();
                    }

                    // isFriend runs again so the full styling follows the server status. The
                    // follow button set below is shown at once and is overwritten when that reply
                    // arrives.
                    isFriend(getIntent().getStringExtra("userFlow"));
                    if (i == 1) {
                        Toast.makeText(UserInfoActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                        mBtUserAttation.setBackgroundResource(R.drawable.attion_botton_yes);
                        mBtUserAttation.setTextColor(mBtUserAttation.getResources().getColor(R.color.white));
                        mBtUserAttation.setText("取消关注");

                    } else {
                        Toast.makeText(UserInfoActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                        mBtUserAttation.setBackgroundResource(R.drawable.attion_botton_no);
                        mBtUserAttation.setTextColor(mBtUserAttation.getResources().getColor(R.color.blue));
                        mBtUserAttation.setText("关注");

                    }
                } else if (responseData != null) {
                    Toast.makeText(UserInfoActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(UserInfoActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();

                }
            }

        };
        callback.url("http://app.example/V1.0.0.37//api/ConcernUserFriends").type(UserInfoData.class).method(AQuery.METHOD_POST).params(params);
        // setTimeout is static on AjaxCallback, so the 10-second timeout also applies to later
        // requests made through it.
        AjaxCallback.setTimeout(10000);
        fragmentQuery.progress(Utils.createMyDialog(this, "登录中")).transformer(t).ajax(callback);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the rename screen; a null data leaves both names unchanged.
        if (requestCode == 1 && data != null) {
            String nickname = data.getStringExtra("nickname");
            mTvUserNickname.setText(nickname);
            mTvUserName.setText(nickname);
        }
    }

    /**
     * Bound to the blacklist toggle's click. The checked-change listener in initEvent sends that
     * toggle's request, and this method has no body.
     */
    @OnClick(R.id.tb_user_black)
    public void onClick() {

    }


    /**
     * 拉黑或移除黑名单
     *
     * @param i 1 添加黑名单，0 移除黑名单
     */
    private void setBlackAttentiaon(String userFlow, final int i) {

        // blackUserFlow is the shown user, userFlow the signed-in user and isPullBlack the
        // requested change.
        Map<String, Object> params = new HashMap<>();
        params.put("blackUserFlow", userFlow);
        params.put("isPullBlack", i);
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        AjaxCallback<UserInfoData> callback = new AjaxCallback<UserInfoData>() {
            @Override
            public void callback(String url, UserInfoData responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId() == 200) {
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(UserInfoActivity.this, "uuuid"))) {
                        exit();
                    }

                    // Running isFriend again restyles the screen from the server, so the follow
                    // button set below only holds until that reply arrives.
                    isFriend(getIntent().getStringExtra("userFlow"));
                    if (i == 0) {
                        Toast.makeText(UserInfoActivity.this, "移除黑名单成功", Toast.LENGTH_SHORT).show();
                        mBtUserAttation.setBackgroundResource(R.drawable.attion_botton_yes);
                        mBtUserAttation.setTextColor(mBtUserAttation.getResources().getColor(R.color.white));
                        mBtUserAttation.setText("取消关注");

                    } else {
                        Toast.makeText(UserInfoActivity.this, "添加黑名单成功", Toast.LENGTH_SHORT).show();
                        mBtUserAttation.setBackgroundResource(R.drawable.attion_botton_no);
                        mBtUserAttation.setTextColor(mBtUserAttation.getResources().getColor(R.color.blue));
                        mBtUserAttation.setText("关注");

                    }
                } else if (responseData != null) {
                    Toast.makeText(UserInfoActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    // With no reply at all, the failure toast names the attempted action, chosen
                    // by i.
                    if (i == 0) {
                        Toast.makeText(UserInfoActivity.this, "移除黑名单失败", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(UserInfoActivity.this, "添加黑名单失败", Toast.LENGTH_SHORT).show();

                    }
                }
            }

        };
        callback.url("http://app.example/V1.0.0.37//api/SetBlackUser").type(UserInfoData.class).method(AQuery.METHOD_POST).params(params);
        AjaxCallback.setTimeout(10000);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(callback);

    }

}
