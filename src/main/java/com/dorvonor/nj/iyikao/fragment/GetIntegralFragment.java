/*
 * Loads a user's integral records page by page from the GetIntegralList endpoint and shows them in
 * a pull-to-refresh list. The first load and every pull-down call initData with a negative mode,
 * which resets to page 1 and replaces mNoteList. A pull-up passes a non-negative mode, which moves
 * to the next page and appends to the list. The response callback decides whether pull-up stays
 * enabled by comparing the server's total count with the rows requested so far. NoteAdapter reads
 * mNoteList directly, so a replaced list is shown on the next notifyDataSetChanged.
 */
package com.dorvonor.nj.iyikao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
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
import com.dorvonor.nj.iyikao.bean.GetIntegralList;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

import java.util.List;

public class GetIntegralFragment extends BaseFragment {
    private PullToRefreshListView mRefreshListView;
    private ListView mListView;
    /**
     * Null until the first successful response; a negative-mode load replaces it with the server's
     * list and other loads append to it.
     */
    private List<GetIntegralList.IntegralListBean> mNoteList;
    private NoteAdapter mNoteAdapter;
    private AQuery fragmentQuery;
    /**
     * One-based number of the page last requested; initData moves it before sending and the
     * failure branch moves it back.
     */
    private int pageIndex = 1; // 分页号
    /**
     * Used by the callback's has-more check, which relies on the literal pageSize=10 in the
     * request URL.
     */
    private int pageSize = 10; // 页大小


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subjectnote,
                container, false);
        mRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        fragmentQuery = new AQuery(getActivity());
        // The ListView inside the pull-to-refresh wrapper; the adapter itself is set on the
        // wrapper.
        mListView = mRefreshListView.getRefreshableView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load uses a negative mode so it starts at page 1 and replaces any list.
        initData(-1);
        initEvent();
    }

    private void initEvent() {
        // OnRefreshListener2 gives separate callbacks for the two pull directions, which map to
        // the reset and append modes of initData.
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                initData(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                initData(1);
            }
        });

    }

    private void initData(final int mode) {
        // A negative mode restarts at page 1; any other value advances one page before the
        // request, e.g. page 2 becomes 3.
        if (mode < 0)
            pageIndex = 1;
        else {
            pageIndex++;
        }
        // userFlow is read from SPUtil storage, and the URL carries the page index already updated
        // above.
        String url = "http://app.sample-host.example/V1.0.0.37//api/GetIntegralList?userFlow=" + SPUtil.getString(getActivity(), "userFlow") + "&pageIndex=" + pageIndex + "&pageSize=10";
        AjaxCallback<GetIntegralList> callback = new AjaxCallback<GetIntegralList>() {
            @Override
            public void callback(String url, GetIntegralList object, AjaxStatus status) {
                // Ends the refresh animation first, on success and on failure alike.
                mRefreshListView.onRefreshComplete();
                // The result id is compared as the string "200"; a null object means the request
                // or parsing produced nothing.
                if (object != null && object.getResultId().equals("200")) {
                    // uuuid 单点登录
                    if (object.getUuid() != null && !object.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))) {
                        // A server uuid that differs from the one stored under "uuuid" calls
                        // exit(); a null uuid skips this check.
                        exit();
                    }
                    if (mode < 0)
                        mNoteList = object.getIntegralList();
                    else
                        mNoteList.addAll(object.getIntegralList());
                    // More rows exist when the total exceeds pages times page size: with a
                    // dataCount of 25, page 2 covers 20 so both pull directions stay on, while
                    // page 3 covers 30 and pull-up is switched off.
                    if (object.getDataCount() > pageIndex * pageSize) {
                        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else
                        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    // The adapter is created once; later loads only notify it, because it reads
                    // mNoteList itself rather than a copy.
                    if (mNoteAdapter == null) {
                        mNoteAdapter = new NoteAdapter(mNoteList);
                        mRefreshListView.setAdapter(mNoteAdapter);
                    } else {
                        mNoteAdapter.notifyDataSetChanged();
                        Log.e("GetIntegralFragment", "mNoteList.size():" + mNoteList.size());
                    }
                } else {
                    // A failed pull-up undoes its increment, e.g. 3 back to 2, so the next pull-up
                    // asks for the same page again; a failed reset stays on page 1.
                    if (mode >= 0) pageIndex--;
                    if (object != null) {
                        // The server's resultType text is shown as the error; a null object gets a
                        // fixed message instead.
                        Toast.makeText(getActivity(), object.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "同步失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        callback.url(url).type(GetIntegralList.class);
        // Shows a loading dialog during the request and sends it through the inherited transformer
        // t and app.createNoHead; the callback above runs once the response is parsed into
        // GetIntegralList.
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }


    /**
     * Rows come from the fragment's mNoteList, not from the constructor argument, so getCount and
     * getView follow whichever list the callback last assigned.
     */
    class NoteAdapter extends BaseAdapter {
        private List<GetIntegralList.IntegralListBean> mItems;

        public NoteAdapter(List<GetIntegralList.IntegralListBean> items) {
            mItems = mNoteList;
        }

        @Override
        public int getCount() {
            return mNoteList == null ? 0 : mNoteList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Only a new row inflates the layout and caches its three TextViews; a recycled row
            // reuses the holder stored in its tag.
            if (view == null) {
                ViewHoler holdler = new ViewHoler();
                view = View.inflate(getActivity(),
                        R.layout.item_integral_list, null);
                holdler.mTv_Count = (TextView) view.findViewById(R.id.tv_integral_count);
                holdler.mTv_time = (TextView) view.findViewById(R.id.tv_item_time);
                holdler.mTv_Type = (TextView) view.findViewById(R.id.tv_item_type);
                view.setTag(holdler);
            }
            ViewHoler holdler = (ViewHoler) view.getTag();
            holdler.mTv_Type.setText(mNoteList.get(i).getName());
            holdler.mTv_time.setText(mNoteList.get(i).getTime());
            holdler.mTv_Count.setText(mNoteList.get(i).getIntegral());
            return view;
        }

        class ViewHoler {
            TextView mTv_Type;
            TextView mTv_time;
            TextView mTv_Count;
        }
    }
}
