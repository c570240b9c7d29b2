/*
 * Lets the user trade points for a quantity of one dictionary item, priced in points per unit. On
 * create it starts two asynchronous requests: one loads the first dictionary entry into dictValue
 * and the item views, and the other loads the user's point total into mTvIntegral. Changing the
 * amount recomputes the cost into mTvItemIntegralSum. The exchange button compares that text with
 * the user's total, asks for confirmation in a dialog, and posts the exchange; on success it
 * refreshes the status and closes the screen. Cost and total pass between these steps as view
 * text, so they must stay plain integers.
 */
package com.dorvonor.nj.iyikao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.dorvonor.nj.iyikao.bean.DictionaryList;
import com.dorvonor.nj.iyikao.bean.UserStatus;
import com.dorvonor.nj.iyikao.entity.UserInfoData;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.dorvonor.nj.iyikao.widget.AmountTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分兑换
 */
public class IntegralExchangeActivity extends BaseChildActivity {

    /**
     * All three requests share this query object, and each one sets its own progress dialog on it
     * just before sending.
     */
    private AQuery fragmentQuery;
    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.tv_jf)
    TextView mTvJf;
    @Bind(R.id.tv_integral)
    TextView mTvIntegral;
    @Bind(R.id.tv_item_integral)
    TextView mTvItemIntegral;
    @Bind(R.id.at_item)
    AmountTextView mAtItem;
    @Bind(R.id.tv_item_integral_sum)
    TextView mTvItemIntegralSum;
    @Bind(R.id.bt_item_integral)
    Button mBtItemIntegral;
    @Bind(R.id.tv_item_content)
    TextView mTvItemContent;
    private List<DictionaryList.DictionarysBean> mDictionarys;
    /**
     * Points per unit, as text from the first dictionary entry. It stays null until the dictionary
     * response succeeds, and it is parsed with Integer.parseInt both when the amount changes and
     * when the exchange is sent.
     */
    private String dictValue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_exchange);
        // Binding must come before any use of the annotated fields, including the title set just
        // below.
        ButterKnife.bind(this);
        fragmentQuery = new AQuery(this);
        mCommonTitle.setText("积分兑换");
        initView();
        // Both loads run asynchronously, so initEvent registers its listeners before dictValue or
        // the user's total are known.
        initData();
        userStatusInfo();
        initEvent();
    }

    private void initView() {

    }

    private void initEvent() {

        mAtItem.setGoods_storage(50);
        mAtItem.setOnAmountChangeListener(new AmountTextView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                // Amount changes made before the dictionary response arrives are ignored, and the
                // cost text is left unchanged.
                if (dictValue == null) {
                    return;
                }
                int unitIntegral = Integer.parseInt(dictValue);
                // For example, a unit price of 20 and an amount of 3 show a cost of 60.
                mTvItemIntegralSum.setText("" + amount * unitIntegral);
            }
        });

        // A view keeps a single click listener, so this one replaces the debounced listener
        // installed by ButterKnife.bind and handles every click on the button.
        mBtItemIntegral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String integral = mTvItemIntegralSum.getText().toString().trim();
                String userIntegral = mTvIntegral.getText().toString().trim();
                // Both texts are parsed as integers, so they must hold only digits when the button
                // is pressed.
                int sum = Integer.parseInt(integral);
                int userTotal = Integer.parseInt(userIntegral);
                // A cost of 60 against a total of 50 shows the shortage toast. A cost of 0 does
                // nothing, and any other cost up to the total opens the confirmation.
                if (sum > userTotal) {
                    Toast.makeText(IntegralExchangeActivity.this, "积分不足", Toast.LENGTH_SHORT).show();
                } else if (sum != 0) {
                    showExchangeDialog(integral);
                }
            }
        });

    }

    private void showExchangeDialog(final String integral) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否确定兑换？ ");
        // The dialog is not cancelable, so back or an outside tap cannot dismiss it. Only its two
        // buttons close it, and only the positive one sends the exchange.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exchangeIntegral(integral);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void exchangeIntegral(String integral) {

        // The unit count is recovered by dividing the cost by the unit price. For example, 60 / 20
        // gives 3, which is sent as the JSON array text ["3"] in consumeDetail.
        int integralValue = Integer.parseInt(integral);
        int price = Integer.parseInt(dictValue);
        int count = integralValue / price;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        // consumeType and consumeDetail are sent as JSON array strings, while integral and
        // totalIntegral both carry the same cost.
        params.put("consumeType", "[\"试卷\"]");
        params.put("consumeDetail", "[\"" + count + "\"]");
        params.put("integral", integral);
        params.put("totalIntegral", integral);

        AjaxCallback<UserInfoData> cb = new AjaxCallback<UserInfoData>() {
            @Override
            public void callback(String url, UserInfoData responseData, AjaxStatus status) {
                // Success needs a parsed body, an HTTP 200 and a result id of 200. A body with any
                // other result shows its result type as the message.
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().intValue() == 200) {
                    if (responseData.getUuid() != null) {
                        // A returned uuid that differs from the stored "uuuid" value triggers
                        // exit(). The method does not return afterwards, so the success steps
                        // below still run.
                        if (!responseData.getUuid().equals(SPUtil.getString(IntegralExchangeActivity.this, "uuuid"))) {
                            exit();
                        }
                    }

                    Toast.makeText(IntegralExchangeActivity.this, "积分兑换成功", Toast.LENGTH_SHORT).show();
                    // The status request is issued just before finish() closes this screen.
                    userStatusInfo();
                    finish();

                } else if (responseData != null) {
                    Toast.makeText(IntegralExchangeActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(IntegralExchangeActivity.this, "兑换失败", Toast.LENGTH_LONG)
                            .show();
                }
            }

        };
        // Sends a POST carrying the params map and parses the response into UserInfoData.
        cb.url("http://app.exam-service.example/V1.0.0.37//api/IntegralExchange").type(UserInfoData.class).method(AQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "登录中")).transformer(t).ajax(cb);
    }

    //获取用户 状态
    private void userStatusInfo() {

        // The user is identified by the userFlow value kept in SPUtil, the same value sent in the
        // exchange request.
        String url = "http://app.exam-service.example/V1.0.0.37//api/UserStatus?userFlow=" + SPUtil.getString(this, "userFlow");
        AjaxCallback<UserStatus> cb = new AjaxCallback<UserStatus>() {

            @Override
            public void callback(String url, UserStatus responseData, AjaxStatus status) {
                // Here the result id is compared as the string "200", unlike the numeric check in
                // exchangeIntegral.
                if (responseData != null && responseData.getResultId().equals("200")) {

                    if (responseData.getUuid() != null) {
                        if (!responseData.getUuid().equals(SPUtil.getString(IntegralExchangeActivity.this, "uuuid"))) {
                            exit();
                        }
                    }

                    int integralCount = responseData.getIntegralCount();
                    // This text is what the exchange button parses as the user's available points.
                    mTvIntegral.setText("" + integralCount);

                } else if (responseData != null) {
                    Toast.makeText(IntegralExchangeActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(IntegralExchangeActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        cb.url(url).type(UserStatus.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(cb));
    }

    private void initData() {

        // Only the first entry of the returned dictionary list is used below.
        String url = "http://app.exam-service.example/V1.0.0.37//api/Dictionary?dictTypeName=消费积分";
        AjaxCallback<DictionaryList> cb = new AjaxCallback<DictionaryList>() {

            @Override
            public void callback(String url, DictionaryList responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null) {
                        if (!responseData.getUuid().equals(SPUtil.getString(IntegralExchangeActivity.this, "uuuid"))) {
                            exit();
                        }
                    }
                    mDictionarys = responseData.getDictionarys();
                    // get(0) needs the list to hold at least one entry. That entry's value becomes
                    // the unit price and is also shown as text, and its name becomes the item
                    // description.
                    dictValue = mDictionarys.get(0).getDictValue();
                    mTvItemContent.setText(responseData.getDictionarys().get(0).getDictName());
                    mTvItemIntegral.setText(responseData.getDictionarys().get(0).getDictValue());
                } else if (responseData != null) {
                    Toast.makeText(IntegralExchangeActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(IntegralExchangeActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };

        cb.url(url).type(DictionaryList.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(cb));

    }

    /**
     * The binder's debounced listener calls this method, but initEvent replaces that listener, so
     * the exchange logic lives there instead.
     */
    @OnClick(R.id.bt_item_integral)
    public void onClick() {
    }

    /**
     * Row adapter for a list of dictionary items, where each row shows the item name and its
     * points per unit. Rows are recycled through a holder stored as the view tag.
     */
    class IntegralAdapter extends BaseAdapter {

        private List<DictionaryList.DictionarysBean> mItems;

        public IntegralAdapter(List<DictionaryList.DictionarysBean> items) {
            this.mItems = items;
        }

        @Override
        public int getCount() {
            // A null item list gives an empty list view rather than a failure.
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

            // Only a fresh row is inflated and searched for its child views. A recycled row reuses
            // the holder saved by setTag below.
            if (convertView == null) {
                ViewHoler holdler = new ViewHoler();
                convertView = View.inflate(IntegralExchangeActivity.this, R.layout.item_integrgal_exchange, null);

                holdler.mRl_item = (RelativeLayout) convertView
                        .findViewById(R.id.rl_receive_reward);
                holdler.mIv_icon = (ImageView) convertView
                        .findViewById(R.id.iv_item_content);
                holdler.mAt_item = (AmountTextView) convertView
                        .findViewById(R.id.at_item);
                holdler.mTv_item_content = (TextView) convertView.findViewById(R.id.tv_item_content);
                holdler.mTv_item_count = (TextView) convertView.findViewById(R.id.tv_item_integral);
                holdler.mTv_item_sum = (TextView) convertView.findViewById(R.id.tv_item_integral_sum);
                holdler.mBt_item = (Button) convertView.findViewById(R.id.bt_item_integral);
                convertView.setTag(holdler);
            }

            ViewHoler holdler = (ViewHoler) convertView.getTag();
            holdler.mTv_item_content.setText(mItems.get(position).getDictName());
            holdler.mTv_item_count.setText(mItems.get(position).getDictValue());

            // The listener is set on every bind, replacing the one a recycled row kept from its
            // earlier position.
            holdler.mAt_item.setOnAmountChangeListener(new AmountTextView.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {

                }
            });

            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs only once per inflated row.
         */
        class ViewHoler {
            RelativeLayout mRl_item;
            ImageView mIv_icon;
            TextView mTv_item_content, mTv_item_count, mTv_item_sum;
            AmountTextView mAt_item;
            Button mBt_item;
        }
    }
}
