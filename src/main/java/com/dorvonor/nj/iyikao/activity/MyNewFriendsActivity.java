/*
 * Lists "new friends" and lets the user follow them one at a time. onCreate binds views and
 * requests the first ten users of concern type 4. The response list goes straight into a
 * NewFriendAdapter that renders each row. Pressing a row's follow button sends a POST through
 * attentaion with isConcerned set to 1. The row is removed from the shared list at once, without
 * waiting for the server's answer.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.ConcernUserList;
import com.dorvonor.nj.iyikao.entity.UserInfoData;
import com.dorvonor.nj.iyikao.utils.CircleTransform;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe :新的好友
 */

public class MyNewFriendsActivity extends BaseChildActivity {
    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.lv_new_friend)
    ListView mLvNewFriend;
    private AQuery fragmentQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend);

        fragmentQuery = new AQuery(this);
        ButterKnife.bind(this);
        mCommonTitle.setText("新的好友");
        initData();
    }

    private void initData() {
        // Only page 1 with pageSize 10 is ever requested, with an empty nickname filter, so at
        // most ten users appear.
        String url = "http://app.exam-service.example/V1.0.0.37//api/ConcernUserList?userFlow="+ SPUtil.getString(this, "userFlow")+"&concernType=4&nickName=&pageIndex=1&pageSize=10";
        AjaxCallback<ConcernUserList> callback = new AjaxCallback<ConcernUserList>() {
            @Override
            public void callback(String url, final ConcernUserList responseData, AjaxStatus status) {
                super.callback(url, responseData, status);
                // Requires HTTP 200 and a resultId string of "200". Any other outcome is ignored
                // without a message, leaving the list empty.
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    // Same stale-session check as elsewhere; a uuid mismatch calls exit() but the
                    // list is still shown.
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(MyNewFriendsActivity.this,"uuuid"))){
                        /**
                         * 退出登录
                         */
                        exit();
                    }
                    List<ConcernUserList.ConcernUserListBean> cUserList = responseData.getConcernUserList();
                    // The adapter keeps the list object it was given, so removals in the click
                    // handler change that same list.
                    NewFriendAdapter newFriendAdapter = new NewFriendAdapter(MyNewFriendsActivity.this,cUserList);
                    mLvNewFriend.setAdapter(newFriendAdapter);
                }
            }
        };
        callback.url(url).type(ConcernUserList.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Adapter over the followable users. Rows are recycled through ResultViewHolder, and each
     * row's button follows that user and drops the row.
     */
    class NewFriendAdapter extends BaseAdapter {
        private List<ConcernUserList.ConcernUserListBean> mItem;
        private Context mContext;

        public NewFriendAdapter(Context mContext, List<ConcernUserList.ConcernUserListBean> mCities) {
            this.mItem = mCities;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // A null list shows as an empty ListView instead of failing.
            return mItem == null ? 0 : mItem.size();
        }

        @Override
        public ConcernUserList.ConcernUserListBean getItem(int i) {
            return mItem == null ? null : mItem.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are plain positions, so they shift when a row is removed.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ResultViewHolder holder;
            // A row is inflated and its child views looked up only when no recycled view is
            // offered. The holder kept in the tag spares later findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_friend_search_listview, parent, false);
                holder = new ResultViewHolder();
                holder.name = convertView.findViewById(R.id.tv_nickname_item_friend);
                holder.occupation = convertView.findViewById(R.id.tv_friend_item_occupation);
                holder.photo = convertView.findViewById(R.id.iv_icon_item_friend);
                holder.sex = convertView.findViewById(R.id.iv_sex_item_friend);
                holder.concern = convertView.findViewById(R.id.iv_friend_item_concern);
                holder.rl = convertView.findViewById(R.id.rl_search_friend);
                convertView.setTag(holder);
            } else {
                holder = (ResultViewHolder) convertView.getTag();
            }

            // Every field is set on each call because a recycled row still shows the previous
            // user's data.
            holder.name.setText(mItem.get(position).getNickName());
            holder.concern.setText("未关注");
            holder.occupation.setText(mItem.get(position).getUserOccupationName());
            // Picasso is skipped when the image URL is an empty string.
            if (!mItem.get(position).getUserImage().equals("")){

                Picasso.with(MyNewFriendsActivity.this).load(mItem.get(position).getUserImage()).placeholder(R.mipmap.head).transform(new CircleTransform()).into(holder.photo);
            }
            // The sex icon is chosen by an exact match on "男" or "女"; any other value leaves the
            // icon as it was.
            if (mItem.get(position).getUserSex().equals("男")){
                holder.sex.setImageResource(R.mipmap.male2x);
            } else if (mItem.get(position).getUserSex().equals("女")){
                holder.sex.setImageResource(R.mipmap.female2x);
            }

            holder.name.setText(mItem.get(position).getNickName());
            // A new listener is set on each bind, so it captures the position this row currently
            // shows.
            holder.concern.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConcernUserList.ConcernUserListBean userListBean = mItem.get(position);
                    String userFlow = userListBean.getUserFlow();
                    /**
                     * 关注
                     */
                    attentaion(userFlow,1);
                    // The row is dropped before the server answers, so a failed follow still
                    // removes it. notifyDataSetChanged then rebinds the rows with their new
                    // positions.
                    mItem.remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        public class ResultViewHolder {
            ImageView photo;//头像
            ImageView sex;//性别
            TextView name;//姓名
            TextView occupation;//职业
            Button concern;//关注按钮
            RelativeLayout rl;
        }

    }

    /**
     * 相互关注接口请求
     */
    private void attentaion(String friendUserFlow,int i) {

        // userFlowMain is the signed-in user and userFlowFrom the user being followed. isConcerned
        // is 1 from the only call in this class.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userFlowMain", SPUtil.getString(this, "userFlow"));
        params.put("userFlowFrom", friendUserFlow);
        params.put("isConcerned", i);

        AjaxCallback<UserInfoData> callback = new AjaxCallback<UserInfoData>() {
            @Override
            public void callback(String url, UserInfoData responseData, AjaxStatus status) {
                // Here resultId is compared as the number 200, while the list request compares the
                // string "200".
                if (responseData != null && status.getCode() == 200 && responseData.getResultId() == 200) {
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(MyNewFriendsActivity.this,"uuuid"))){
                        /**
                         * 退出登录
                         */
                        exit();
                    }
                    Toast.makeText(MyNewFriendsActivity.this, "关注成功", Toast.LENGTH_SHORT).show();

                } else if (responseData != null) {
                    // The server's resultType text is shown when the body parsed but did not
                    // report success.
                    Toast.makeText(MyNewFriendsActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MyNewFriendsActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        // The params map is sent as the POST body to ConcernUserFriends, parsed into UserInfoData.
        callback.url("http://app.exam-service.example/V1.0.0.37//api/ConcernUserFriends").type(UserInfoData.class).method(AQuery.METHOD_POST).params(params);
        // AjaxCallback.setTimeout is static, so this ten-second timeout also applies to later
        // AQuery requests in the app.
        AjaxCallback.setTimeout(10000);
        // Unlike the list request, this callback goes to AQuery directly, not through
        // app.createNoHead.
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(callback);
    }
}
