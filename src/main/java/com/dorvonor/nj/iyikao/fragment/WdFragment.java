/*
 * Shows the signed-in user's profile page: header details, points total and last exam time, plus
 * entry rows that each open another screen. Views come from two routes, manual findViewById calls
 * in onCreateView and ButterKnife binding of the annotated fields, and both work on the inflated
 * layout kept in the view field. When the stored isLogin flag is true, onViewCreated wires the
 * click handlers and starts three AQuery requests, and onResume repeats the requests so the page
 * refreshes on return. Each callback checks for resultId "200" and calls exit() when the returned
 * uuid differs from the stored "uuuid".
 */
package com.dorvonor.nj.iyikao.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.github.mikephil.charting.charts.LineChart;
import com.dorvonor.nj.iyikao.AccountManageActivity;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.SingInActivity;
import com.dorvonor.nj.iyikao.activity.ActivateCodeActivity;
import com.dorvonor.nj.iyikao.activity.ErrorQuestionsActivity;
import com.dorvonor.nj.iyikao.activity.ExamRecordActivity;
import com.dorvonor.nj.iyikao.activity.ExamStatisticActivity;
import com.dorvonor.nj.iyikao.activity.MyCollectActivity;
import com.dorvonor.nj.iyikao.activity.MyExchageListActivity;
import com.dorvonor.nj.iyikao.activity.MyFriendsListActivity;
import com.dorvonor.nj.iyikao.activity.MyIntegralActivity;
import com.dorvonor.nj.iyikao.activity.MyNoteListActivity;
import com.dorvonor.nj.iyikao.activity.VipCentralActivity;
import com.dorvonor.nj.iyikao.bean.CityList;
import com.dorvonor.nj.iyikao.bean.ExamResultLastTime;
import com.dorvonor.nj.iyikao.bean.UserInfo;
import com.dorvonor.nj.iyikao.bean.UserStatus;
import com.dorvonor.nj.iyikao.utils.CircleTransform;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.squareup.picasso.Picasso;

public class WdFragment extends BaseFragment {
    private LinearLayout mLl_my_error;
    private LinearLayout mLl_my_collect;
    private LineChart lineChart;
    private ImageView mIv_go;
    private AQuery fragmentQuery;
    private ImageView mIv_photo;
    private RelativeLayout mRl_wd_account;
    private LinearLayout mLl_my_exchange;
    /**
     * view holds the inflated layout so that setListener can look up ll_qd after onCreateView has
     * returned.
     */
    private View view;

    @Bind(R.id.ll_exam_statistic)
    LinearLayout mLlExamStatistic;
    @Bind(R.id.ll_exam_record)
    LinearLayout mLlExamRecord;
    @Bind(R.id.iv_my_fragment_photo)
    ImageView mIvMyFragmentPhoto;
    @Bind(R.id.my_fragment_nickname)
    TextView mMyFragmentNickname;
    @Bind(R.id.iv_my_fragment_sex)
    ImageView mIvMyFragmentSex;
    @Bind(R.id.my_fragment_local)
    TextView mMyFragmentLocal;
    @Bind(R.id.tv_my_fragment_exam_time)
    TextView mTvMyFragmentExamTime;
    @Bind(R.id.ll_my_friend)
    LinearLayout mLlMyFriend;
    @Bind(R.id.ll_my_integral)
    LinearLayout mLlMyIntegral;
    private LinearLayout mLl_vip_central;
    private LinearLayout mLl_my_note;
    private LinearLayout mll_jihuoma;
    private TextView mTv_jf;
    /**
     * isLogin is read from SPUtil only in onViewCreated. onResume reuses that value, so a login
     * made elsewhere takes effect only once the view is recreated.
     */
    private boolean isLogin;
    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.READ_EXTERNAL_STORAGE";
    /**
     * Request code 2, sent with the storage and camera permission request in onViewCreated.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 2;
    private boolean isPermission;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The AQuery instance is tied to the activity and reused by all three requests for both
        // their progress dialog and their ajax call.
        fragmentQuery = new AQuery(getActivity());
        view = inflater.inflate(R.layout.fragment_wd, container, false);
        mLl_my_error = (LinearLayout) view.findViewById(R.id.ll_My_error);
        mLl_my_collect = (LinearLayout) view.findViewById(R.id.ll_My_collect);
        mIv_go = (ImageView) view.findViewById(R.id.iv_myfragemnt_go);
        mIv_photo = (ImageView) view.findViewById(R.id.iv_my_fragment_photo);
        mRl_wd_account = (RelativeLayout) view.findViewById(R.id.rl_wd_account);
        mLl_my_exchange = (LinearLayout) view.findViewById(R.id.ll_my_exchange);
        mLl_my_note = (LinearLayout) view.findViewById(R.id.ll_My_note);
        mLl_vip_central = (LinearLayout) view.findViewById(R.id.ll_vip_central);
        mll_jihuoma = (LinearLayout) view.findViewById(R.id.ll_jihuoma);
        mTv_jf = (TextView) view.findViewById(R.id.tv_account_jf);
        // Binding runs after the manual lookups and on the same view. iv_my_fragment_photo is
        // therefore held twice, as mIv_photo and as mIvMyFragmentPhoto, and Picasso loads into the
        // first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        // Handlers and requests are set up only for a logged-in user. Otherwise the rows keep just
        // the ButterKnife click bindings.
        isLogin = SPUtil.getBoolean(getActivity(), "isLogin");
        if (isLogin) {
            initEvent();
            initData();
            userStatusData();
        }
        // Only read access to external storage is checked. When it is missing, the request asks
        // for read, write and camera together under code 2.
        isPermission = hasStoragePermission();
        if (!isPermission) {
            shouldShowRequestPermissionRationale(EXTERNAL_STORAGE_PERMISSION);
            requestPermissions(new String[]{EXTERNAL_STORAGE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        }

    }

    /**
     * 是否拥有外部存储读取权限
     *
     * @return 是否拥有权限
     */
    private boolean hasStoragePermission() {
        // checkCallingOrSelfPermission returns PERMISSION_GRANTED or PERMISSION_DENIED, so the
        // result is true only when read access is granted.
        int i = getActivity().checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return i == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the profile, the exam time and the points on every return to the fragment. It
        // does not re-wire the click handlers, which initEvent attaches once.
        if (isLogin) {
            initData();
            userStatusData();
        }
    }

