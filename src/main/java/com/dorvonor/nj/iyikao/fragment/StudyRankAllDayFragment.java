/*
 * Shows an overall leaderboard. When the view is created, one request fetches the ranking list for
 * the stored user, and tapping a row opens UserInfoActivity for that entry. onCreateView creates
 * the AQuery and unwraps the inner ListView; onViewCreated then starts the request with initData
 * and attaches the click listener with initEvent. The callback stores the parsed list in mTopList
 * and gives that same list to a new CorrectTopAdapter, so the rows shown and the entry a click
 * reads come from one list.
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
import com.dorvonor.nj.iyikao.bean.CorrectTop;
import com.dorvonor.nj.iyikao.utils.CircleTransform;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 文件描述：总排行榜
 */

public class StudyRankAllDayFragment extends BaseFragment {
    /**
     * Bound to the host activity in onCreateView, so initData can only run after that.
     */
    private AQuery fragmentQuery;
    private PullToRefreshListView mRefreshListview;
    private ListView mListView;
    /**
     * Written only by the success branch of the request callback; the click listener reads it by
     * row position.
     */
    private List<CorrectTop.TopListBean> mTopList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subjectnote, container, false);
        fragmentQuery = new AQuery(getActivity());
        mRefreshListview = (PullToRefreshListView) view.findViewById(R.id.listView);
        // The click listener goes on this inner ListView, whose positions count the
        // pull-to-refresh header. The adapter goes on the wrapper.
        mListView = mRefreshListview.getRefreshableView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request runs asynchronously, so the listener is attached right after the request
        // starts and before any response arrives.
        initData();
        initEvent();
    }

    private void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the pull-to-refresh header
                CorrectTop.TopListBean topListBean = mTopList.get(position - 1);
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("nickname", topListBean.getNickName());
                intent.putExtra("sex", topListBean.getSex());
                intent.putExtra("occupation", "");
                intent.putExtra("hosptial", "");
                intent.putExtra("image", topListBean.getImg());
                intent.putExtra("userFlow", topListBean.getUserFlow());
                intent.putExtra("origin", "排行榜");
                intent.putExtra("isRank", true);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // The user key is read through SPUtil under "userFlow". The time parameter is left empty
        // here, while the every-day ranking sends the current date.
        String url = "https://app.rank-service.example/V1.0.0.37//api/CorrectTop?userFlow="
                + SPUtil.getString(getActivity(), "userFlow") + "&time=&pageSize=10";
        Log.d("HomeFragment", "url" + url);
        AjaxCallback<CorrectTop> callback = new AjaxCallback<CorrectTop>() {
            @Override
            public void callback(String url, CorrectTop responseData, AjaxStatus status) {
                // The callback can arrive after the fragment has left its activity. getActivity()
                // is then null, and returning skips the Toast and SPUtil calls that need a
                // context.
                if (getActivity() == null) {
                    return;
                }
                // Only the string "200" in resultId counts as success; any other value falls
                // through to the Toast branches.
                if (responseData != null && responseData.getResultId().equals("200")) {
                    // If the response has a uuid that differs from the value stored under "uuuid",
                    // the inherited exit() is called. A null uuid skips the check, and in both
                    // cases the list below is still filled.
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))) {
                        exit();
                    }
                    mTopList = responseData.getTopList();
                    mRefreshListview.setAdapter(new CorrectTopAdapter(mTopList));
                } else if (responseData != null) {
                    Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    // AQuery passes a null object when the request fails or the body cannot be
                    // parsed into CorrectTop.
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(CorrectTop.class);
        // AQuery shows the dialog from Utils.createMyDialog while the request runs. The callback
        // is wrapped by app.createNoHead before ajax sends it.
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }


    /**
     * Rows come only from the list passed in. getItem and getItemId return fixed values, so the
     * click handler reads mTopList itself.
     */
    class CorrectTopAdapter extends BaseAdapter {
        /**
         * Index i holds the badge for ranking i + 1, so only rankings 1 to 10 get a badge.
         */
        int[] rank = new int[]{R.mipmap.rank12x,
                R.mipmap.rank22x,
                R.mipmap.rank32x,
                R.mipmap.rank42x,
                R.mipmap.rank52x,
                R.mipmap.rank62x,
                R.mipmap.rank72x,
                R.mipmap.rank82x,
                R.mipmap.rank92x,
                R.mipmap.rank102x};
        private List<CorrectTop.TopListBean> mItems;

        public CorrectTopAdapter(List<CorrectTop.TopListBean> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no view is offered for recycling. Its child views are
            // looked up once and kept in a ViewHoler tag.
            if (convertView == null) {
                ViewHoler holdler = new ViewHoler();
                convertView = View.inflate(getActivity(), R.layout.item_rank_list, null);
                holdler.mTv_rate = (TextView) convertView.findViewById(R.id.tv_rate_item_rank_list);
                holdler.mTv_name = (TextView) convertView.findViewById(R.id.tv_nickname_item_rank_list);
                holdler.mIv_rank = (ImageView) convertView.findViewById(R.id.iv_rank_item_rank_list);
                holdler.mIv_icon = (ImageView) convertView.findViewById(R.id.iv_icon_item_rank_list);
                holdler.mIv_sex = (ImageView) convertView.findViewById(R.id.iv_sex_item_rank_list);
                convertView.setTag(holdler);
            }
            ViewHoler holdler = (ViewHoler) convertView.getTag();
            // Every field is set on each call, because a recycled row still shows the previous
            // entry's values.
            holdler.mIv_rank.setImageResource(rankImage(mItems.get(position).getRanking()));
            holdler.mTv_rate.setText(mItems.get(position).getRate() + "");
            holdler.mTv_name.setText(mItems.get(position).getNickName());

            // Only the exact strings "男" and "女" select the gendered icons; any other value shows
            // the unknown icon.
            if (mItems.get(position).getSex().equals("男")) {
                holdler.mIv_sex.setImageResource(R.mipmap.male2x);
            } else if (mItems.get(position).getSex().equals("女")) {
                holdler.mIv_sex.setImageResource(R.mipmap.female2x);
            } else {
                holdler.mIv_sex.setImageResource(R.mipmap.no_know2x);
            }

            // Picasso crops the avatar to a circle and shows the head placeholder until the image
            // loads. Loading into a recycled ImageView replaces that view's earlier request.
            Picasso.with(getActivity()).load(mItems.get(position).getImg()).transform(new CircleTransform())
                    .placeholder(R.mipmap.head).into(holdler.mIv_icon);
            return convertView;
        }

        /**
         * Parses the one-based ranking into an index of rank. It returns 0, which setImageResource
         * takes as no image, when the text is not a number or is out of range. For example, "3"
         * gives index 2 and the third badge, "11" gives index 10, which is past the ten entries,
         * so 0, and "0" gives -1, so also 0.
         */
        private int rankImage(String ranking) {
            int index;
            try {
                index = Integer.parseInt(ranking) - 1;
            } catch (NumberFormatException e) {
                return 0;
            }
            return index >= 0 && index < rank.length ? rank[index] : 0;
        }

        class ViewHoler {
            TextView mTv_name;
            TextView mTv_rate;
            ImageView mIv_rank;
            ImageView mIv_icon, mIv_sex;
        }
    }
}
