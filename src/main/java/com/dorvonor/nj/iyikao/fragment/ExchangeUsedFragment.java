/*
 * Loads the user's commodity records of type 2 from a remote API when the view is created, and
 * lists each commodity's name and count. initData builds the request from the stored userFlow and
 * shows a loading dialog. On success it installs a fresh ExchangeAdapter over the returned list.
 * No refresh listener is registered, so loading happens only on view creation. Failures show the
 * server's resultType text or a generic message.
 */
package com.dorvonor.nj.iyikao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.bean.UserCommoditySituation;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

import java.util.List;

/**
 * 已使用模型
 */
public class ExchangeUsedFragment extends BaseFragment {
    /**
     * Pull-to-refresh list taken from the layout; here it serves only as the target for the
     * adapter.
     */
    private PullToRefreshListView mListview;
    /**
     * Built from the host activity in onCreateView, which must precede initData.
     */
    private AQuery fragmentQuery;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange, container, false);
        fragmentQuery = new AQuery(getActivity());
        mListview = (PullToRefreshListView) view.findViewById(R.id.listView);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once per view creation, so a recreated view triggers a new request.
        initData();
    }

    private void initData() {
        // type=2 selects this fragment's records, while ExchangeUnUseFragment sends type=1 to the
        // same endpoint.
        String url = "http://app.quizhub.example/V1.0.0.37//api/UserCommoditySituation" + "?userFlow=" + SPUtil.getString(getActivity(), "userFlow") + "&type=2";
        Log.d("HomeFragment", "url" + url);
        AjaxCallback<UserCommoditySituation> callback = new AjaxCallback<UserCommoditySituation>() {
            @Override
            public void callback(String url, UserCommoditySituation responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {
                    // A non-null uuid that differs from the stored one calls exit(), and the list
                    // is still set afterwards.
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))) {
                        exit();
                    }
                    // Each successful response gets a new adapter that replaces any earlier one
                    // instead of merging with it.
                    mListview.setAdapter(new ExchangeAdapter(responseData.getCommodityList()));
                } else if (getActivity() != null) {
                    if (responseData != null) {
                        Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG)
                                .show();
                    } else {
                        Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        };
        callback.url(url).type(UserCommoditySituation.class);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Shows one row per commodity with its name and count; a null list yields zero rows.
     */
    class ExchangeAdapter extends BaseAdapter {
        private List<UserCommoditySituation.CommodityListBean> mItems;

        public ExchangeAdapter(List<UserCommoditySituation.CommodityListBean> items) {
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
            // Views are found only when a row is first inflated; recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                ExchangeUsedFragment.ExchangeAdapter.ViewHoler holdler = new ExchangeUsedFragment.ExchangeAdapter.ViewHoler();
                convertView = View.inflate(getActivity(), R.layout.item_exchange_list, null);
                holdler.mTv_Count = (TextView) convertView.findViewById(R.id.tv_itme_count);
                holdler.mTv_Type = (TextView) convertView.findViewById(R.id.tv_item_content);
                convertView.setTag(holdler);
            }
            ExchangeUsedFragment.ExchangeAdapter.ViewHoler holdler = (ExchangeUsedFragment.ExchangeAdapter.ViewHoler) convertView.getTag();
            holdler.mTv_Type.setText(mItems.get(position).getCommodityName());
            holdler.mTv_Count.setText(mItems.get(position).getCommodityCount());
            return convertView;
        }

        class ViewHoler {
            TextView mTv_Type;
            TextView mTv_Count;
        }

    }
}
