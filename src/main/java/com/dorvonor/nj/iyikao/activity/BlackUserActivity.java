/*
 * Shows the signed-in user's blacklist as a letter-grouped list with a side index bar. A GET
 * request keyed by the stored userFlow fills mBlackUserList. The result is sorted by each entry's
 * letter, turned into the side bar's labels, and wrapped in BlackAdapter, which records where each
 * letter group starts. Touching a letter in the bar scrolls the list to that start. Each row opens
 * a profile screen, or through its button posts a removal request via attentaion and drops the row
 * locally; the whole list is fetched again on every onResume.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.dorvonor.nj.iyikao.LoginActivity;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.SetBlackUser;
import com.dorvonor.nj.iyikao.bean.UserBlackListWithGroup;
import com.dorvonor.nj.iyikao.location.SideLetterBar;
import com.dorvonor.nj.iyikao.utils.CircleTransform;
import com.dorvonor.nj.iyikao.utils.PinyinUtils;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlackUserActivity extends BaseChildActivity {


    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.lv_blacklist)
    ListView mLvBlacklist;
    @Bind(R.id.side_letter_bar)
    SideLetterBar mSideLetterBar;
    @Bind(R.id.tv_letter_overlay)
    TextView mTvLetterOverlay;
    /**
     * Replaced on each successful load; BlackAdapter keeps this same list object, so rows it
     * removes also disappear from here.
     */
    private List<UserBlackListWithGroup.BlackUserListBean> mBlackUserList;
    /**
     * Null until the first successful response; the letter listener relies on this to ignore
     * touches made before then.
     */
    private BlackAdapter mBlackAdapter;
    /**
     * Shared by both requests; it is created in onCreate before initData runs, which needs it.
     */
    private AQuery fragmentQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blackuser);
        // Fills the @Bind fields; the title text and the listeners set up below need them.
        ButterKnife.bind(this);
        fragmentQuery = new AQuery(this);
        mCommonTitle.setText("黑名单");
        initData();
        initEvent();
    }

    /**
     * Connects the side bar to the overlay TextView and to the list; the adapter turns a touched
     * letter into a row index.
     */
    private void initEvent() {
        // Looks up the same view Butter Knife already bound to this field.
        mSideLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        mSideLetterBar.setOverlay(mTvLetterOverlay);
        mSideLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                if (mBlackAdapter == null) {
                    return;
                }
                int position = mBlackAdapter.getLetterPosition(letter);
                // A letter with no group gives -1 from getLetterPosition, which is passed to
                // setSelection as is.
                mLvBlacklist.setSelection(position);
                Log.d("ChooseHospitalActivity", "position:" + position);
            }
        });
    }

    /**
     * Requests the blacklist for the stored userFlow. On a resultId of "200" it rebuilds the list,
     * side bar and adapter; any other result shows the server's resultType, or a generic failure
     * message when there is no parsed response.
     */
    private void initData() {
        String url = "http://app.host.example/V1.0.0.37//api/UserBlackListWithGroup?userFlow=" + SPUtil.getString(this, "userFlow");
        Log.d("HomeFragment", "url" + url);
        AjaxCallback<UserBlackListWithGroup> callback = new AjaxCallback<UserBlackListWithGroup>() {
            @Override
            public void callback(String url, UserBlackListWithGroup responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null) {
                        // A uuid that differs from the stored "uuuid" value calls exit(); the list
                        // is still filled in below.
                        if (!responseData.getUuid().equals(SPUtil.getString(BlackUserActivity.this, "uuuid"))) {
                            exit();
                        }
                    }
                    // Order matters: sorting first makes entries with the same letter adjacent,
                    // which both the adapter's group-start map and its header logic assume.
                    mBlackUserList = responseData.getBlackUserList();
                    sortUserList();
                    mBlackAdapter = new BlackAdapter(mBlackUserList);
                    addSideBar();
                    // Setting a new adapter on each load also discards removals made locally since
                    // the last request.
                    mLvBlacklist.setAdapter(mBlackAdapter);

                } else {
                    if (responseData != null) {
                        Toast.makeText(BlackUserActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(BlackUserActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        callback.url(url).type(UserBlackListWithGroup.class);
        // The call returns at once; the list and adapter are only set when the callback runs, with
        // a loading dialog shown meanwhile.
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));

    }

    /**
     * Sorts in place by String.compareTo on each entry's letter, which orders by character code,
     * so "#" (code 35) sorts before "A" (65), and upper-case letters come before lower-case ones.
     */
    private void sortUserList() {
        Collections.sort(mBlackUserList, new Comparator<UserBlackListWithGroup.BlackUserListBean>() {
            @Override
            public int compare(UserBlackListWithGroup.BlackUserListBean lhs, UserBlackListWithGroup.BlackUserListBean rhs) {
                return lhs.getUserLetter().compareTo(rhs.getUserLetter());
            }
        });
    }

    /**
     * Builds the side bar's labels from the distinct letters in the list; for example, entries
     * with letters B, A, B give [A, B]. contains() drops the repeats and the sort restores
     * alphabetical order.
     */
    private void addSideBar() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mBlackUserList.size(); i++) {
            String location1 = mBlackUserList.get(i).getUserLetter();
            if (i == 0) {
                list.add(location1);
            } else {
                if (!list.contains(location1)) {
                    list.add(location1);
                }
            }
        }
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
        // With an empty list the bar is not updated, so it keeps the letters it showed before.
        if (list.size() > 0) {
            String[] b = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                b[i] = list.get(i);
            }
            mSideLetterBar.setB(b);
            // postInvalidate makes the bar redraw with the new letters.
            mSideLetterBar.postInvalidate();
        }
    }
    /**
     * Adapter over the sorted list; it relies on rows that share a first letter being adjacent.
     */
    class BlackAdapter extends BaseAdapter {
        private List<UserBlackListWithGroup.BlackUserListBean> mItems;
        private LayoutInflater inflater;
        /**
         * Maps each first letter to the row where its group starts.
         */
        private HashMap<String, Integer> letterIndexes;
        public BlackAdapter(List<UserBlackListWithGroup.BlackUserListBean> items) {
            mItems = items;
            inflater = LayoutInflater.from(BlackUserActivity.this);
            letterIndexes = new HashMap<>();
            String sections[] = new String[mItems.size()];
            // For each row whose first letter differs from the row above, records that row; for
            // example, first letters A, A, B at rows 0 to 2 give {A=0, B=2}. Row 0 compares
            // against "", so it starts a group unless its own letter is empty.
            for (int index = 0; index < mItems.size(); index++) {
                // 当前用户拼音首字母
                String currentLetter = PinyinUtils.getFirstLetter(mItems.get(index).getUserLetter());
                // 上一个首字母，如果不存在设为""
                String previousLetter = index >= 1 ? PinyinUtils.getFirstLetter(mItems.get(index - 1).getUserLetter()) : "";
                if (!TextUtils.equals(currentLetter, previousLetter)) {
                    letterIndexes.put(currentLetter, index);
                    sections[index] = currentLetter;
                }
            }

        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return mItems == null ? 0 : mItems.size();
        }
        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders; rows read mItems directly.
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses a recycled row when given one, then fills it from mItems at this position. Row 0
         * takes the else branch and always shows its letter header, while later rows show it only
         * when their first letter differs from the previous row's.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LetterViewHoler holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_friend_listview, parent, false);
                holder = new LetterViewHoler();
                holder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
                holder.name = (TextView) convertView.findViewById(R.id.tv_nickname_item_friend);
                holder.occupation = (TextView) convertView.findViewById(R.id.tv_friend_item_occupation);
                holder.photo = (ImageView) convertView.findViewById(R.id.iv_icon_item_friend);
                holder.sex = (ImageView) convertView.findViewById(R.id.iv_sex_item_friend);
                holder.concern = (Button) convertView.findViewById(R.id.iv_friend_item_concern);
                holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl_friend);
                // Stores the looked-up views on the row so a recycled row skips findViewById.
                convertView.setTag(holder);
            } else {
                holder = (LetterViewHoler) convertView.getTag();
            }


            if (position >= 1) {
                final String hospitalName = mItems.get(position).getNickName();
                final String hospitalFlow = mItems.get(position).getUserFlow();

                holder.name.setText(hospitalName);
                // 当前用户拼音首字母
                String currentLetter = PinyinUtils.getFirstLetter(mItems.get(position).getUserLetter());
                // 上一个首字母
                String previousLetter = PinyinUtils.getFirstLetter(mItems.get(position - 1).getUserLetter());

                // For example, a previous row of A and this row of B shows a "B" header, while two
                // A rows in a row hide the second header with GONE so it takes no space.
                if (!TextUtils.equals(currentLetter, previousLetter)) {

                    holder.letter.setVisibility(TextView.VISIBLE);


                    // A "#" letter is shown as is instead of passing through PinyinUtils.
                    if (mItems.get(position).getUserLetter().equals("#")) {
                        holder.letter.setText("#");
                    } else {
                        holder.letter.setText(PinyinUtils.getFirstLetter(mItems.get(position).getUserLetter()));

                    }

                } else {
                    holder.letter.setVisibility(TextView.GONE);
                }

                holder.name.setText(mItems.get(position).getNickName());
                holder.occupation.setText(mItems.get(position).getUserOccupationName());
                // An image is requested only for a non-empty URL; Picasso shows the head
                // placeholder until it loads and crops the result with CircleTransform.
                if (!mItems.get(position).getUserImage().equals("")) {
                    Picasso.with(BlackUserActivity.this).load(mItems.get(position).getUserImage()).placeholder(R.mipmap.head).transform(new CircleTransform()).into(holder.photo);
                }
                // Sex values other than these two leave the icon untouched.
                if (mItems.get(position).getUserSex().equals("男")) {
                    holder.sex.setImageResource(R.mipmap.male2x);
                } else if (mItems.get(position).getUserSex().equals("女")) {
                    holder.sex.setImageResource(R.mipmap.female2x);
                }


                // Captured for the click handlers, which open UserInfoActivity with the row's
                // profile fields and isBlack set to true.
                final UserBlackListWithGroup.BlackUserListBean userListBean = mItems.get(position);
                holder.rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("HospitalAdapter", hospitalFlow + "    " + hospitalName);

                        Intent intent = new Intent(BlackUserActivity.this, UserInfoActivity.class);
                        intent.putExtra("nickname", userListBean.getNickName());
                        intent.putExtra("sex", userListBean.getUserSex());
                        intent.putExtra("occupation", userListBean.getUserOccupationName());
                        intent.putExtra("hosptial", userListBean.getUserHospitalName());
                        intent.putExtra("image", userListBean.getUserImage());
                        intent.putExtra("userFlow", userListBean.getUserFlow());
                        // Said "好友列表" for every row but the first, though the profile is opened from the blacklist.
                        intent.putExtra("origin", "黑名单");
                        intent.putExtra("isBlack", true);
                        startActivity(intent);
                    }
                });

                holder.concern.setText("未关注");
                // Posts the removal with isPullBlack 0, then removes the row right away without
                // waiting for the response; position is the one this row was bound with.
                holder.concern.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       attentaion(userListBean.getUserFlow(), 0);
                        mItems.remove(position);
                        notifyDataSetChanged();

                    }
                });


            } else {
                // Same filling as above, but with no previous row to compare against.
                final String hospitalName = mItems.get(position).getNickName();
                final String hospitalFlow = mItems.get(position).getUserFlow();


                holder.letter.setVisibility(TextView.VISIBLE);


                if (mItems.get(position).getUserLetter().equals("#")) {
                    holder.letter.setText("#");

                } else {
                    holder.letter.setText(PinyinUtils.getFirstLetter(mItems.get(position).getUserLetter()));
                }
                Log.e("HospitalAdapter", PinyinUtils.getFirstLetter(mItems.get(position).getUserLetter()));
                Log.e("HospitalAdapter1", mItems.get(position).getUserLetter());


                holder.name.setText(hospitalName);
                holder.occupation.setText(mItems.get(position).getUserOccupationName());
                if (!mItems.get(position).getUserImage().equals("")) {
                    Picasso.with(BlackUserActivity.this).load(mItems.get(position).getUserImage()).placeholder(R.mipmap.head).transform(new CircleTransform()).into(holder.photo);
                }
                if (mItems.get(position).getUserSex().equals("男")) {
                    holder.sex.setImageResource(R.mipmap.male2x);
                } else if (mItems.get(position).getUserSex().equals("女")) {
                    holder.sex.setImageResource(R.mipmap.female2x);
                }


                final UserBlackListWithGroup.BlackUserListBean userListBean = mItems.get(position);
                holder.rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("HospitalAdapter1", hospitalFlow + "    " + hospitalName);
                        Intent intent = new Intent(BlackUserActivity.this, UserInfoActivity.class);
                        intent.putExtra("nickname", userListBean.getNickName());
                        intent.putExtra("sex", userListBean.getUserSex());
                        intent.putExtra("occupation", userListBean.getUserOccupationName());
                        intent.putExtra("hosptial", userListBean.getUserHospitalName());
                        intent.putExtra("image", userListBean.getUserImage());
                        intent.putExtra("userFlow", userListBean.getUserFlow());
                        intent.putExtra("origin", "黑名单");
                        intent.putExtra("isBlack", true);

                        startActivity(intent);
                    }
                });

                holder.concern.setText("未关注");
                // Same removal as in the branch above.
                holder.concern.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attentaion(userListBean.getUserFlow(), 0);
                        mItems.remove(position);
                        notifyDataSetChanged();
                    }
                });

            }

            return convertView;
        }

        /**
         * Looks up where a letter's group starts: "#" always gives 0, matching the sort that puts
         * "#" first, and a letter with no group gives -1.
         */
        public int getLetterPosition(String letter) {
            Integer integer = letterIndexes.get(letter);
            if (letter.equals("#")) {
                return 0;
            } else {
                return integer == null ? -1 : integer;
            }

        }

        /**
         * Holds one row's views, kept as the row's tag by getView.
         */
        class LetterViewHoler {
            ImageView photo; //用户头像
            ImageView sex;  //用户性别
            TextView name;  // 用户昵称
            TextView occupation; //用户职位
            Button concern;  //关注按钮
            RelativeLayout rl;
            TextView letter;

        }
    }

    /**
     * Posts blackUserFlow, isPullBlack (the n argument, 0 at both call sites) and the stored
     * userFlow to SetBlackUser, then reports the outcome in a toast.
     */
    private void attentaion(String userflow, int n) {
        Map<String, Object> params = new HashMap<>();
        params.put("blackUserFlow", userflow);
        params.put("isPullBlack", n);
        params.put("userFlow", SPUtil.getString(BlackUserActivity.this, "userFlow"));
        AjaxCallback<SetBlackUser> callback = new AjaxCallback<SetBlackUser>() {
            @Override
            public void callback(String url, SetBlackUser responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null) {
                        // A uuid differing from the stored "uuuid" raises a dialog whose first
                        // listener opens LoginActivity and whose second calls app.exit(); the
                        // success toast below is shown either way.
                        if (!responseData.getUuid().equals(SPUtil.getString(BlackUserActivity.this, "uuuid"))) {
                            Utils.createAlertDialog(BlackUserActivity.this, "提示", "您的账号在其他终端登录，是否重新登陆",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            startActivity(new Intent(BlackUserActivity.this, LoginActivity.class));
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            app.exit();
                                        }
                                    }
                            );
                        }
                    }
                    Toast.makeText(BlackUserActivity.this, "移除黑名单成功", Toast.LENGTH_SHORT).show();
                } else {
                    // Failure shows the server's resultType, or a fixed message when there is no
                    // parsed response; the row already removed from the list is not put back.
                    if (responseData != null) {
                        Toast.makeText(BlackUserActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(BlackUserActivity.this, "移除黑名单失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };

        callback.url("http://app.host.example/V1.0.0.37//api/SetBlackUser").type(SetBlackUser.class).method(AQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(BlackUserActivity.this, "加载中")).transformer(t).ajax(callback);

    }

    /**
     * Reloads the list each time the activity returns to the foreground, including right after
     * onCreate, so the list is requested twice on first start.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }
}
