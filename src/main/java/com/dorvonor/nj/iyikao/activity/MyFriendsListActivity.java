/*
 * Shows the signed-in user's friends sorted by each friend's letter, with a header at the start of
 * each letter group, a side letter bar for jumping, and a search box that filters into a second
 * list view. initData's request fills mCUserList, which is sorted and then handed to
 * HospitalAdapter for the full list and to addSideBar for the bar's letters. The search watcher
 * filters that same list into HosptialResultAdapter. The unfollow buttons in both adapters call
 * attentaion and drop the row locally. onCreate must bind views before initData and initEvent run,
 * and the list reloads on every resume.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.dorvonor.nj.iyikao.bean.ConcernUserLists;
import com.dorvonor.nj.iyikao.entity.UserInfoData;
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

/**
 * Shared state: mCUserList is replaced on each successful load and is read by the search filter,
 * the side bar builder and the result adapter's unfollow handler.
 */
public class MyFriendsListActivity extends BaseChildActivity {
    private List<String> mLetters;
    @Bind(R.id.ll_my_new_friend)
    LinearLayout mLlMyNewFriend;
    @Bind(R.id.common_save)
    TextView mCommonSave;
    private AQuery fragmentQuery;
    private HospitalAdapter mHospitalAdapter;
    /**
     * Null until the first successful load. Each later load replaces it instead of merging, and a
     * new full-list adapter is built around it each time.
     */
    private List<ConcernUserLists.CUserListBean> mCUserList;
    /**
     * Refers to the same layout as mEmptyView. It is only assigned near the end of initEvent,
     * after the text watcher that uses it is registered; the watcher cannot fire before then.
     */
    private ViewGroup emptyView;
    private HosptialResultAdapter mResultAdapter;
    private static final int VIEW_TYPE_COUNT = 2;

    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.et_search)
    EditText mEtSearch;
    @Bind(R.id.iv_search_clear)
    ImageView mIvSearchClear;
    @Bind(R.id.listview_all_city)
    ListView mListviewAllCity;
    @Bind(R.id.tv_letter_overlay)
    TextView mTvLetterOverlay;
    @Bind(R.id.side_letter_bar)
    SideLetterBar mSideLetterBar;
    @Bind(R.id.listview_search_result)
    ListView mListviewSearchResult;
    @Bind(R.id.empty_view)
    LinearLayout mEmptyView;

    /**
     * Order matters: the content view must be set and ButterKnife.bind must run before initData
     * and initEvent, because both read the bound fields. fragmentQuery must exist before initData
     * issues its request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentQuery = new AQuery(this);
        setContentView(R.layout.activity_my_friend);
        ButterKnife.bind(this);
        initData();
        initEvent();

        // The shared title bar's save slot is reused here as a blacklist button, which onClick()
        // opens.
        mCommonTitle.setText("我的好友");
        mCommonSave.setVisibility(View.VISIBLE);
        mCommonSave.setText("黑名单");
        mEtSearch.setHint("查找好友");

    }

    /**
     * Wires every listener for the screen. ButterKnife.bind has already run, so the click listener
     * set here on mIvSearchClear replaces the one installed during binding. Tapping the icon
     * therefore clears the field.
     */
    private void initEvent() {
        mLlMyNewFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyFriendsListActivity.this, MyNewFriendsActivity.class);
                startActivity(intent);
            }
        });
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        // Looks up the overlay and the side bar by id again; these are the same views the binder
        // already set.
        mSideLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        mSideLetterBar.setOverlay(overlay);
        mSideLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Until the first load returns there is no adapter, so letter taps are ignored.
                if (mHospitalAdapter == null) {
                    return;
                }
                // A letter that no friend has yields -1. HospitalAdapter's constructor shows how
                // group start positions are recorded.
                int position = mHospitalAdapter.getLetterPosition(letter);
                mListviewAllCity.setSelection(position);
                Log.d("ChooseHospitalActivity", "position:" + position);
            }
        });
        // Created with a null list, so the first changeData call adopts the filtered list itself
        // rather than copying into it.
        mResultAdapter = new HosptialResultAdapter(this, null);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit and filters the full friend list by the current text.
                final String keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) {
                    mIvSearchClear.setVisibility(View.GONE);
                    // An empty keyword hides the clear icon, the empty view and the result list,
                    // leaving only the full list visible.
                    emptyView.setVisibility(View.GONE);
                    Log.e("MyFriendsListActivity", "kong");
                    mListviewSearchResult.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                    mListviewSearchResult.setVisibility(View.VISIBLE);
                    List<ConcernUserLists.CUserListBean> result = new ArrayList<>();
                    // The friend list is still null until the first load has returned
                    for (int i = 0; mCUserList != null && i < mCUserList.size(); i++) {
                        // A friend matches when the nickname contains the keyword or the keyword
                        // equals the friend's whole letter. For example, typing B lists everyone
                        // filed under B even if their nickname has no B.
                        if (mCUserList.get(i).getNickName().contains(keyword) || mCUserList.get(i).getUserLetter().equals(keyword)) {
                            result.add(mCUserList.get(i));
                        }
                    }
                    // result is never null here, so only the size check matters. On no match the
                    // result adapter is emptied and the empty view is shown.
                    if (result == null || result.size() == 0) {
                        mResultAdapter.changeData(result);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        mResultAdapter.changeData(result);
                        mResultAdapter.notifyDataSetChanged();
                        Log.e("MyFriendsListActivity", result.toString());
                    }
                }
            }
        });
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        mListviewSearchResult.setAdapter(mResultAdapter);
        mListviewSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("ChooseHospitalActivity", "123");
                // Picking a search result ends the screen through back, passing that friend's
                // nickname and userFlow.
                back(mResultAdapter.getItem(position).getNickName(), mResultAdapter.getItem(position).getUserFlow());
            }
        });
        mIvSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher with an empty keyword, which hides the
                // search results.
                mEtSearch.setText("");
            }
        });
    }

    /**
     * Saves the chosen name and flow in preferences under the keys hospitalName and hospitalFlow.
     * It then returns the name to the caller with RESULT_OK and closes the screen.
     */
    private void back(String hospitalName, String hospitalFlow) {
        SPUtil.put(MyFriendsListActivity.this, "hospitalFlow", hospitalFlow);
        SPUtil.put(MyFriendsListActivity.this, "hospitalName", hospitalName);
        Intent intent = new Intent();
        intent.putExtra("hospitalName", hospitalName);
        setResult(RESULT_OK, intent);
        Log.e("ChooseHospitalActivity", hospitalName);
        finish();
    }

    /**
     * Requests the followed-user list for the stored userFlow, with concernType 3 and an empty
     * nickName filter. It runs from onCreate and again from every onResume, including the first
     * one. It also runs after an unfollow from the search results.
     */
    private void initData() {
        String url = "http://app.mock-host.example/V1.0.0.37//api/ConcernUserListWithGroup"
                + "?userFlow=" + SPUtil.getString(this, "userFlow") + "&concernType=3&nickName=";
        AjaxCallback<ConcernUserLists> callback = new AjaxCallback<ConcernUserLists>() {
            @Override
            public void callback(String url, ConcernUserLists responseData, AjaxStatus status) {
                super.callback(url, responseData, status);
                // Only an HTTP 200 whose body has the string resultId 200 updates the list. Any
                // other outcome leaves the current list and adapters as they were.
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null) {
                        // A session id that differs from the stored uuuid value calls exit(), and
                        // the list is still filled in afterwards. A null uuid skips the check.
                        if (!responseData.getUuid().equals(SPUtil.getString(MyFriendsListActivity.this, "uuuid"))) {
                            exit();
                        }
                    }
                    mCUserList = responseData.getCUserList();
                    // Sorting must happen before the adapter is built. HospitalAdapter's letter
                    // indexes and row headers assume friends with the same letter sit next to each
                    // other.
                    sortUserList();
                    mLetters = responseData.getLetters();
                    mHospitalAdapter = new HospitalAdapter(mCUserList);
                    mListviewAllCity.setAdapter(mHospitalAdapter);
                    // With an empty list, addSideBar is skipped, so the bar keeps the letters it
                    // had before.
                    if (mCUserList.size() > 0) {
                        addSideBar();
                    }


                }
            }
        };

        callback.url(url).type(ConcernUserLists.class);
        // The loading dialog is attached through AQuery's progress, so it is shown while this
        // request runs.
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t)
                .ajax(app.createNoHead(callback));
    }

    /**
     * Orders friends by userLetter using String.compareTo, which compares UTF-16 code units. So #
     * (0x23) sorts ahead of A (0x41), and uppercase sorts before lowercase. Every friend must have
     * a non-null letter, or the comparison throws.
     */
    private void sortUserList() {
        Collections.sort(mCUserList, new Comparator<ConcernUserLists.CUserListBean>() {
            @Override
            public int compare(ConcernUserLists.CUserListBean lhs, ConcernUserLists.CUserListBean rhs) {
                return lhs.getUserLetter().compareTo(rhs.getUserLetter());
            }
        });
    }

    /**
     * Builds the side bar's letters from only those letters friends actually have, with duplicates
     * removed, then sorted. For friends with letters A, A, C and #, the array becomes #, A, C.
     */
    private void addSideBar() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < mCUserList.size(); i++) {
            String firque = mCUserList.get(i).getUserLetter();
            // The first friend's letter always goes in; each later letter is added only if it is
            // not already present.
            if (i == 0) {
                list.add(firque);
            } else if (!list.contains(firque)) {
                list.add(firque);
            }
        }
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
        String[] sideLetters = new String[list.size()];
        for (int j = 0; j < list.size(); j++) {
            sideLetters[j] = list.get(j);
        }
        String[] allLetters =
                {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
                        "V", "W", "X", "Y", "Z", "#"};
        mSideLetterBar.setB(sideLetters);
        // postInvalidate requests a redraw of the side bar, and it may be called from any thread.
        mSideLetterBar.postInvalidate();
    }

    /**
     * Bound to the title bar's save button, which on this screen opens the blacklist screen.
     */
    @OnClick(R.id.common_save)
    public void onClick() {
        Intent intent = new Intent(MyFriendsListActivity.this, BlackUserActivity.class);
        startActivity(intent);
    }

    /**
     * Reloads the list each time the screen returns to the foreground, so it reflects the server's
     * current state.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Backs the search result list. Its list is owned by the first changeData call and then
     * reused: later calls clear it and copy the new results in.
     */
    class HosptialResultAdapter extends BaseAdapter {
        private List<ConcernUserLists.CUserListBean> mItem;
        private Context mContext;


        public HosptialResultAdapter(Context context, List<ConcernUserLists.CUserListBean> cities) {
            mItem = cities;
            mContext = context;

        }

        /**
         * The first call, while mItem is null, adopts the caller's list object. Later calls clear
         * mItem and refill it, so passing mItem itself back in would leave it empty.
         */
        public void changeData(List<ConcernUserLists.CUserListBean> items) {
            if (mItem == null) {
                mItem = items;
            } else {
                mItem.clear();
                mItem.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mItem == null ? 0 : mItem.size();
        }

        @Override
        public ConcernUserLists.CUserListBean getItem(int position) {
            // Returns null before any data is set; otherwise the position must be below getCount.
            return mItem == null ? null : mItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through the holder stored in the view's tag, then fills in name,
         * occupation, photo and sex icon for the friend at this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ResultViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater
                        .from(mContext)
                        .inflate(R.layout.item_friend_search_listview, parent,
                                false);
                holder = new ResultViewHolder();
                holder.name = (TextView) convertView
                        .findViewById(R.id.tv_nickname_item_friend);
                holder.occupation = (TextView) convertView.findViewById(R.id.tv_friend_item_occupation);
                holder.photo = (ImageView) convertView.findViewById(R.id.iv_icon_item_friend);
                holder.sex = (ImageView) convertView.findViewById(R.id.iv_sex_item_friend);
                holder.concern = (Button) convertView.findViewById(R.id.iv_friend_item_concern);
                holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl_search_friend);
                convertView.setTag(holder);
            } else {
                holder = (ResultViewHolder) convertView.getTag();
            }
            holder.name.setText(mItem.get(position).getNickName());
            holder.occupation.setText(mItem.get(position).getUserOccupationName());
            // An empty image URL skips loading. Otherwise Picasso shows the head placeholder until
            // the image arrives and applies CircleTransform to it.
            if (!mItem.get(position).getUserImage().equals("")) {
                Picasso.with(MyFriendsListActivity.this).load(mItem.get(position).getUserImage()).placeholder(R.mipmap.head)
                        .transform(new CircleTransform()).into(holder.photo);
            }
            // Sex is matched against the Chinese words for male and female; any other value sets
            // no icon.
            if (mItem.get(position).getUserSex().equals("男")) {
                holder.sex.setImageResource(R.mipmap.male2x);
            } else if (mItem.get(position).getUserSex().equals("女")) {
                holder.sex.setImageResource(R.mipmap.female2x);
            }
            // Captures this row's friend so that both click handlers act on the friend shown when
            // the row was bound.
            final ConcernUserLists.CUserListBean userListBean = mItem.get(position);
            holder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyFriendsListActivity.this, UserInfoActivity.class);
                    intent.putExtra("nickname", userListBean.getNickName());
                    intent.putExtra("sex", userListBean.getUserSex());
                    intent.putExtra("occupation", userListBean.getUserOccupationName());
                    intent.putExtra("hosptial", userListBean.getUserHospitalName());
                    intent.putExtra("image", userListBean.getUserImage());
                    intent.putExtra("userFlow", userListBean.getUserFlow());
                    intent.putExtra("origin", "好友列表");
                    // UserInfoActivity shows the "location" extra as the profile's city.
                    intent.putExtra("location", userListBean.getCityName());
                    startActivity(intent);
                }
            });
            // Unfollowing sends isConcerned 0, removes the friend from both the full list and the
            // results, and then reloads from the server. The reload replaces mCUserList, so the
            // local removal only holds until the response arrives.
            holder.concern.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attentaion(userListBean.getUserFlow(), 0);
                    mCUserList.remove(userListBean);
                    mItem.remove(position);
                    initData();
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        public class ResultViewHolder {
            TextView name;
            TextView occupation;
            ImageView photo;
            ImageView sex;
            Button concern;
            RelativeLayout rl;
        }
    }


    /**
     * Backs the full list and shares the list it is given instead of copying it, so removals here
     * also change mCUserList. The constructor records, for each distinct first letter, the index
     * of the first friend that has it.
     */
    class HospitalAdapter extends BaseAdapter {
        private List<ConcernUserLists.CUserListBean> mItems;
        private LayoutInflater inflater;
        private HashMap<String, Integer> letterIndexes;

        public HospitalAdapter(List<ConcernUserLists.CUserListBean> cities) {
            mItems = cities;
            inflater = LayoutInflater.from(MyFriendsListActivity.this);
            letterIndexes = new HashMap<String, Integer>();
            String[] sections = new String[mItems.size()];
            for (int index = 0; index < mItems.size(); index++) {

                // Walks the sorted list and compares each friend's first letter with the previous
                // friend's; index 0 is compared with the empty string. Only a change records an
                // index, so for letters A, A, B the map becomes A to 0 and B to 2.
                String currentLetter = PinyinUtils.getFirstLetter(mItems.get(index).getUserLetter());
                if (!TextUtils.equals(currentLetter,
                        index >= 1 ? PinyinUtils.getFirstLetter(mItems.get(index - 1).getUserLetter()) : "")) {
                    letterIndexes.put(currentLetter, index);
                    sections[index] = currentLetter;
                }
            }
        }

        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size();
        }

        /**
         * Returns null for every position; the rows read mItems directly instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Position 0 always shows its letter header, and each later row shows one only when its
         * first letter differs from the previous row's. With letters A, A, B the headers read A,
         * hidden, B.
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
                convertView.setTag(holder);
            } else {
                holder = (LetterViewHoler) convertView.getTag();

            }
            if (position >= 1) {
                final String hospitalName = mItems.get(position).getNickName();
                final String hospitalFlow = mItems.get(position).getUserFlow();
                holder.name.setText(hospitalName);
                // 当前条目的首字母
                String currentLetter = PinyinUtils.getFirstLetter(mItems.get(position).getUserLetter());
                // 上一个条目的首字母
                String previousLetter = PinyinUtils.getFirstLetter(mItems.get(position - 1).getUserLetter());
                // 判断显示
                if (!TextUtils.equals(currentLetter, previousLetter)) {
                    holder.letter.setVisibility(View.VISIBLE);
                    // The # group is labelled with # directly instead of going through
                    // PinyinUtils.
                    if (mItems.get(position).getUserLetter().equals("#")) {
                        holder.letter.setText("#");
                    } else {
                        holder.letter.setText(PinyinUtils.getFirstLetter(mItems.get(position).getUserLetter()));
                    }
                } else {
                    holder.letter.setVisibility(View.GONE);
                }
                holder.name.setText(mItems.get(position).getNickName());
                holder.occupation.setText(mItems.get(position).getUserOccupationName());
                if (!mItems.get(position).getUserImage().equals("")) {
                    Picasso.with(MyFriendsListActivity.this).load(mItems.get(position).getUserImage()).placeholder(R.mipmap.head)
                            .transform(new CircleTransform()).into(holder.photo);
                }
                if (mItems.get(position).getUserSex().equals("男")) {
                    holder.sex.setImageResource(R.mipmap.male2x);
                } else if (mItems.get(position).getUserSex().equals("女")) {
                    holder.sex.setImageResource(R.mipmap.female2x);
                }
                final ConcernUserLists.CUserListBean userListBean = mItems.get(position);
                holder.rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("HospitalAdapter", hospitalFlow + "    " + hospitalName);
                        Intent intent = new Intent(MyFriendsListActivity.this, UserInfoActivity.class);
                        intent.putExtra("nickname", userListBean.getNickName());
                        intent.putExtra("sex", userListBean.getUserSex());
                        intent.putExtra("occupation", userListBean.getUserOccupationName());
                        intent.putExtra("hosptial", userListBean.getUserHospitalName());
                        intent.putExtra("image", userListBean.getUserImage());
                        intent.putExtra("userFlow", userListBean.getUserFlow());
                        intent.putExtra("origin", "好友列表");
                        intent.putExtra("location", userListBean.getCityName());
                        // Unlike the search results, the full list also tells UserInfoActivity
                        // that this person is a friend.
                        intent.putExtra("isFriend", true);
                        startActivity(intent);
                    }
                });
                // Unfollowing here removes the row at this position from mItems, which is the same
                // list as mCUserList. It then refreshes without reloading from the server.
                holder.concern.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attentaion(userListBean.getUserFlow(), 0);
                        mItems.remove(position);
                        notifyDataSetChanged();
                    }
                });
            } else {
                final String hospitalName = mItems.get(position).getNickName();
                final String hospitalFlow = mItems.get(position).getUserFlow();
                // Position 0 has no previous row to compare against, so its header is always
                // shown.
                holder.letter.setVisibility(View.VISIBLE);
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
                    Picasso.with(MyFriendsListActivity.this).load(mItems.get(position).getUserImage()).placeholder(R.mipmap.head)
                            .transform(new CircleTransform()).into(holder.photo);
                }
                if (mItems.get(position).getUserSex().equals("男")) {
                    holder.sex.setImageResource(R.mipmap.male2x);
                } else if (mItems.get(position).getUserSex().equals("女")) {
                    holder.sex.setImageResource(R.mipmap.female2x);
                }
                final ConcernUserLists.CUserListBean userListBean = mItems.get(position);
                holder.rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("HospitalAdapter1", hospitalFlow + "    " + hospitalName);
                        Intent intent = new Intent(MyFriendsListActivity.this, UserInfoActivity.class);
                        intent.putExtra("nickname", userListBean.getNickName());
                        intent.putExtra("sex", userListBean.getUserSex());
                        intent.putExtra("occupation", userListBean.getUserOccupationName());
                        intent.putExtra("hosptial", userListBean.getUserHospitalName());
                        intent.putExtra("image", userListBean.getUserImage());
                        intent.putExtra("userFlow", userListBean.getUserFlow());
                        intent.putExtra("origin", "好友列表");
                        intent.putExtra("location", userListBean.getCityName());
                        intent.putExtra("isFriend", true);
                        startActivity(intent);
                    }
                });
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

        class LetterViewHoler {
            TextView letter;
            TextView name;
            TextView occupation;
            ImageView photo;
            ImageView sex;
            Button concern;
            RelativeLayout rl;
        }

        /**
         * Returns the row where a letter's group starts. # always maps to 0, which matches the
         * sort that puts # first. A letter no friend has returns -1. The key must match the
         * PinyinUtils.getFirstLetter output that was used when the map was built.
         */
        public int getLetterPosition(String letter) {
            Integer integerNumber = letterIndexes.get(letter);
            return letter.equals("#") ? 0 : integerNumber == null ? -1 : integerNumber;
        }

    }

    /**
     * Posts a follow-state change between the signed-in user (userFlowMain, read from preferences)
     * and userFlowFrom; both callers pass isConcerned 0. Success needs HTTP 200 and an integer
     * resultId of 200, and shows a confirmation toast. A body with any other result shows its
     * resultType, and a missing body shows a generic failure toast.
     */
    private void attentaion(String userFlowFrom, int isConcerned) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userFlowMain", SPUtil.getString(MyFriendsListActivity.this, "userFlow"));
        params.put("userFlowFrom", userFlowFrom);
        params.put("isConcerned", isConcerned);

        AjaxCallback<UserInfoData> callback = new AjaxCallback<UserInfoData>() {
            @Override
            public void callback(String url, UserInfoData responseData, AjaxStatus status) {
                if (responseData != null && status.getCode() == 200 && responseData.getResultId() == 200) {
                    if (responseData.getUuid() != null) {
                        if (!responseData.getUuid().equals(SPUtil.getString(MyFriendsListActivity.this, "uuuid"))) {
                            exit();
                        }
                    }
                    Toast.makeText(MyFriendsListActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                } else if (responseData != null) {
                    Toast.makeText(MyFriendsListActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MyFriendsListActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };

        callback.url("http://app.mock-host.example/V1.0.0.37//api/ConcernUserFriends")
                .type(UserInfoData.class).method(AQuery.METHOD_POST).params(params);
        // setTimeout is static, so the 10-second timeout applies to every later AQuery request in
        // the process, not only this one.
        AjaxCallback.setTimeout(10000);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t)
                .ajax(callback);
    }

    @OnClick({R.id.iv_search_clear, R.id.side_letter_bar})
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

}
