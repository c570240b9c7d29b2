/*
 * Shows a fixed menu of five entries, each with an icon and a label, and opens a different
 * activity when one is tapped. onCreateView keeps the inflated root in mView. onViewCreated then
 * finds the list in it, sets MyAdapter and attaches the click handler. The adapter draws rows by
 * position and the click handler dispatches by position, so both must keep the same order: daily
 * tasks, nearby friends, ranking list, receive reward and points exchange. Nothing is loaded from
 * the network.
 */
package com.dorvonor.nj.iyikao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.activity.EveryDayTaskActivity;
import com.dorvonor.nj.iyikao.activity.IntegralExchangeActivity;
import com.dorvonor.nj.iyikao.activity.NearbyFriendActivity;
import com.dorvonor.nj.iyikao.activity.RankingListActivity;
import com.dorvonor.nj.iyikao.activity.ReceiveRewardActivity;

/**
 * 发现
 */
public class FindFragment extends Fragment {
    /**
     * Root view saved by onCreateView; initView searches it, so it must be set before
     * onViewCreated runs.
     */
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_find, container, false);

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        ListView listView = (ListView) mView.findViewById(R.id.lv_fragment_find);
        listView.setAdapter(new MyAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    Intent intent = new Intent(getActivity(), EveryDayTaskActivity.class);
                    startActivity(intent);
                }
                if (position == 1) {
                    Intent intent = new Intent(getActivity(), NearbyFriendActivity.class);
                    startActivity(intent);
                }
                if (position == 2) {
                    Intent intent = new Intent(getActivity(), RankingListActivity.class);
                    startActivity(intent);
                }
                if (position == 3) {
                    Intent intent = new Intent(getActivity(), ReceiveRewardActivity.class);
                    startActivity(intent);
                }
                if (position == 4) {
                    Intent intent = new Intent(getActivity(), IntegralExchangeActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The row count is fixed at 5. getItem and getItemId carry no data, because rows are
     * identified only by position.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 5;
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
            // Rows are recycled, so the icon and label are set on every call below rather than
            // only when a row is inflated.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_setting_listview, null);
            }
            ImageView iv_left = (ImageView) convertView.findViewById(R.id.iv_left);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView view = (TextView) convertView.findViewById(R.id.tv_setting);
            // Example: position 2 gets the ranking-list icon and label, and tapping that row opens
            // RankingListActivity.
            if (position == 0) {
                iv_left.setImageResource(R.mipmap.renwu2x);
                tv_name.setText("每日任务");
            }
            if (position == 1) {
                iv_left.setImageResource(R.mipmap.fujinkaoyou2x);
                tv_name.setText("附近考友");
            }
            if (position == 2) {
                iv_left.setImageResource(R.mipmap.phb2x);
                tv_name.setText("排行榜");
            }
            if (position == 3) {
                iv_left.setImageResource(R.mipmap.lqlw2x);
                tv_name.setText("领取奖励");
            }
            if (position == 4) {
                iv_left.setImageResource(R.mipmap.jf2x);
                tv_name.setText("积分兑换");
            }

            return convertView;
        }
    }
}
