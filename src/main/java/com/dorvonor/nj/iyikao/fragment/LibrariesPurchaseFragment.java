/*
 * Shows the user's integral balance and a list of subject groups whose subjects can be exchanged
 * for integral, then submits the chosen subjects. Once the view exists, initData starts two
 * requests: one fills the balance text, and the other builds mSubjectChargeList and the outer
 * ExchangeAdapter, whose rows each host an ExchangeGrideAdapter over one group. Tapping a grid
 * cell toggles its check flag, updates the shared pauchasemItems list and shows the summed cost.
 * The button sends one purchase request per selected item, and each success clears all checks and
 * reloads the balance.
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
import com.dorvonor.nj.iyikao.bean.SubjectTitleGroupList;
import com.dorvonor.nj.iyikao.bean.UserStatus;
import com.dorvonor.nj.iyikao.entity.UserInfoData;
import com.dorvonor.nj.iyikao.eventbus.EventInitStatusData;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.dorvonor.nj.iyikao.widget.AutoFitTextView;
import com.dorvonor.nj.iyikao.widget.MyGridView;
import com.dorvonor.nj.iyikao.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LibrariesPurchaseFragment extends BaseFragment{
    /**
     * ButterKnife.bind fills these fields in onCreateView, and unbind nulls them in onDestroyView,
     * so the asynchronous callbacks check mTvIntegral and mLvLibraryPauchase for null before use.
     */
    @Bind(R.id.lv_library_pauchase)
    MyListView mLvLibraryPauchase;
    @Bind(R.id.tv_integral)
    TextView mTvIntegral;
    @Bind(R.id.tv_item_integral_sum)
    TextView mTvItemIntegralSum;
    @Bind(R.id.bt_item_integral)
    Button mBtItemIntegral;


    /**
     * Built on the host activity in onCreateView; every request method here goes through it, so
     * onCreateView must have run first.
     */
    private AQuery fragmentQuery;
    /**
     * Balance from the last successful status response, also shown in mTvIntegral.
     */
    private int mIntegralCount;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_library_pauchase,container,false);
        fragmentQuery = new AQuery(getActivity());
        ButterKnife.bind(this, view);
        return view;
    }
    /**
     * The subscription is sticky, so an EventInitStatusData posted earlier is delivered at
     * register time; this can start a second status request right after the one initData made.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventInitStatusData event){
        userStatusInfo();
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initEvent();
        // Registration comes after initData and is undone in onDestroyView, so events arrive only
        // while the view exists.
        EventBus.getDefault().register(this);
    }

    private void initEvent() {



    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        userStatusInfo();
        initSubjectTitleData();
    }

    private void userStatusInfo() {
        String rul = "http://app.exam.example/V1.0.0.37//api/UserStatus?userFlow=" + SPUtil.getString(getActivity(), "userFlow");
        AjaxCallback<UserStatus> cb = new AjaxCallback<UserStatus>() {
            @Override
            public void callback(String url, final UserStatus responseData, AjaxStatus status) {
                // A result id other than "200" shows the server's resultType as a toast, and a
                // null response (a failed request or parse) shows a generic failure toast.
                if (responseData != null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null) {
                        // A uuid that differs from the stored "uuuid" value calls exit();
                        // execution still continues to the count update below.
                        if (!responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))) {
                            exit();
                        }
                    }
                    mIntegralCount = responseData.getIntegralCount();
                    // The response can arrive after the view is unbound, so the text is set only
                    // while bound.
                    if (mTvIntegral != null) {
                        mTvIntegral.setText(mIntegralCount+"");
                    }
                } else if (responseData != null) {
                    Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        cb.url(rul).type(UserStatus.class);
        // Shows a loading dialog during the request; these GET callbacks pass through
        // app.createNoHead, while exchangeLibrary hands its callback to ajax directly.
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中...")).transformer(t).ajax(app.createNoHead(cb));
    }
    /**
     * Each inner list is one group, and its first bean supplies the group title. The adapters
     * share these beans by reference, so the check flags set by grid clicks live here and
     * exchangeLibrary clears them here.
     */
    private List<List<SubjectTitleGroupList.SubjectChargeListBean>> mSubjectChargeList;
    private void initSubjectTitleData() {
        String rul = "http://app.exam.example/V1.0.0.37//api/SubjectTitleGroupList";
        AjaxCallback<SubjectTitleGroupList> cb = new AjaxCallback<SubjectTitleGroupList>() {
            @Override
            public void callback(String url, final SubjectTitleGroupList responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null) {
                        if (!responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))) {
                            exit();
                        }
                    }
                    mSubjectChargeList = responseData.getSubjectChargeList();
                    // Each successful load creates a new adapter that replaces the earlier one.
                    mExchangeAdapter = new ExchangeAdapter(mSubjectChargeList);
                    if (mLvLibraryPauchase != null) {
                        mLvLibraryPauchase.setAdapter(mExchangeAdapter);
                    }
                } else if (responseData != null) {
                    Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        cb.url(rul).type(SubjectTitleGroupList.class);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中...")).transformer(t).ajax(app.createNoHead(cb));
    }
    private ExchangeAdapter mExchangeAdapter;



    /**
     * Outer list adapter with one row per group; each row holds a title and a grid of that group's
     * subjects.
     */
    class ExchangeAdapter extends BaseAdapter{
        List<List<SubjectTitleGroupList.SubjectChargeListBean>> mItems;
        public ExchangeAdapter(List<List<SubjectTitleGroupList.SubjectChargeListBean>> mItems) {
            this.mItems = mItems;
        }

        @Override
        public int getCount() {
            // The list is null until the data loads, which gives an empty list.
            return mItems==null?0:mItems.size();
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
            // Every getView call, recycled rows included, creates a fresh grid adapter and sets it
            // on the grid. This is how notifyDataSetChanged on the outer adapter redraws the cell
            // backgrounds.
            ExchangeGrideAdapter mExchangeGrideAdapter=new ExchangeGrideAdapter(mItems.get(position));
            if(convertView==null){
                ViewHoler holdler=new ViewHoler();
                convertView=View.inflate(getActivity(),R.layout.item_library_pauchase,null);
                holdler.mTv_Type= (TextView) convertView.findViewById(R.id.tv_item_library_puachase);
                holdler.mMyGridView= (MyGridView) convertView.findViewById(R.id.gv_item_library_puachase);
                convertView.setTag(holdler);
            }
            ViewHoler holdler= (ViewHoler) convertView.getTag();
            holdler.mMyGridView.setAdapter(mExchangeGrideAdapter);
            // The title is read from element 0, so an empty group throws
            // IndexOutOfBoundsException.
            holdler.mTv_Type.setText(mItems.get(position).get(0).getTitleName());
            return convertView;
        }
        class ViewHoler{
            TextView mTv_Type;
            MyGridView mMyGridView;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
    /**
     * Beans currently selected for purchase, across all groups; the grid click handlers change it
     * and onClick reads it. contains and remove rely on the beans' equals.
     */
    List<SubjectTitleGroupList.SubjectChargeListBean> pauchasemItems=new ArrayList<>();
    /**
     * Grid adapter over one group's subjects; each cell shows the subject name, a fixed "12个月"
     * term and a cost of twelve times the charge.
     */
    class ExchangeGrideAdapter extends BaseAdapter{
        List<SubjectTitleGroupList.SubjectChargeListBean> mItems;
        public ExchangeGrideAdapter(List<SubjectTitleGroupList.SubjectChargeListBean> mItems) {
            this.mItems = mItems;
        }

        @Override
        public int getCount() {
            return mItems==null?0:mItems.size();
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
            if(convertView==null){
                ViewHoler holdler=new ViewHoler();
                convertView=View.inflate(getActivity(),R.layout.item_library_pauchase_type,null);

                holdler.mTv_Money= (TextView) convertView.findViewById(R.id.tv_item_integral_exchange_content);
                holdler.mTv_Type= (AutoFitTextView) convertView.findViewById(R.id.tv_item_integral_exchange_type);
                holdler.mTv_integral= (TextView) convertView.findViewById(R.id.tv_item_integral_exchange_integral);
                holdler.mRelativeLayout= (RelativeLayout) convertView.findViewById(R.id.rl_integral_exchange);
                convertView.setTag(holdler);

            }
            final ViewHoler holdler= (ViewHoler) convertView.getTag();
            holdler.mTv_Type.setText(mItems.get(position).getSubjectName());
            // The charge is a numeric string: for "5" the label becomes "60积分". A non-numeric
            // value throws NumberFormatException.
            int i=Integer.parseInt(mItems.get(position).getSubjectCostCharge());
            holdler.mTv_integral.setText(i*12+"积分");
            holdler.mTv_Money.setText("12个月");
            // The listener captures this call's position and is attached again on every getView,
            // so a recycled cell acts for the position it now shows.
            holdler.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps the group single-choice: the tapped cell flips its flag and every
                    // other cell in the group is unchecked.
                    for (int i = 0; i < mItems.size(); i++) {
                        if(position==i){
                            if(mItems.get(i).isCheck()){
                                mItems.get(i).setCheck(false);
                            }else {
                                mItems.get(i).setCheck(true);
                            }
                        }else {
                            mItems.get(i).setCheck(false);
                        }
                    }
                    if(mItems.get(position).isCheck()){
                        // A newly checked bean that is not yet listed first clears every bean of
                        // its group from the list, so the group contributes only the tapped one.
                        // Unchecking removes the tapped bean.
                        if(!pauchasemItems.contains(mItems.get(position))){
                            for (int i = 0; i < mItems.size(); i++) {
                                pauchasemItems.remove(mItems.get(i));
                            }
                            pauchasemItems.add(mItems.get(position));
                        }
                    }else {
                        pauchasemItems.remove(mItems.get(position));
                    }
                    // The sum is recomputed over the selections in every group: for example,
                    // charges "5" and "3" give 60 + 36 = 96.
                    int sum=0;
                    for (int i = 0; i < pauchasemItems.size(); i++) {
                        Log.e("LibrariesPurchaseFragme",pauchasemItems.get(i).getSubjectChargeFlow());
                        int s=Integer.parseInt(pauchasemItems.get(i).getSubjectCostCharge())*12;
                        sum=sum+s;
                    }
                    mTvItemIntegralSum.setText(""+sum);
                    // Redraws this grid so the background choice below reflects the new flags.
                    notifyDataSetChanged();
                 }
            });

            // Checked cells use ibj and unchecked cells use ibj1.
            if(mItems.get(position).isCheck()){
                holdler.mRelativeLayout.setBackgroundResource(R.mipmap.ibj);
            }else {
                holdler.mRelativeLayout.setBackgroundResource(R.mipmap.ibj1);
            }
            return convertView;
        }
        class ViewHoler{
            AutoFitTextView mTv_Type;
            TextView mTv_Money;
            TextView mTv_integral;
            RelativeLayout mRelativeLayout;
        }
    }
    /**
     * Sends a separate purchase request for each selected bean, priced at twelve times its charge;
     * with nothing selected, no request is sent. Each success separately runs the reset and
     * balance reload in the callback of exchangeLibrary.
     */
    @OnClick(R.id.bt_item_integral)
    public void onClick() {
        ArrayList<String> SubjectChargeFlows=new ArrayList<>();
        for (int i = 0; i < pauchasemItems.size(); i++) {
            Log.e("LibrariesPurchaseFragme",pauchasemItems.get(i).getSubjectChargeFlow());
            int price=Integer.parseInt(pauchasemItems.get(i).getSubjectCostCharge())*12;
            exchangeLibrary(price, pauchasemItems.get(i).getSubjectChargeFlow());
        }
        Log.e("SubjectChargeFlows",SubjectChargeFlows.toString());
    }

    /**
     * Posts a 12-month purchase of one subject with purchaseType "2". The flow is wrapped as a
     * one-element JSON array string, so abc becomes ["abc"], and integral and totalIntegral both
     * carry this one price.
     */
    private void exchangeLibrary(int price,String subjectChargeFlows) {
        Map<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(getActivity(),"userFlow"));
        params.put("titleFlows", "");
        params.put("titlePurchaseTimeLong", "");
        params.put("subjectChargeFlows", "["+"\""+subjectChargeFlows+"\""+"]");
        params.put("subjectPurchaseTimeLong", "[\"12\"]");
        params.put("integral", price + "");
        params.put("totalIntegral",price+"");
        params.put("purchaseType", "2");
        String rul = "http://app.exam.example/V1.0.0.37//api/UserPurchaseSubject";
        AjaxCallback<UserInfoData> cb = new AjaxCallback<UserInfoData>() {

            @Override
            public void callback(String url, UserInfoData responseData, AjaxStatus status) {

                // Success needs both HTTP status 200 and resultId 200, which this response type
                // holds as a number, unlike the string "200" checked in the GET callbacks.
                if (responseData != null && status.getCode() == 200 && responseData.getResultId()==200) {
                    if (responseData.getUuid() != null) {
                        if (!responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))) {
                            exit();
                        }
                    }
                    // Clears every check flag across all groups and redraws, then reloads the
                    // balance so the spent integral is reflected.
                    for (int i = 0; i < mSubjectChargeList.size(); i++) {
                        mSubjectChargeList.get(i).get(0).setCheck(false);
                        for (int j = 0; j < mSubjectChargeList.get(i).size(); j++) {
                            mSubjectChargeList.get(i).get(j).setCheck(false);
                        }
                    }
                    mExchangeAdapter.notifyDataSetChanged();
                    userStatusInfo();

                    Toast.makeText(getActivity(),"积分兑换成功",Toast.LENGTH_SHORT).show();
                } else if (responseData != null) {
                    Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "兑换失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        cb.url(rul).type(UserInfoData.class).method(AQuery.METHOD_POST).params(params);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中")).transformer(t).ajax(cb);
    }
}
