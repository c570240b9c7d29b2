/*
 * Lets the user buy points with Alipay. initData loads the recharge tiers from a dictionary
 * endpoint into a grid, and initUserMemberAgreementData loads an HTML agreement text below it.
 * Tapping a tier stores its price and point count in the fields dictValue and i and asks for
 * confirmation. goodsOrder then fetches a payment order string, and aliPay passes it to the Alipay
 * SDK on a background thread. On success status "9000", mHandler calls pauchaseIntegral to report
 * the purchase. Each server callback compares the returned uuid with the value stored under
 * "uuuid" and calls exit() when they differ.
 */
package com.dorvonor.nj.iyikao.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.bean.AlipayPay;
import com.dorvonor.nj.iyikao.bean.DictionaryList;
import com.dorvonor.nj.iyikao.bean.UserMemberAgreement;
import com.dorvonor.nj.iyikao.entity.UserInfoData;
import com.dorvonor.nj.iyikao.utils.AuthResult;
import com.dorvonor.nj.iyikao.utils.PayResult;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.dorvonor.nj.iyikao.widget.MyGridView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class IntegralRechargeFragment extends BaseFragment {
    private MyGridView mGv_integral_recharge;
    private TextView mTv_integral_recharge_agreement;
    private AQuery fragmentQuery;
    /**
     * Message.what codes that handleMessage switches on; aliPay posts SDK_PAY_FLAG with the SDK's
     * result map as obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * the toasts and the follow-up request run there rather than on the payment thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                        // The purchase is reported with the fields dictValue and i, not with
                        // values carried in the message. The reported tier is therefore whichever
                        // grid cell was tapped most recently before payment finished.
                        pauchaseIntegral(dictValue, i);
                    } else {
                        Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(getContext(),
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(getContext(),
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };
    /**
     * Tiers from the dictionary response, null until initData's callback runs; onItemClick indexes
     * into this list by grid position.
     */
    private List<DictionaryList.DictionarysBean> mDictionarys;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral_recharge, container, false);
        // One AQuery bound to the activity serves all four requests in this fragment.
        fragmentQuery = new AQuery(getActivity());
        mGv_integral_recharge = (MyGridView) view.findViewById(R.id.gv_integral_recharge);
        //积分充值协议
        mTv_integral_recharge_agreement = (TextView) view.findViewById(R.id.tv_integral_recharge_agreement);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The click listener can be attached before the tiers load, because the grid has no
        // adapter, and so no cells, until initData's callback sets one.
        initData();
        initUserMemberAgreementData();
        initEvent();
    }

    private void initEvent() {
        mGv_integral_recharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Worked example: a tier with dictName "100" and dictValue "10" gives i = 100 and
                // dictValue "10". Integer.parseInt throws NumberFormatException if dictName is not
                // a decimal integer.
                dictValue = mDictionarys.get(position).getDictValue();
                i = Integer.parseInt(mDictionarys.get(position).getDictName());
                showPauchaseDialog(dictValue, i);
            }
        });
    }

    /**
     * Shows a yes/no confirmation; the positive button starts goodsOrder with the tier's price,
     * and the negative button just closes the dialog.
     */
    private void showPauchaseDialog(final String dictValue, final int i) {
        Utils.createAlertDialog(getActivity(),
                "提示",
                "是否购买",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goodsOrder(dictValue);

                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    /**
     * Builds a per-order trade number and posts the order parameters. The server answers with the
     * order string that the Alipay SDK consumes.
     */
    private void goodsOrder(String dictValue) {

        // Worked example: 14:30:05 on 12 March formats as "0312143005". Appending nextInt()
        // 123456789 gives "0312143005123456789", and substring(0, 15) keeps "031214300512345". A
        // negative nextInt() adds a leading "-" to the random part.
        SimpleDateFormat df = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String orderName = df.format(date);
        //随机数
        Random r = new Random();
        orderName += r.nextInt();
        orderName = orderName.substring(0, 15);

        Map<String, Object> params = new HashMap<String, Object>();
        // userFlow, read from SPUtil, identifies the user; pauchaseIntegral sends the same key.
        params.put("userFlow", SPUtil.getString(getActivity(), "userFlow"));
        params.put("body", "测试数据");
        params.put("subject", "积分购买");
        // The tier's price string goes out as totalAmount; after payment, pauchaseIntegral sends
        // the same value as userIntegralMoney.
        params.put("totalAmount", "" + dictValue);
        params.put("productCode", "QUICK_MSECURITY_PAY");
        params.put("outTradeNo", orderName);
        params.put("timeoutExpress", "30");

        AjaxCallback<AlipayPay> cb = new AjaxCallback<AlipayPay>() {

            @Override
            public void callback(String url, final AlipayPay responseData, AjaxStatus status) {
                // resultId is compared here as the string "200", whereas pauchaseIntegral compares
                // an Integer and also checks the HTTP code.
                if (responseData != null && responseData.getResultId().equals("200")) {
                    // A non-null uuid that differs from the stored "uuuid" triggers exit(); a null
                    // uuid skips the comparison.
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))) {
                        exit();
                    }
                    // getAlipayUrl holds the signed order string that payV2 receives.
                    aliPay(responseData.getAlipayUrl());
                } else if (responseData != null) {
                    Toast.makeText(getActivity(),
                            responseData.getResultType(),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(),
                            "加载失败",
                            Toast.LENGTH_LONG).show();
                }
            }
        };

        cb.url("http://app.exam-service.example/V1.0.0.37//api/AlipayPay").type(AlipayPay.class).method(1).params(params);

        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中")).transformer(t).ajax(cb);
    }

    /**
     * Runs the SDK payment off the calling thread and hands the result back through mHandler.
     */
    private void aliPay(final String alipayUrl) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                // payV2 blocks until the payment flow returns its result map, which is why it runs
                // inside a Runnable on a new thread.
                Map<String, String> result = alipay.payV2(alipayUrl, true);
                Log.i("msp", result.toString());
                // The result travels as msg.obj under SDK_PAY_FLAG, so handleMessage parses it on
                // the Handler's thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // A new, untracked thread is started for each payment.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Tells the server that payment succeeded: i is the number of points and dictValue the amount
     * paid, and both come from the selected tier.
     */
    private void pauchaseIntegral(String dictValue, int i) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userFlow", SPUtil.getString(getActivity(), "userFlow"));
        params.put("userIntegration", i);
        params.put("userIntegralMoney", dictValue);
        params.put("userChargeMode", 2);

        AjaxCallback<UserInfoData> cb = new AjaxCallback<UserInfoData>() {
            @Override
            public void callback(String url, final UserInfoData responseData, AjaxStatus status) {
                // Success needs all three: a parsed body, an HTTP 200 from AjaxStatus, and a
                // numeric resultId of 200.
                if (responseData != null && status.getCode() == 200 && responseData.getResultId().intValue() == 200) {
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))) {
                        exit();
                    }
                    Toast.makeText(getActivity(), "购买积分成功", Toast.LENGTH_SHORT).show();
                } else if (responseData != null) {
                    Toast.makeText(getActivity(),
                            responseData.getResultType(),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(),
                            "购买积分失败",
                            Toast.LENGTH_LONG).show();
                }
            }
        };

        cb.url("http://app.exam-service.example/V1.0.0.37//api/UserPurchaseIntegral").type(UserInfoData.class).method(1).params(params);

        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中")).transformer(t).ajax(cb);
    }

    private void initUserMemberAgreementData() {
        // Fetched without parameters; the response carries the agreement as HTML.
        String url = "http://app.exam-service.example/V1.0.0.37//api/UserMemberAgreement";

        AjaxCallback<UserMemberAgreement> cb = new AjaxCallback<UserMemberAgreement>() {
            @Override
            public void callback(String url, final UserMemberAgreement responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))) {
                        exit();
                    }
                    String agreementContent = responseData.getAgreementContent();
                    // Html.fromHtml turns the server's HTML markup into styled text for the
                    // TextView.
                    mTv_integral_recharge_agreement.setText(Html.fromHtml(agreementContent));
                } else if (responseData != null) {
                    Toast.makeText(getActivity(),
                            responseData.getResultType(),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(),
                            "获取数据失败",
                            Toast.LENGTH_LONG).show();
                }
            }
        };
        cb.url(url).type(UserMemberAgreement.class);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中...")).transformer(t).ajax(app.createNoHead(cb));
    }

    private void initData() {
        // The dictTypeName query parameter selects which dictionary list the server returns, here
        // the recharge tiers.
        String url = "http://app.exam-service.example/V1.0.0.37//api/Dictionary?dictTypeName=会员充值积分";

        AjaxCallback<DictionaryList> cb = new AjaxCallback<DictionaryList>() {
            @Override
            public void callback(String url, final DictionaryList responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))) {
                        exit();
                    }

                    mDictionarys = responseData.getDictionarys();

                    // The adapter wraps the same list object, so grid positions match the indices
                    // that onItemClick reads from mDictionarys.
                    mGv_integral_recharge.setAdapter(new ExchangeAdapter(mDictionarys));

                } else if (responseData != null) {
                    Toast.makeText(getActivity(),
                            responseData.getResultType(),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(),
                            "获取数据失败",
                            Toast.LENGTH_LONG).show();
                }
            }
        };
        cb.url(url).type(DictionaryList.class);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中...")).transformer(t).ajax(app.createNoHead(cb));
    }

    /**
     * Builds a full-width dialog with three buttons whose labels come from the arguments; every
     * button only dismisses it.
     */
    private void showDialog(String albumText, String cameraText, String cancelText) {
        View view = (View) getActivity().getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        final Dialog dialog = new Dialog(getContext(), R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // x is set to 0 and y to the display height, with full width and wrap-content height;
        // onWindowAttributesChanged then applies these attributes to the window.
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The buttons are looked up through the dialog's window after setContentView and show(),
        // so they come from the inflated photo_choose_dialog layout.
        Button bt_camear = (Button) window.findViewById(R.id.bt_camear);
        bt_camear.setText(cameraText);
        Button bt_gallery = (Button) window.findViewById(R.id.bt_gallery);
        bt_gallery.setText(albumText);
        Button bt_canael = (Button) window.findViewById(R.id.bt_cancel);
        bt_canael.setText(cancelText);
        bt_camear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_canael.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The selected tier's price string and point count, written by onItemClick and read by
     * mHandler when the payment result arrives.
     */
    private String dictValue;
    private int i;

    /**
     * Renders each tier as a grid cell. getItem returns null and getItemId returns 0, so click
     * handling reads mDictionarys directly instead.
     */
    class ExchangeAdapter extends BaseAdapter {
        private List<DictionaryList.DictionarysBean> mItems;

        public ExchangeAdapter(List<DictionaryList.DictionarysBean> result) {
            this.mItems = result;
        }

        @Override
        public int getCount() {
            // A null list yields an empty grid rather than an exception.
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
            // Inflates a cell only when no recycled view is offered, caching its two TextViews in
            // the view tag so later calls skip findViewById.
            if (convertView == null) {
                ViewHoler holdler = new ViewHoler();
                convertView = View.inflate(getActivity(), R.layout.item_integral_recharge, null);
                holdler.mTv_Money = (TextView) convertView.findViewById(R.id.tv_integral_recharge_money);
                holdler.mTv_Type = (TextView) convertView.findViewById(R.id.tv_integral_recharge_content);
                convertView.setTag(holdler);
            }

            ViewHoler holdler = (ViewHoler) convertView.getTag();
            // Worked example: dictName "100" and dictValue "10" display as "100积分" and "¥：10元".
            holdler.mTv_Type.setText(mItems.get(position).getDictName()
                    + "积分");
            holdler.mTv_Money.setText("¥：" + mItems.get(position).getDictValue() + "元");
            return convertView;
        }

        class ViewHoler {
            TextView mTv_Money;
            TextView mTv_Type;
        }
    }
}
