/*
 * Lists reward gifts for the stored user in a paged pull-to-refresh list and lets the user claim
 * one by tapping its row. initData fetches one page; on a refresh it replaces the list, on a
 * load-more it appends, and it rebuilds the adapter after each success. pageIndex is shared
 * between initData and its callback, which rolls it back when a load-more fails. Tapping a row
 * calls receciveUserGift, which picks a claim endpoint by gift type and on success restyles that
 * row in place. Both callbacks call exit() when the response uuid differs from the stored one.
 */
package com.dorvonor.nj.iyikao.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.ReceiveUserGifts;
import com.dorvonor.nj.iyikao.bean.SystemGiftsList;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ReceiveRewardActivity extends BaseChildActivity {

    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.listView)
    PullToRefreshListView mRefreshableView;
    @Bind(R.id.iv_suggestion_lsjl)
    ImageView mIvSuggestionLsjl;

    /**
     * The full-page length; a returned page at least this long keeps load-more enabled.
     */
    private int pageSize = 10;
    /**
     * The 1-based page requested last; initData advances or resets it before building the URL.
     */
    private int pageIndex = 1;
    /**
     * Replaced on refresh and appended to on load-more; the adapter holds this same list object.
     */
    private List<SystemGiftsList.GiftsListBean> mGiftsList;
    private ReceiveRewardAdapter mReceiveRewardAdapter;
    private AQuery fragmentQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_reward);
        ButterKnife.bind(this);

        fragmentQuery = new AQuery(this);

        mCommonTitle.setText("领取奖励");
        // A negative mode means reload from page 1.
        initData(-1);

        initEvent();
    }

    private void initEvent() {

        mRefreshableView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down passes -1 to restart at page 1, while pull-up passes 1 to fetch the
                // next page.
                initData(-1);
            }

            //上拉加载
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(1);
            }


        });

    }

    /**
     * mode < 0 resets pageIndex to 1; any other mode increments it first. Example: after two
     * load-mores pageIndex is 3; if that request fails, the callback sets it back to 2, so the
     * next pull-up asks for page 3 again.
     */
    private void initData(final int mode) {
        if (mode < 0) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }

        String url = "http://api.example/V1.0.0.37//api/SystemGiftsList?userFlow=" + SPUtil.getString(this, "userFlow")+"&pageIndex="+pageIndex+"&pageSize=10";

        AjaxCallback<SystemGiftsList> systemGiftsListAjaxCallback = new AjaxCallback<SystemGiftsList>() {
            @Override
            public void callback(String url, SystemGiftsList object, AjaxStatus status) {

                // Ends the refresh indicator on every response, success or failure, before the
                // result is examined.
                mRefreshableView.onRefreshComplete();
                if (object != null && object.getResultId().equals("200")) {

                    // 校验uuid
                    if (object.getUuid() != null && !object.getUuid().equals(SPUtil.getString(ReceiveRewardActivity.this, "uuuid"))) {
                        exit();
                    }

                    if (mode < 0) {
                        mGiftsList = object.getGiftsList();

                    } else {
                        // A load-more adds the new page to the end of the list the adapter already
                        // holds.
                        mGiftsList.addAll(object.getGiftsList());
                    }
                    // 刷新
                    if (object.getGiftsList().size() >= pageSize) { // 满一页：可能还有下一页
                        // Example: a page of 10 items keeps both pull directions, while a page of
                        // 7 leaves only pull-down, so no further page is requested.
                        mRefreshableView.setMode(PullToRefreshBase.Mode.BOTH);

                    } else {
                        mRefreshableView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    // A new adapter wrapping the same list object is built and set after every
                    // successful page.
                    mReceiveRewardAdapter = new ReceiveRewardAdapter(mGiftsList);
                    mRefreshableView.setAdapter(mReceiveRewardAdapter);

                } else {
                    // Only a load-more advanced pageIndex, so only that case undoes the increment;
                    // a failed refresh leaves it at 1.
                    if (mode >= 0) pageIndex--;
                    if (object != null) {
                        Toast.makeText(ReceiveRewardActivity.this, object.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ReceiveRewardActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }

        };

        systemGiftsListAjaxCallback.url(url).type(SystemGiftsList.class);
        // AQuery shows the loading dialog while the request runs and parses the response into
        // SystemGiftsList using the type set on the callback.
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(systemGiftsListAjaxCallback));
    }

    /**
     * Type "1" claims through ReceiveUserGifts with dictFlow, and any other type through
     * ReceiveActivityGifts with activityFlow. On success only the passed row views change, to the
     * claimed background and, when img is not empty, the new icon. mGiftsList is not updated, so a
     * later getView for that row renders from the item's own data.
     */
    private void receciveUserGift(final RelativeLayout rl_item, String giftFlow, final ImageView iv_icon, String type, final String img, final boolean isFestival) {
        String url;
        if(type.equals("1")){
            url = "http://api.example/V1.0.0.37//api/ReceiveUserGifts?userFlow=" + SPUtil.getString(this, "userFlow") + "&dictFlow=" + giftFlow;

        }else{
            url = "http://api.example/V1.0.0.37//api/ReceiveActivityGifts?userFlow=" + SPUtil.getString(this, "userFlow") + "&activityFlow="+giftFlow;

        }

        AjaxCallback<ReceiveUserGifts> receiveUserGiftsAjaxCallback = new AjaxCallback<ReceiveUserGifts>() {
            @Override
            public void callback(String url, ReceiveUserGifts object, AjaxStatus status) {

                if (object != null && object.getResultId().equals("200")) {

                    // 校验uuid
                    if (object.getUuid() != null && !object.getUuid().equals(SPUtil.getString(ReceiveRewardActivity.this, "uuuid"))) {
                        exit();
                    }
                    if(!isFestival){
                        rl_item.setBackgroundResource(R.mipmap.ylq2x);
                    }else{
                        rl_item.setBackgroundResource(R.mipmap.hdylq2x);
                    }

                    if(!img.equals("")){

                        Picasso.with(ReceiveRewardActivity.this).load(img).into(iv_icon);

                    }

                } else {
                    if (object != null) {
                        Toast.makeText(ReceiveRewardActivity.this, object.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ReceiveRewardActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }

        };

        receiveUserGiftsAjaxCallback.url(url).type(ReceiveUserGifts.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(receiveUserGiftsAjaxCallback));
    }


    /**
     * Renders each gift row from mItems, the same list object that initData replaces or appends
     * to.
     */
    class ReceiveRewardAdapter extends BaseAdapter {
        private List<SystemGiftsList.GiftsListBean> mItems;

        public ReceiveRewardAdapter(List<SystemGiftsList.GiftsListBean> items) {
            this.mItems = items;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of an exception.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // isFestival describes the whole list, not the current row. If any item has gift type
            // "2", every row uses the festival backgrounds. Example: types 1, 2, 1 give all three
            // rows the festival style, but only the type-2 row shows a time range.
            boolean isFestival = false;
            ViewHoler holdler = null;
            // A holder is created only when a row is first inflated and is kept as the view's tag,
            // so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                holdler = new ViewHoler();
                convertView = View.inflate(ReceiveRewardActivity.this, R.layout.item_receive_reward, null);
                holdler.mRl_item = (RelativeLayout) convertView.findViewById(R.id.rl_receive_reward);
                holdler.mIv_icon = (ImageView) convertView.findViewById(R.id.iv_receive_reward);
                holdler.mTv_time = (TextView) convertView.findViewById(R.id.tv_receive_reward_time);
                convertView.setTag(holdler);
            }

            holdler = (ViewHoler) convertView.getTag();
            // Cleared first because a recycled row may still show the time text of an earlier
            // position.
            holdler.mTv_time.setText("");

            for (int i = 0; i < mItems.size(); i++) {
                if(mItems.get(i).getGiftType().equals("2")){
                    isFestival = true;
                }
            }

            // A canReceive of "1" marks a claimable gift; any other value is rendered as not
            // claimable.
            if(mItems.get(position).getCanReceive().equals("1")){
                //可领取的礼包
                if(!mItems.get(position).getGiftImg().equals("")){
                    Picasso.with(ReceiveRewardActivity.this).load(mItems.get(position).getGiftImg()).into(holdler.mIv_icon);
                }
                if(!isFestival){
                    holdler.mRl_item.setBackgroundResource(R.mipmap.lq2x);

                }else{
                    holdler.mRl_item.setBackgroundResource(R.mipmap.hdlq2x);

                    if(mItems.get(position).getGiftType().equals("2")){
                        holdler.mTv_time.setText("领取时间："+mItems.get(position).getStartTime()+"-"+mItems.get(position).getEndTime());
                    }

                }

            } else {
                //不可领取的礼包
                if(!mItems.get(position).getGiftImg2().equals("")){

                    // Unclaimable rows prefer the second image and fall back to the first when the
                    // second is empty.
                    Picasso.with(ReceiveRewardActivity.this).load(mItems.get(position).getGiftImg2()).into(holdler.mIv_icon);

                }else{

                    Picasso.with(ReceiveRewardActivity.this).load(mItems.get(position).getGiftImg()).into(holdler.mIv_icon);
                }
                if(!isFestival){
                    holdler.mRl_item.setBackgroundResource(R.mipmap.ylq2x);

                }else{
                    holdler.mRl_item.setBackgroundResource(R.mipmap.hdylq2x);

                    if(mItems.get(position).getGiftType().equals("2")){
                        holdler.mTv_time.setText("活动时间："+mItems.get(position).getStartTime()+"-"+mItems.get(position).getEndTime());
                    }

                }

            }

            // Final copies are needed for the anonymous listener, because holdler and isFestival
            // are both reassigned above.
            final ViewHoler finalHoldler = holdler;
            final boolean finalisFestival = isFestival;

            // The listener is set again on every getView, so a recycled row claims the gift at its
            // current position.
            holdler.mRl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second image is passed as the icon to show once the claim succeeds.
                    receciveUserGift(finalHoldler.mRl_item,mItems.get(position).getGiftFlow(),finalHoldler.mIv_icon,mItems.get(position).getGiftType(),mItems.get(position).getGiftImg2(), finalisFestival);

                }
            });




            return convertView;
        }

        /**
         * Holds the three subviews of one inflated row, found once and reused while the row is
         * recycled.
         */
        class ViewHoler {

            RelativeLayout mRl_item;
            ImageView mIv_icon;
            TextView mTv_time;

        }
    }
}
