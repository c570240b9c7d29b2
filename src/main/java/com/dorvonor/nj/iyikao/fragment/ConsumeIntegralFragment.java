/*
 * Shows a paged list of the user's point consumption records fetched from a remote API, with
 * pull-down to reload and pull-up to append. onViewCreated triggers the first load and then
 * registers the refresh listener. Both refresh directions go through initData, which adjusts
 * pageIndex before building the request. The asynchronous callback replaces or extends mNoteList,
 * decides whether more pages remain, and either creates the adapter once or notifies it.
 * NoteAdapter renders rows straight from the fragment's mNoteList field, so the list and the
 * adapter share that state.
 */
package com.dorvonor.nj.iyikao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.bean.IntegralConsumeList;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

import java.util.List;

/**
 * 积分消费情况
 */
public class ConsumeIntegralFragment extends BaseFragment {


    /**
     * Built from the host activity in onCreateView, which must run before initData issues a
     * request.
     */
    private AQuery fragmentQuery;
    /**
     * Rows currently shown: replaced on a reload and appended to when a further page arrives.
     * NoteAdapter reads this field directly.
     */
    private List<IntegralConsumeList.ConsumeIntegralListBean> mNoteList;
    private PullToRefreshListView mRefreshListView;
    private ListView mListView;
    private NoteAdapter mNoteAdapter;
    /**
     * 1-based number of the last page requested; a reload resets it to 1 and each load-more raises
     * it by one.
     */
    private int pageIndex = 1;
    /**
     * Used only to judge whether more pages exist; the request URL sends its own literal page size
     * of 10.
     */
    private int pageSize = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subjectnote, container, false);
        mRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        fragmentQuery = new AQuery(getActivity());
        mListView = mRefreshListView.getRefreshableView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load counts as a reload (negative mode), so pageIndex starts at 1 and the list
        // is replaced rather than appended.
        initData(-1);
        initEvent();
    }

    private void initEvent() {
        // 刷新监听
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(1);
            }
        });
    }

    /**
     * A mode below zero reloads from page one; any other value requests the next page. The
     * callback captures the same mode to choose between replacing and appending.
     */
    private void initData(int mode) {
        if (mode < 0) {
            pageIndex = 1;
        } else {
            pageIndex += 1;
        }
        // userFlow is read from shared preferences, and the query carries the current pageIndex
        // with a page size of 10.
        String url = "http://app.quizhub.example/V1.0.0.37//api/IntegralConsumeList" + "?userFlow=" + SPUtil.getString(getActivity(), "userFlow") + "&pageIndex=" + pageIndex + "&pageSize=" + 10;
        AjaxCallback<IntegralConsumeList> callback = new AjaxCallback<IntegralConsumeList>() {
            @Override
            public void callback(String url, IntegralConsumeList responseData, AjaxStatus status) {
                // Stops the refresh spinner on every response, success or failure, so the list can
                // be pulled again.
                mRefreshListView.onRefreshComplete();
                if (responseData != null && responseData.getResultId().equals("200")) {
                    // A non-null uuid that differs from the stored one calls exit(), and the
                    // response is still processed afterwards.
                    if ((responseData.getUuid() != null) && !responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))) {
                        exit();
                    }
                    if (mode < 0) {
                        mNoteList = responseData.getConsumeIntegralList();
                    } else {
                        mNoteList.addAll(responseData.getConsumeIntegralList());
                    }

                    // 还有更多数据时才允许上拉加载
                    if (responseData.getDataCount() > pageSize * pageIndex) {
                        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // The adapter is created once and later loads only notify it. Because it reads
                    // mNoteList itself, a list replaced on reload is still picked up.
                    if (mNoteAdapter == null) {
                        mNoteAdapter = new NoteAdapter(mNoteList);
                        mRefreshListView.setAdapter(mNoteAdapter);
                    } else {
                        mNoteAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A server-reported failure shows its resultType text; a null response shows a
                    // generic sync-failed message.
                    if (responseData != null) {
                        Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG)
                                .show();
                    } else {
                        Toast.makeText(getActivity(), "同步失败", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        };
        callback.url(url).type(IntegralConsumeList.class);
        // A loading dialog is shown while the request runs, and the callback above fires when it
        // completes.
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Binds consumption records to rows that show name, time and points.
     */
    class NoteAdapter extends BaseAdapter {
        private List<IntegralConsumeList.ConsumeIntegralListBean> mItems;

        public NoteAdapter(List<IntegralConsumeList.ConsumeIntegralListBean> items) {
            mItems = items;

        }

        @Override
        public int getCount() {
            // Counts from the fragment's mNoteList rather than mItems, so the count follows
            // whichever list the fragment currently holds; a null list gives zero rows.
            return mNoteList == null ? 0 : mNoteList.size();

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
            // Views are looked up only when a row is first inflated; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                ViewHoler holdler = new ViewHoler();
                convertView = View.inflate(getActivity(), R.layout.item_integral_list, null);
                holdler.mTv_Count = (TextView) convertView.findViewById(R.id.tv_integral_count);
                holdler.mTv_time = (TextView) convertView.findViewById(R.id.tv_item_time);
                holdler.mTv_Type = (TextView) convertView.findViewById(R.id.tv_item_type);
                convertView.setTag(holdler);
            }
            ViewHoler holdler = (ViewHoler) convertView.getTag();
            holdler.mTv_Type.setText(mNoteList.get(position).getName());
            holdler.mTv_time.setText(mNoteList.get(position).getTime());
            holdler.mTv_Count.setText(mNoteList.get(position).getIntegral());
            return convertView;
        }

        class ViewHoler {
            TextView mTv_Type;
            TextView mTv_time;
            TextView mTv_Count;
        }


    }

}
