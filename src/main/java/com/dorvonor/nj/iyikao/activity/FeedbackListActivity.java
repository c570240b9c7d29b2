/*
 * Loads the current user's feedback records and shows them in a pull-to-refresh list. onCreate
 * inflates the layout, sets the title and calls initData, which requests one page of records for
 * the stored userFlow. On success, the callback checks the returned uuid against the stored one
 * and installs a new FeedBackListAdapter over the returned list. The adapter renders each record
 * into a recycled row whose child views are cached in a ViewHolder.
 */
package com.dorvonor.nj.iyikao.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.FeedbackList;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FeedbackListActivity extends BaseChildActivity {

    private PullToRefreshListView mRefreshListView;
    private AQuery fragmentQuery;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentQuery = new AQuery(this);
        setContentView(R.layout.activity_feedbacklist);
        mRefreshListView = (PullToRefreshListView)findViewById(R.id.feedback_listView);
        TextView common_title = (TextView) findViewById(R.id.common_title);
        common_title.setText("反馈记录");
        initData();
    }

    private void initData() {
        // Only page 1 is requested, with a page size of 200, so records beyond the first 200 are
        // never loaded.
        String url = "http://app.exam-portal.example/V1.0.0.37//api/FeedbackList?userFlow=" + SPUtil.getString(this, "userFlow") + "&pageIndex=1&pageSize=200&utype=1";
        AjaxCallback<FeedbackList> callback = new AjaxCallback<FeedbackList>() {
            @Override
            public void callback(String url, FeedbackList responseData, AjaxStatus status) {
                // Result id "200" is success. Any other id with a body shows the server's result
                // type, and a null body shows the sync-failure toast.
                if (responseData != null && responseData.getResultId().equals("200")) {
                    // exit() runs when the returned uuid is non-null and differs from the value
                    // stored under "uuid" spelled "uuuid".
                    if (responseData.getUuid() != null&&!responseData.getUuid().equals(SPUtil.getString(FeedbackListActivity.this,"uuuid"))) {
                        exit();
                    }
                    //完成了这个请求，设置adapter,用来填充列表
                    List<FeedbackList.ListBean> list = responseData.getList();
                    // A fresh adapter replaces any previous one, so the list shows exactly the
                    // records in this response.
                    FeedBackListAdapter feedBackListAdapter = new FeedBackListAdapter(list);
                    mRefreshListView.setAdapter(feedBackListAdapter);

                }else if(responseData != null){
                    Toast.makeText(FeedbackListActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();

                }else{
                    Toast.makeText(FeedbackListActivity.this, "同步失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(FeedbackList.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
        //创建一个dialog 把这个任务加入ajax队列


    }


    /**
     * As an inner class, the adapter can inflate rows using the activity as context. It reads
     * directly from the list reference given to its constructor.
     */
    class FeedBackListAdapter extends BaseAdapter {
        private List<FeedbackList.ListBean> mItems;

        public FeedBackListAdapter(List<FeedbackList.ListBean> items) {
            this.mItems = items;
        }
        @Override
        public int getCount() {
            return mItems.size();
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
            ViewHolder holdler;
            // A row is inflated only when no recycled view is offered. The holder stored as the
            // view's tag lets later calls skip findViewById.
            if (convertView == null) {
                holdler = new ViewHolder();
                convertView = View.inflate(FeedbackListActivity.this, R.layout.item_feedbacklist, null);
                holdler.tvName = (TextView) convertView.findViewById(R.id.tv_feedbacklist_nickname);
                holdler.tvCount = (TextView) convertView.findViewById(R.id.tv_feedbacklist_content);
                holdler.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_feedbacklist);
                holdler.tvTime = (TextView) convertView.findViewById(R.id.tv_feedbacklist_time);
                convertView.setTag(holdler);
            } else {
                //getTag 读取
                holdler = (ViewHolder) convertView.getTag();
            }
            //tag实现了复用
            holdler.tvCount.setText(mItems.get(position)
                    .getContent() + "");

            holdler.tvName.setText(mItems.get(position).getNickName());
            holdler.tvTime.setText(mItems.get(position).getTime());
            // An empty image string means the record has no photo. In that case the pending
            // Picasso request for this ImageView is cancelled and the image cleared. This way a
            // recycled row neither keeps nor later receives the previous record's photo.
            if (!mItems.get(position).getImg().equals("")) {
                Picasso.with(FeedbackListActivity.this).load(mItems.get(position).getImg())
                        .into(holdler.ivPhoto);
            } else {
                Picasso.with(FeedbackListActivity.this).cancelRequest(holdler.ivPhoto);
                holdler.ivPhoto.setImageDrawable(null);
            }


            return convertView;
        }


        /*
       * 保存列表项控件的ViewHolder
       * */
        class ViewHolder {
            TextView tvName;
            TextView tvCount;
            ImageView ivPhoto;
            TextView tvTime;
        }
    }

}
