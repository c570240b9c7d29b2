/*
 * Shows the daily top-ten ranking as a list and opens a user profile when a row is tapped. After
 * the views exist, initData sends one SubjectTop request for today's date. On success the callback
 * stores the returned top list in mTopList and wraps it in a new CorrectTopAdapter. The click
 * listener from initEvent reads that same mTopList to build the profile Intent, so taps only make
 * sense after a response has arrived.
 */
package com.dorvonor.nj.iyikao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.activity.UserInfoActivity;
import com.dorvonor.nj.iyikao.bean.SubjectTop;
import com.dorvonor.nj.iyikao.utils.CircleTransform;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QuestionRankEveryDayFragment extends BaseFragment{
    /**
     * The adapter is set on this pull-to-refresh wrapper, which puts a header row at position 0;
     * the click listener goes on the inner ListView.
     */
    private PullToRefreshListView mRefreshListview;
    private ListView mListView;
    private AQuery fragmentQuery;
    /**
     * Written by the request callback and read by the click listener; it stays null until the
     * first successful response.
     */
    private List<SubjectTop.TopListBean> mTopList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subjectnote, container, false);
        // initData sends its request through this AQuery, so onCreateView must run before
        // onViewCreated.
        fragmentQuery = new AQuery(getActivity());
        mRefreshListview = (PullToRefreshListView) view.findViewById(R.id.listView);
        mListView = mRefreshListview.getRefreshableView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both calls depend on the views found in onCreateView. The listener can be attached after
        // the request because rows only appear once the callback sets the adapter.
        initData();
        initEvent();
    }

    private void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh header occupies list position 0
                SubjectTop.TopListBean topListBean = mTopList.get(position - 1);
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                // The extras copy the tapped entry's nickname, sex, image and userFlow. occupation
                // and hosptial are sent as empty strings, origin as a fixed leaderboard label, and
                // isRank as true.
                intent.putExtra("nickname",topListBean.getNickName());
                intent.putExtra("sex",topListBean.getSex());
                intent.putExtra("occupation","");
                intent.putExtra("hosptial","");
                intent.putExtra("image",topListBean.getImg());
                intent.putExtra("userFlow",topListBean.getUserFlow());
                intent.putExtra("origin","排行榜");
                intent.putExtra("isRank",true);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        Date date = new Date();
        // Formats today as a four-digit year, two-digit month and two-digit day joined by hyphens,
        // in the device's default time zone, so the server returns that day's ranking.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String time = formatter.format(date); //当前时间的年月日
        // The query carries the userFlow saved in SPUtil, today's date, and a page size of 10,
        // which matches the ten badge images in the adapter.
        String url = "https://api.example/V1.0.0.37//api/" + "SubjectTop?" +
                "userFlow=" + SPUtil.getString(getActivity(), "userFlow") +"&" +
                "time=" + time + "&" +
                "pageSize=" + "10";
        Log.d("HomeFragment", "url" + url);
        AjaxCallback<SubjectTop> callback = new AjaxCallback<SubjectTop>() {
            @Override
            public void callback(String url, SubjectTop responseData, AjaxStatus status) {
                // Success needs a non-null body whose resultId is the string "200". Any other
                // resultId shows the body's resultType in a toast, and a null body shows a generic
                // failure toast.
                if (responseData != null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null){
                        // If the returned uuid differs from the one stored under "uuuid", exit()
                        // is called; the list below is still filled afterwards.
                        if (!responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))){
                            exit();
                        }
                    }
                    mTopList = responseData.getTopList();
                    // Each response builds a new adapter, so a reload replaces the whole list.
                    mRefreshListview.setAdapter(new CorrectTopAdapter(mTopList));
                } else if (responseData != null) {
                    Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(SubjectTop.class);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Keeps the list reference it is given. Row positions index that list directly.
     */
    class CorrectTopAdapter extends BaseAdapter{

        private List<SubjectTop.TopListBean> mItems;

        public CorrectTopAdapter(List<SubjectTop.TopListBean> items) {
            this.mItems = items;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows.
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Holds one row's child views so that recycled rows can skip findViewById.
         */
        class ViewHoler{
            TextView mTv_rate;
            TextView mTv_name;
            ImageView mIv_rank;
            ImageView mIv_icon;
            ImageView mIv_sex;
        }

        /**
         * Rank badge images, from index 0 for first place to index 9 for tenth.
         */
        int[] rank = new int[]{R.mipmap.rank12x,R.mipmap.rank22x,R.mipmap.rank32x,R.mipmap.rank42x,R.mipmap.rank52x,R.mipmap.rank62x,R.mipmap.rank72x,R.mipmap.rank82x,R.mipmap.rank92x,R.mipmap.rank102x};
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated and searched only when no recycled view is passed in. The holder
            // is stored in the view's tag and reused when the ListView hands the row back.
            if (convertView == null){
                ViewHoler holdler = new ViewHoler();
                convertView  = View.inflate(getActivity(), R.layout.item_rank_list,null);
                holdler.mTv_rate = (TextView) convertView.findViewById(R.id.tv_rate_item_rank_list);
                holdler.mTv_name = (TextView) convertView.findViewById(R.id.tv_nickname_item_rank_list);
                holdler.mIv_rank = (ImageView) convertView.findViewById(R.id.iv_rank_item_rank_list);
                holdler.mIv_icon = (ImageView) convertView.findViewById(R.id.iv_icon_item_rank_list);
                holdler.mIv_sex = (ImageView) convertView.findViewById(R.id.iv_sex_item_rank_list);
                convertView.setTag(holdler);
            }

            ViewHoler holdler = (ViewHoler) convertView.getTag();
            // The ranking string is used as a 1-based index: "1" selects rank[0] and "10" selects
            // rank[9].
            holdler.mIv_rank.setImageResource(rank[Integer.parseInt(mItems.get(position).getRanking()) - 1]);
            // Shows the subject count followed by 道, e.g. 25 becomes 25道.
            holdler.mTv_rate.setText(mItems.get(position).getSubjectCount() + "道");
            holdler.mTv_name.setText(mItems.get(position).getNickName());
            // "男" picks the male icon, "女" the female icon, and any other value the unknown icon.
            // Each branch sets an image, so a recycled row never keeps the previous entry's icon.
            if (mItems.get(position).getSex().equals("男")){
                holdler.mIv_sex.setImageResource(R.mipmap.male2x);
            }else if (mItems.get(position).getSex().equals("女")){
                holdler.mIv_sex.setImageResource(R.mipmap.female2x);
            }else{
                holdler.mIv_sex.setImageResource(R.mipmap.no_know2x);
            }
            // Picasso loads the avatar and CircleTransform crops it to a circle, with the head
            // image shown until the load finishes.
            Picasso.with(getActivity())
                    .load(mItems.get(position).getImg())
                    .transform(new CircleTransform())
                    .placeholder(R.mipmap.head)
                    .into(holdler.mIv_icon);
            return convertView;
        }
    }
}
