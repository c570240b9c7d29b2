/*
 * Shows a paged list of notices from a remote noticeList endpoint in a pull-to-refresh list, opens
 * WebViewActivity for a tapped notice, and lets the user toggle a notice's favourite state.
 * onCreateView binds the views and reads the login flag; onViewCreated then loads the first page
 * and installs the listeners. Pulling down reloads page 1 and pulling up appends the next page.
 * Every request goes through fragmentQuery with an AjaxCallback; the list callback fills the
 * shared mInfos list, which the inner adapter reads directly, and sets which pull directions are
 * allowed.
 */
package com.dorvonor.nj.iyikao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvonor.nj.iyikao.LoginActivity;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.WebViewActivity;
import com.dorvonor.nj.iyikao.bean.NoticeList;
import com.dorvonor.nj.iyikao.entity.BaseData;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NoticeFragment extends BaseFragment {

    private NoticecollectAdapter mNoticecollectAdapter;
    private AQuery fragmentQuery;
    /**
     * Rows currently shown: replaced on a refresh, appended to on load-more, and read by the
     * adapter and the click listeners. Null until the first successful response.
     */
    private List<NoticeList.InfosBean> mInfos;
    /**
     * 1-based page last requested; reset to 1 by a refresh and advanced by a load-more.
     */
    private int pageIndex = 0;
    /**
     * Must match the pageSize=10 written into the request URL, since it is used to work out
     * whether more pages remain.
     */
    private int pageSize = 10;
    /**
     * Inner ListView wrapped by mListView; item clicks are attached here.
     */
    private ListView refreshableView;
    @Bind(R.id.listView)
    PullToRefreshListView mListView;
    /**
     * Cached login flag from SPUtil; it chooses the request parameters and whether favouriting
     * opens the login screen.
     */
    private boolean isLogin;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_notice, container, false);
        fragmentQuery = new AQuery(getActivity());
        isLogin = SPUtil.getBoolean(getContext(), "isLogin");
        // Binding must come before getRefreshableView, which needs mListView to be set.
        ButterKnife.bind(this,inflate);
        refreshableView = mListView.getRefreshableView();
        return inflate;
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // -1 means refresh: load page 1 and replace the list.
        initData(-1);
        initEvent();
    }

    private void initEvent() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A non-negative mode makes initData append the next page.
                initData(1);
            }
        });
        refreshableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
                // position 0 is the pull-to-refresh header
                String infoUrl = mInfos.get(position-1).getInfoUrl();
                // Stores the tapped notice's URL under noticeInfo; the other details travel as
                // intent extras.
                SPUtil.put(getContext(),"noticeInfo",infoUrl);
                Intent i = new Intent(getContext(),WebViewActivity.class);
                i.putExtra("title",mInfos.get(position-1).getTitle());
                i.putExtra("content",mInfos.get(position-1).getContent());
                i.putExtra("imageurl",mInfos.get(position-1).getImgUrl());
                i.putExtra("noticeflow",mInfos.get(position-1).getInfoFlow());
                startActivity(i);

            }
        });

    }

    /**
     * mode < 0 reloads from page 1 and replaces mInfos; mode >= 0 fetches the next page and
     * appends it. The page counter moves before the request and is rolled back when a load-more
     * fails, so a failed pull-up retries the same page.
     */
    private void initData(final int mode) {
        if (mode<0){
            pageIndex = 1;
        }else{
            pageIndex++;
        }
        String url = "http://app.exam-portal.example/V1.0.0.37//api/noticeList?";
        // Logged-out users send empty userFlow and hospitalFlow; logged-in users send the values
        // stored under those keys.
        if (!isLogin){
            url +=  "userFlow=&hospitalFlow=&pageIndex=" + pageIndex + "&pageSize=10&" +
                    "collection=0&type=2";
        }else {
            url +=  "userFlow=" + SPUtil.getString(getContext(), "userFlow") + "&" +
                    "hospitalFlow=" + SPUtil.getString(getContext(), "hospitalFlow") + "&" +
                    "pageIndex=" + pageIndex + "&pageSize=10&" +
                    "collection=0&type=2";
        }
        AjaxCallback<NoticeList> callback = new AjaxCallback<NoticeList>(){
            @Override
            public void callback( String url, NoticeList responseData, AjaxStatus status) {
                // The reply can arrive after onDestroyView has unbound mListView or after the
                // fragment is detached; touching views then would fail, so the reply is dropped.
                if (mListView == null || getContext() == null) {
                    return;
                }
                // Ends the refresh spinner on every outcome so the list can be pulled again.
                mListView.onRefreshComplete();
                if (responseData!=null&&responseData.getResultId().equals("200")){
                    // A non-empty uuid that differs from the one stored under uuuid leads to
                    // exit(); processing of the response still continues afterwards.
                    if (responseData.getUuid() != null && !responseData.getUuid().equals("") && !responseData.getUuid()
                            .equals(SPUtil.getString(getContext(), "uuuid"))){
                        exit();
                    }
                    if (mode<0){
                        mInfos = responseData.getInfos();
                    }else{
                        mInfos.addAll(responseData.getInfos());
                    }
                    // Example: dataCount 25, pageSize 10. After page 2, 25 > 20 keeps both
                    // directions; after page 3, 25 > 30 fails, so only pull-down remains and
                    // pull-up is disabled.
                    if (responseData.getDataCount()>pageSize*pageIndex){
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }else{
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // The adapter is created once and later loads only notify it; because getCount
                    // and getView read mInfos rather than mItems, a list replaced by a refresh is
                    // still picked up.
                    if (mNoticecollectAdapter ==null){
                        mNoticecollectAdapter = new NoticecollectAdapter(mInfos);
                        mListView.setAdapter(mNoticecollectAdapter);
                    }else {
                        mNoticecollectAdapter.notifyDataSetChanged();
                    }

                }else if (responseData!=null){
                    // Undoes the increment made for a failed load-more; a refresh already set the
                    // page to 1 and needs no undo.
                    if (mode>=0){
                        pageIndex--;
                    }
                    Toast.makeText(getContext(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                }else{
                    if (mode>=0){
                        pageIndex--;
                    }
                    Toast.makeText(getContext(), "同步失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(NoticeList.class);
        // Shows a loading dialog while the request runs.
        fragmentQuery.progress(Utils.createMyDialog(getContext(), "加载中...")).transformer(t)
                .ajax(app.createNoHead(callback));
    }



    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the flag so a login done in LoginActivity applies to the next request and the
        // next favourite tap.
        isLogin = SPUtil.getBoolean(getContext(), "isLogin");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mListView, which pending callbacks check before touching views.
        ButterKnife.unbind(this);
    }

    /**
     * One row per entry in mInfos, using the item_home layout; a ViewHolder kept in the view tag
     * saves repeated findViewById calls on recycled rows.
     */
    class NoticecollectAdapter extends BaseAdapter {

        private List<NoticeList.InfosBean> mItems;

        public NoticecollectAdapter(List<NoticeList.InfosBean> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mInfos ==null?0: mInfos.size();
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
        public View getView(final int position,View convertView,ViewGroup parent) {

            if (convertView == null) {
                ViewHolder holdler = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.item_home, null);
                holdler.tvTitle = (TextView) convertView
                        .findViewById(R.id.tv_list_title);
                holdler.iv = (ImageView) convertView
                        .findViewById(R.id.iv_list_left);
                holdler.iv_status = (ImageView) convertView
                        .findViewById(R.id.iv_status);
                holdler.tvContent = (TextView) convertView
                        .findViewById(R.id.tv_list_content);
                convertView.setTag(holdler);
            }
            // New and recycled views both carry a holder by now, so this lookup works for either.
            final ViewHolder holdler = (ViewHolder) convertView.getTag();
            holdler.tvTitle.setText(mInfos.get(position).getTitle());
            holdler.tvContent.setText(Html.fromHtml(mInfos.get(position).getContent()));
            // An empty imgUrl hides the thumbnail; otherwise Picasso loads it with a placeholder.
            // Visibility is set in both branches because a recycled row may still hold the other
            // state.
            if (!mInfos.get(position).getImgUrl().equals("")){
                holdler.iv.setVisibility(View.VISIBLE);
                Picasso.with(getContext()).load(mInfos.get(position).getImgUrl()).placeholder(R.mipmap.empty).into(holdler.iv);
            }else{
                holdler.iv.setVisibility(View.GONE);
            }

            // A collection value of "1" means favourited; the selected state mirrors it so the
            // click handler can read the row's current state.
            holdler.iv_status.setImageResource(mInfos.get(position).getCollection().equals("1")? R.mipmap.ysc: R.mipmap.wsc);
            holdler.iv_status.setSelected(mInfos.get(position).getCollection().equals("1"));
            holdler.iv_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoticeList.InfosBean infosBean = mInfos.get(position);
                    String infoFlow = mInfos.get(position).getInfoFlow();
                    // When logged out, setNoticeFavour opens LoginActivity instead of sending a
                    // request.
                    if (!isLogin) {
                        setNoticeFavour(infoFlow, "1");
                        return;
                    }
                    // If either the view's selected flag or the bean's collection value marks the
                    // notice as favourited, the favourite is removed; otherwise it is added. The
                    // icon changes at once, before the server answers.
                    if (holdler.iv_status.isSelected()) {
                        setNoticeFavour(infoFlow, "0");
                        holdler.iv_status.setImageResource(R.mipmap.wsc);
                        holdler.iv_status.setSelected(false);
                    }
                    else if (infosBean.getCollection().equals("1")) {
                        setNoticeFavour(infoFlow, "0");
                        holdler.iv_status.setImageResource(R.mipmap.wsc);
                        holdler.iv_status.setSelected(false);
                    }
                    else {
                        setNoticeFavour(infoFlow, "1");
                        holdler.iv_status.setSelected(true);
                        holdler.iv_status.setImageResource(R.mipmap.ysc);
                    }
                    // Writes the new state back to the bean so a redraw or a recycled row shows
                    // it.
                    infosBean.setCollection(holdler.iv_status.isSelected() ? "1" : "0");

                }
            });

            return convertView;
        }


        class ViewHolder {
            TextView tvTitle;
            ImageView iv;
            ImageView iv_status;
            TextView tvContent;
        }
    }

    /**
     * isFavored is "1" to add and "0" to remove; logged-out callers are sent to LoginActivity and
     * no request is made.
     */
    private void setNoticeFavour(String infoFlow ,final String isFavored){
        if (!isLogin){
            Intent i = new Intent(getContext(), LoginActivity.class);
            startActivity(i);
        }else{
            String url = "http://app.exam-portal.example/V1.0.0.37//api/setNoticeFavour?"+"userFlow=" + SPUtil.getString(getContext(), "userFlow") + "&" +
                      "noticeFlow="+infoFlow+"&isFavored="+isFavored;
            AjaxCallback<BaseData> callback = new AjaxCallback<BaseData>(){
                @Override
                public void callback (String url, BaseData responseData, AjaxStatus status) {
                    // Success needs a parsed body, HTTP status 200 and a numeric resultId of 200;
                    // a body with another result shows its resultType, and no body shows the fixed
                    // failure message.
                    if (responseData!=null&&status.getCode()==200&&responseData.getResultId()==200){

                        if (responseData.getUuid() != null && !responseData.getUuid().equals("") && !responseData.getUuid()
                                .equals(SPUtil.getString(getContext(), "uuuid"))){
                            exit();
                        }
                        if (isFavored.equals("1")){
                            Toast.makeText(getContext(), "添加收藏成功", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getContext(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                        }


                    }else if (responseData!=null) {
                        Toast.makeText(getContext(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getContext(), "请求失败", Toast.LENGTH_LONG).show();
                    }
                }
            };
            callback.url(url).type(BaseData.class);
            // Unlike the list request, no progress dialog is set here.
            fragmentQuery.transformer(t).ajax(app.createNoHead(callback));
        }
    }

}