    /**
     * 获取数据
     */
    private void initData() {
        // The two requests start one after the other without waiting, so their callbacks can
        // arrive in either order; each callback updates different views.
        initUserData();
        initExamLastTime();
    }

    private void initExamLastTime() {
        // The userFlow value from SPUtil identifies the user and is appended to the query string
        // as stored.
        String url = "http://api.example/V1.0.0.37//api/ExamResultLastTime?userFlow=" + SPUtil.getString(getActivity(), "userFlow");

        AjaxCallback<ExamResultLastTime> callback = new AjaxCallback<ExamResultLastTime>() {
            @Override
            public void callback(String url, ExamResultLastTime responseData, AjaxStatus status) {
                // A null responseData means AQuery delivered no parsed object, for example after a
                // network or parse failure, and a generic toast is shown.
                if (responseData != null) {
                    if (responseData.getResultId().equals("200")) {
                        // A uuid that differs from the stored "uuuid" calls exit(). Execution
                        // continues afterwards, so the exam time is still written. A null uuid
                        // skips the check.
                        if (responseData.getUuid() != null) {
                            if (!responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))) {
                                exit();
                            }
                        }
                        mTvMyFragmentExamTime.setText("最近考试时间 : " + responseData.getLastExamTime());
                    } else {
                        // For any resultId other than "200", the server's resultType text is shown
                        // as the toast.
                        Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(ExamResultLastTime.class);
        // The dialog from Utils.createMyDialog is handed to AQuery as its progress indicator for
        // the duration of the request.
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    private void initUserData() {
        String url = "http://api.example/V1.0.0.37//api/UserInfo?userFlow=" + SPUtil.getString(getActivity(), "userFlow");

        AjaxCallback<UserInfo> callback = new AjaxCallback<UserInfo>() {

            @Override
            public void callback(String url, UserInfo responseData, AjaxStatus status) {
                if (responseData != null) {
                    // Unlike the other two callbacks, this one shows nothing when resultId is not
                    // "200"; only a null response produces a toast.
                    if (responseData.getResultId().equals("200")) {
                        if (responseData.getUuid() != null) {
                            if (!responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))) {
                                exit();
                            }
                        }
                        UserInfo.UserInfoBean userInfo = responseData.getUserInfo();
                        // The image URL is stored under both "userImage" and, further down,
                        // "photo", so both keys end up holding the same value.
                        SPUtil.put(getActivity(), "userImage", userInfo.getImage());
                        // the chosen city is saved as "localtionName" (ChooseLocaltionActivity); nothing wrote "userLoaction"
                        mMyFragmentLocal.setText(SPUtil.getString(getActivity(), "localtionName") == null ? "未定位" : SPUtil.getString(getActivity(), "localtionName"));
                        mMyFragmentNickname.setText(userInfo.getNickName());
                        // Only the exact string "女" selects the female icon; any other sex value
                        // shows the male icon.
                        mIvMyFragmentSex.setImageResource(userInfo.getSex().equals("女") ? R.mipmap.female : R.mipmap.male);
                        // Picasso loads the URL asynchronously, shows R.mipmap.head until the
                        // image arrives and applies CircleTransform before display.
                        Picasso.with(getActivity())
                                .load(userInfo.getImage())
                                .transform(new CircleTransform())
                                .placeholder(R.mipmap.head)
                                .into(mIv_photo);
                        SPUtil.put(getActivity(), "photo", userInfo.getImage());
                        // 获取医院的标志
                        SPUtil.put(getActivity(), "hospitalFlow", userInfo.getHospitalFlow());
                    }
                } else {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                }

            }
        };
        callback.url(url).type(UserInfo.class);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }


    /**
     * get(0) below requires the returned city list to hold at least one entry whenever resultId is
     * "200".
     */
    private void locatioan(String region) {
        String url = "http://api.example/V1.0.0.37//api/CityList?cityName=" + region;
        AjaxCallback<CityList> callback = new AjaxCallback<CityList>() {
            @Override
            public void callback(String url, CityList responseData, AjaxStatus status) {
                super.callback(url, responseData, status);
                // This callback requires both a parsed object and HTTP status 200, while the other
                // callbacks check only resultId.
                if (responseData != null && status.getCode() == 200) {
                    if (responseData.getResultId().equals("200")) {
                        CityList.CityListBean cityListBean = responseData.getCityList().get(0);
                        String cityName = cityListBean.getCityName();
                        // The label reads the stored "localtionName", and the lookup result is
                        // written under "locationName", which is a separate key.
                        mMyFragmentLocal.setText(SPUtil.getString(getActivity(), "localtionName"));
                        SPUtil.put(getActivity(), "locationName", cityListBean.getCityName());
                    }
                }

            }
        };
        callback.url(url).type(CityList.class);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * Attaches a listener to each manually found row, and each listener opens its activity with a
     * plain intent. mLlMyFriend is also set here, which replaces the DebouncingOnClickListener
     * that ButterKnife put on that view, since a view keeps only one click listener.
     */
    private void initEvent() {
        mLl_my_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyCollectActivity.class);
                startActivity(intent);
            }
        });
        mLl_my_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ErrorQuestionsActivity.class);
                startActivity(intent);
            }
        });
        mRl_wd_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AccountManageActivity.class);
                startActivity(intent);
            }
        });
        mLl_my_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyNoteListActivity.class);
                startActivity(intent);
            }
        });
        mLl_my_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyExchageListActivity.class);
                startActivity(intent);
            }
        });
        mLlMyFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyFriendsListActivity.class);
                startActivity(intent);
            }
        });
        mLl_vip_central.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VipCentralActivity.class);
                startActivity(intent);
            }
        });
        mll_jihuoma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivateCodeActivity.class);
                startActivity(intent);
            }
        });
        // setListener relies on the view field set in onCreateView, so initEvent must run after
        // that, which onViewCreated ensures.
        setListener();
    }

    private void setListener() {
        // ll_qd is looked up each time this runs rather than kept in a field.
        LinearLayout ll_qd = (LinearLayout) view.findViewById(R.id.ll_qd);
        ll_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SingInActivity.class);
                startActivity(intent);
            }
        });
    }

    private void userStatusData() {
        String url = "http://api.example/V1.0.0.37//api/UserStatus?userFlow=" + SPUtil.getString(getActivity(), "userFlow");

        AjaxCallback<UserStatus> callback = new AjaxCallback<UserStatus>() {

            @Override
            public void callback(String url, UserStatus responseData, AjaxStatus status) {
                if (responseData != null) {
                    if (responseData.getResultId().equals("200")) {
                        if (responseData.getUuid() != null) {
                            if (!responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))) {
                                exit();
                            }
                        }
                        // The points total is shown as the number followed by "积分", so 120 becomes
                        // "120积分".
                        int integralCount = responseData.getIntegralCount();
                        mTv_jf.setText(integralCount + "积分");
                    } else {
                        Toast.makeText(getActivity(), responseData.getResultType(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                }

            }
        };
        callback.url(url).type(UserStatus.class);
        fragmentQuery.progress(Utils.createMyDialog(getActivity(), "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the nine ButterKnife fields. The manually found views and the view field
        // are not cleared here.
        ButterKnife.unbind(this);
    }

    /**
     * Receives clicks from the four ButterKnife-bound rows and picks the target by view id.
     * ll_my_friend is listed but has no case, so a click routed here for it does nothing. For a
     * logged-in user that row is served by the initEvent listener instead.
     */
    @OnClick({R.id.ll_my_integral, R.id.ll_exam_record, R.id.ll_exam_statistic, R.id.ll_my_friend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_my_integral:   //我的积分
                Intent intentintegral = new Intent(getActivity(), MyIntegralActivity.class);
                startActivity(intentintegral);
                break;

            case R.id.ll_exam_statistic:
                Intent intentexastatistic = new Intent(getActivity(), ExamStatisticActivity.class);
                startActivity(intentexastatistic);
                break;
            case R.id.ll_exam_record:
                Intent intentexamrecord = new Intent(getActivity(), ExamRecordActivity.class);
                startActivity(intentexamrecord);
                break;

        }
    }
}
