/*
 * Shows the user's current integral count and a list of subject charge groups, and submits
 * exchange requests that pay for entries with integral. onCreateView binds the fields through
 * ButterKnife, then onViewCreated registers with EventBus and starts two independent requests.
 * UserStatus fills the count label, and SubjectOccupationGroupList builds the list adapter. A
 * sticky EventInitStatusData reloads the status. The button's onClick sends one POST per entry in
 * pauchasemItems, and each successful reply clears every entry's check flag, refreshes the list
 * and reloads the status.
 */
package com.dorvonor.nj.iyikao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.bean.SubjectOccupationGroupList;
import com.dorvonor.nj.iyikao.bean.SubjectTitleGroupList;
import com.dorvonor.nj.iyikao.bean.UserStatus;
import com.dorvonor.nj.iyikao.entity.UserInfoData;
import com.dorvonor.nj.iyikao.eventbus.EventInitStatusData;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.dorvonor.nj.iyikao.widget.AmountTextView;
import com.dorvonor.nj.iyikao.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsTicketFragment extends BaseFragment {
    @Bind(R.id.lv_library_pauchase)
    MyListView mLvLibraryPauchase;
    @Bind(R.id.tv_integral)
    TextView mTvIntegral;
    @Bind(R.id.tv_item_integral_sum)
    TextView mTvItemIntegralSum;
    @Bind(R.id.bt_item_integral)
    Button mBtItemIntegral;
    private ExchangeAdapter mExchangeAdapter;
    /**
     * One inner list per row of the list; each must hold at least one entry because the adapter
     * reads element 0.
     */
    private List<List<SubjectOccupationGroupList.SubjectChargeListBean>> mSubjectChargeList;
    private AQuery fragmentQuery;
    /**
     * Entries that onClick submits, one exchange request each; its element type is
     * SubjectTitleGroupList's bean, not the type held in mSubjectChargeList.
     */
    List<SubjectTitleGroupList.SubjectChargeListBean> pauchasemItems = new ArrayList<>();
    /**
     * Last count reported by UserStatus, mirrored into mTvIntegral.
     */
    private int mIntegralCount;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_library_pauchase, container, false);
        fragmentQuery = new AQuery(getActivity());
        // 黄油刀
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Because the subscription is sticky, the last posted EventInitStatusData is delivered as soon
     * as register runs, so userStatusInfo may run then as well as from initData; MAIN keeps the
     * view update on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventInitStatusData event) {
        Log.e("LibrariesPurchaseF", "更新数据+积分兑换");
        userStatusInfo();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered after the views are bound, because a sticky event can be delivered during
        // register and writes to mTvIntegral; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        initData();
        initEvent();
    }

    private void initEvent() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The two requests write to different views, so they may complete in either order.
     */
    private void initData() {
        userStatusInfo(); //用户状态
        initSubjectTitleData();
    }

    /**
     * 用户状态信息
     */
    private void userStatusInfo() {
        String url = "http://app.sample-host.example/V1.0.0.37//api/UserStatus?userFlow=" + SPUtil.getString(getActivity(), "userFlow");
        AjaxCallback<UserStatus> callback = new AjaxCallback<UserStatus>() {
            @Override
            public void callback(String url, UserStatus object, AjaxStatus status) {
                if (object != null && object.getResultId().equals("200")) {
                    // uuuid 单点登录
                    if (object.getUuid() != null && !object.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))) {
                        // A server uuid that differs from the one stored under "uuuid" calls
                        // exit(); a null uuid skips this check.
                        exit();
                    }
                    mIntegralCount = object.getIntegralCount();
                    // The count is turned into a String first, because setText with an int looks
                    // it up as a string resource id.
                    mTvIntegral.setText(mIntegralCount + "");
                } else {
                    if (object != null) {
                        Toast.makeText(getActivity(), object.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        callback.url(url).type(UserStatus.class);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * 图书库购买信息
     */
    private void initSubjectTitleData() {
        String url = "http://app.sample-host.example/V1.0.0.37//api/SubjectOccupationGroupList";
        AjaxCallback<SubjectOccupationGroupList> callback = new AjaxCallback<SubjectOccupationGroupList>() {
            @Override
            public void callback(String url, SubjectOccupationGroupList object, AjaxStatus status) {
                if (object != null && object.getResultId().equals("200")) {
                    // uuuid 单点登录
                    if (object.getUuid() != null && !object.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))) {
                        exit();
                    }
                    // Each successful load replaces the groups and builds a fresh adapter rather
                    // than notifying the old one.
                    mSubjectChargeList = object.getSubjectChargeList();
                    mExchangeAdapter = new ExchangeAdapter(mSubjectChargeList);
                    mLvLibraryPauchase.setAdapter(mExchangeAdapter);
                } else {
                    if (object != null) {
                        Toast.makeText(getActivity(), object.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        callback.url(url).type(SubjectOccupationGroupList.class);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * One row per group; getItem and getItemId carry no data, so a row's content comes only from
     * getView's index.
     */
    class ExchangeAdapter extends BaseAdapter {
        List<List<SubjectOccupationGroupList.SubjectChargeListBean>> mItems;

        public ExchangeAdapter(List<List<SubjectOccupationGroupList.SubjectChargeListBean>> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size();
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
            if (view == null) {
                ViewHoler holdler = new ViewHoler();
                view = View.inflate(getActivity(),
                        R.layout.item_goods_ticket, null);
                holdler.mTv_SubjectName = (TextView) view.findViewById(R.id.tv_subjectname_goods_ticket);
                holdler.mTv_Occpution = (TextView) view.findViewById(R.id.tv_occupation_goods_ticket);
                holdler.mTv_CostChager = (TextView) view.findViewById(R.id.tv_costcharge_goods_ticket);
                holdler.mATv_CostChagerNum = (AmountTextView) view.findViewById(R.id.at_goods_ticket);
                view.setTag(holdler);
            }
            ViewHoler holdler = (ViewHoler) view.getTag();
            // Both labels are taken from the group's first entry; setText resets the text before
            // the loop appends, so a recycled row does not keep the previous row's names.
            holdler.mTv_Occpution.setText(mItems.get(i).get(0).getSubjectName());
            holdler.mTv_CostChager.setText(mItems.get(i).get(0).getOccupationCostCharge());
            // Appends each entry's occupation name plus a newline: a group with occupations A and
            // B shows the first entry's cost charge immediately followed by A, a line break, B and
            // a line break.
            for (int j = 0; j < mItems.get(i).size(); j++) {
                holdler.mTv_CostChager.append(mItems.get(i).get(j).getOccupationName() + "\n");
            }

            return view;
        }

        class ViewHoler {
            TextView mTv_SubjectName;
            TextView mTv_Occpution;
            TextView mTv_CostChager;
            AmountTextView mATv_CostChagerNum;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors bind and register; unregistering lets the next onViewCreated register this
        // fragment again without EventBus rejecting a duplicate subscriber.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.bt_item_integral)
    public void onClick() {
        ArrayList<String> SubjectChargeFlows = new ArrayList<>();
        for (int i = 0; i < pauchasemItems.size(); i++) {
            Log.e("LibrariesPurchaseFragme", pauchasemItems.get(i).getSubjectChargeFlow());
            // The charge is parsed as a whole number and tripled, e.g. a cost of "20" gives 60; a
            // non-numeric cost throws NumberFormatException. The factor 3 matches the "3" sent as
            // subjectPurchaseTimeLong.
            int sum = Integer.parseInt(pauchasemItems.get(i).getSubjectCostCharge()) * 3;
            // Each entry is a separate request, so some can succeed while others fail, and each
            // success runs its own reset and status reload.
            exchangeLibrary(sum, pauchasemItems.get(i).getSubjectChargeFlow());
        }
        Log.e("SubjectChargeFlows", SubjectChargeFlows.toString());
    }

    private void exchangeLibrary(int sum, String subjectChargeFlows) {

        Map<String, Object> params = new HashMap();
        params.put("userFlow", SPUtil.getString(getActivity(), "userFlow"));
        params.put("titleFlows", "");
        params.put("titlePurchaseTimeLong", "");
        // The single flow is wrapped as a one-element JSON array string, e.g. abc becomes ["abc"];
        // the title fields are sent empty.
        params.put("subjectChargeFlows", "[\"" + subjectChargeFlows + "\"]");
        params.put("subjectPurchaseTimeLong", "[\"3\"]");
        // integral and totalIntegral both carry the same sum because each request covers one
        // entry.
        params.put("integral", "" + sum);
        params.put("totalIntegral", "" + sum);
        params.put("purchaseType", "2");
        AjaxCallback<UserInfoData> callback = new AjaxCallback<UserInfoData>() {
            @Override
            public void callback(String url, UserInfoData responseData, AjaxStatus status) {
                // Success needs a body, HTTP status 200 and a numeric resultId of 200, unlike the
                // string check in the GET callbacks.
                if (responseData != null && status.getCode() == 200 && responseData.getResultId() == 200) {
                    // uuuid 单点登录
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))) {
                        exit();
                    }
                    // Clears the check flag of every entry in every group, so the list shows
                    // nothing selected after an exchange.
                    for (int i = 0; i < mSubjectChargeList.size(); i++) {
                        mSubjectChargeList.get(i).get(0).setCheck(false);
                        for (int j = 0; j < mSubjectChargeList.get(i).size(); j++) {
                            mSubjectChargeList.get(i).get(j).setCheck(false);
                        }
                    }
                    mExchangeAdapter.notifyDataSetChanged();
                    // Reloads the status so the count label shows the server's figure after the
                    // exchange.
                    userStatusInfo();
                    Toast.makeText(getActivity(), "积分兑换成功", Toast.LENGTH_SHORT).show();
                } else {
                    if (responseData != null) {
                        Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "兑换失败", Toast.LENGTH_LONG).show();
                    }
                }

            }
        };
        // Sent as a POST with the params map as its parameters; unlike the GET requests, the
        // callback is not wrapped by app.createNoHead.
        callback.url("http://app.sample-host.example/V1.0.0.37//api/UserPurchaseSubject").type(UserInfoData.class).method(Constants.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中")).transformer(t).ajax(callback);
    }
}
