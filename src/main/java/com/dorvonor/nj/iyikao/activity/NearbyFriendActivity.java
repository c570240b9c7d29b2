/*
 * Shows a paged list of nearby users, either as a list or as a grid of square cells, with three
 * filter categories and a tap-through to a user detail screen. Startup asks for the coarse
 * location permission and starts a single location fix. A successful fix stores longitude and
 * latitude in SPUtil and triggers the first fetch, so nothing loads until a fix arrives. initData
 * posts the stored position, page and filter values, then shows either the list or the grid
 * according to the static isGridView flag and gives it a new adapter. The three filter buttons
 * open a popup grid filled by initChooseData. The disabled button marks which filter a tapped cell
 * is saved under, and the popup's two buttons apply or clear the saved filters and reload page
 * one.
 */
package com.dorvonor.nj.iyikao.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.Dictionary;
import com.dorvonor.nj.iyikao.bean.FindUserList;
import com.dorvonor.nj.iyikao.utils.CircleTransform;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近考友
 */
public class NearbyFriendActivity extends BaseChildActivity {
    /**
     * Request code used by requestPermissions in initLocation and checked in
     * onRequestPermissionsResult; any other code is passed to the superclass.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 0;
    @Bind(R.id.iv_suggestion_lsjl)
    ImageView mIvSuggestionLsjl;
    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.gridView)
    PullToRefreshGridView mRefreshGridView;
    @Bind(R.id.listView)
    PullToRefreshListView mRefreshableView;
    @Bind(R.id.bt_nearby_friend_sex)
    Button mBtNearbyFriendSex;
    @Bind(R.id.bt_nearby_friend_occupatioin)
    Button mBtNearbyFriendOccupatioin;
    @Bind(R.id.bt_nearby_friend_distance)
    Button mBtNearbyFriendDistance;
    @Bind(R.id.iv_nearby_friend_split)
    ImageView mIvNearbyFriendSplit;
    private ListView mListView;
    private GridView mGridView;
    /**
     * Static, so the list-or-grid choice outlives this instance and carries over to the next one
     * in the same process. It is toggled by the iv_suggestion_lsjl click and read in every fetch
     * callback.
     */
    public static Boolean isGridView = false;
    /**
     * Rows for whichever view is showing. A first-page load replaces the list and a later page
     * appends to it, and both item click listeners index into it directly.
     */
    private List<FindUserList.UserListBean> mUserList;
    private AQuery activityQuery;
    /**
     * 1-based page number: reset to 1 for mode < 0 and incremented before each next-page request.
     */
    private int pageIndex = 1;
    /**
     * Read only in the has-more test after a fetch; the request itself sends a literal page size.
     */
    private int pageSize = 10;
    private static final String LOCALTION_PERMISSION = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * Set once in onCreate; initLocation asks for the permission only when this is false.
     */
    private boolean isPermission;
    private AMapLocationClient mLocationClient;
    private PopupWindow mPopupWindow;
    private GridView mGrid;
    /**
     * Options for the open filter category. Each initChooseData response replaces them, and cell
     * clicks flip their check flags.
     */
    private List<Dictionary.DictionarysBean> mDictionarys;
    private FindUserChooseGrideListAdapter mFindUserChooseGrideListAdapter;
    private Button mBt_chongzhi;
    private Button mBt_queding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initLocation because its location callback leads to initData,
        // which touches the refresh views. initView must run before initEvent, since initEvent
        // attaches listeners to the popup views that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);
        ButterKnife.bind(this);
        activityQuery = new AQuery(this);
        isPermission = hasLocationPermission();
        mCommonTitle.setText("附近考友");
        initLocation();

        initView();
        initEvent();
        // mWidth is read only when grid cells are built, which happens after a fetch returns, so
        // setting it last in onCreate is early enough.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
    }

    /**
     * Wires the pull gestures on both refresh views, the popup's apply and reset buttons, the
     * popup option grid, and item clicks on list and grid that open UserInfoActivity.
     */
    private void initEvent() {

        mRefreshableView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page one (mode -1); pull-up asks for the next page (mode 1).
                // The grid listener below does the same.
                initData(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(1);
            }
        });
        mRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                initData(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                initData(1);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        // Apply: the cell click has already saved the chosen value, so this reloads page one,
        // closes the popup and re-enables all three buttons so that none is marked active.
        mBt_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData(-1);
                mPopupWindow.dismiss();
                mBtNearbyFriendDistance.setEnabled(true);
                mBtNearbyFriendOccupatioin.setEnabled(true);
                mBtNearbyFriendSex.setEnabled(true);
            }
        });
        mBt_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset stores empty strings for all three filters before reloading page one;
                // initData sends them as they are.
                SPUtil.put(NearbyFriendActivity.this, "sex", "");
                SPUtil.put(NearbyFriendActivity.this, "occupation", "");
                SPUtil.put(NearbyFriendActivity.this, "distance", "");
                initData(-1);
                mPopupWindow.dismiss();
                mBtNearbyFriendDistance.setEnabled(true);
                mBtNearbyFriendOccupatioin.setEnabled(true);
                mBtNearbyFriendSex.setEnabled(true);
            }
        });
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Marks only the tapped option as checked, so the adapter draws just that cell's
                // text in red.
                for (int i = 0; i < mDictionarys.size(); i++) {
                    if (i == position) {
                        mDictionarys.get(i).setCheck(true);
                    } else {
                        mDictionarys.get(i).setCheck(false);
                    }
                }
                mFindUserChooseGrideListAdapter.notifyDataSetChanged();

                // The disabled button identifies the open category. With the occupation button
                // disabled, the tapped option's dictFlow is saved under "occupation". If all three
                // buttons are enabled, nothing is saved.
                if (!mBtNearbyFriendSex.isEnabled()) {
                    SPUtil.put(NearbyFriendActivity.this, "sex", mDictionarys.get(position).getDictFlow());
                } else if (!mBtNearbyFriendOccupatioin.isEnabled()) {
                    SPUtil.put(NearbyFriendActivity.this, "occupation", mDictionarys.get(position).getDictFlow());
                } else if (!mBtNearbyFriendDistance.isEnabled()) {
                    SPUtil.put(NearbyFriendActivity.this, "distance", mDictionarys.get(position).getDictFlow());
                }
            }
        });
        mRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("NearbyFriendActivity", "position:" + i);
                // The grid position is used directly as the index into mUserList.
                FindUserList.UserListBean userListBean = mUserList.get(i);
                Intent intent = new Intent(NearbyFriendActivity.this, UserInfoActivity.class);
                intent.putExtra("nickname", userListBean.getNickName());
                intent.putExtra("sex", userListBean.getSex());
                intent.putExtra("occupation", userListBean.getOccupation());
                intent.putExtra("hosptial", userListBean.getHospital());
                intent.putExtra("image", userListBean.getImage());
                intent.putExtra("userFlow", userListBean.getUserFlow());
                // origin carries a fixed label for this screen, alongside the tapped user's
                // fields.
                intent.putExtra("origin", "附近的人");
                startActivity(intent);
            }
        });
        mRefreshableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("NearbyFriendActivity", "position1:" + i);
                // Unlike the grid, the list's click position is one ahead of the row index, so
                // tapping position 1 opens mUserList.get(0).
                FindUserList.UserListBean userListBean = mUserList.get(i - 1);
                Intent intent = new Intent(NearbyFriendActivity.this, UserInfoActivity.class);
                intent.putExtra("nickname", userListBean.getNickName());
                intent.putExtra("sex", userListBean.getSex());
                intent.putExtra("occupation", userListBean.getOccupation());
                intent.putExtra("hosptial", userListBean.getHospital());
                intent.putExtra("image", userListBean.getImage());
                intent.putExtra("userFlow", userListBean.getUserFlow());
                intent.putExtra("origin", "附近的人");
                startActivity(intent);
            }
        });
    }

    private void initView() {
        // Takes the inner ListView and GridView out of the refresh wrappers. It inflates the
        // filter popup once, full width and height, and keeps its option grid and two buttons for
        // initEvent and the filter flow.
        mListView = mRefreshableView.getRefreshableView();
        mGridView = mRefreshGridView.getRefreshableView();
        View popView = getLayoutInflater().inflate(R.layout.nearby_friend_popview, null);
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mGrid = (GridView) popView.findViewById(R.id.grid);

        mBt_chongzhi = (Button) popView.findViewById(R.id.bt_chongzhi);
        mBt_queding = (Button) popView.findViewById(R.id.bt_queding);
    }

    private void initData(final int mode) {
        // mode < 0 starts over from page one and replaces mUserList; any other mode moves to the
        // next page and appends. Coordinates and filters are read from SPUtil, so they must be
        // saved before the call.
        if (mode < 0) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        String url = "https://app.exam-service.example/V1.0.0.37//api/FindUserList";
        Map<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("cityFlow ", "");
        params.put("cityName", "");
        params.put("userLongitude", SPUtil.getString(this, "longitude"));
        params.put("userLatitude", SPUtil.getString(this, "latitude"));
        params.put("pageIndex", pageIndex);
        params.put("pageSize", "10");
        // A filter that SPUtil returns as null is sent as an empty string.
        params.put("sex", SPUtil.getString(this, "sex") == null ? "" : SPUtil.getString(this, "sex"));
        params.put("occupation", SPUtil.getString(this, "occupation") == null ? "" : SPUtil.getString(this, "occupation"));
        params.put("distance", SPUtil.getString(this, "distance") == null ? "" : SPUtil.getString(this, "distance"));
        AjaxCallback<FindUserList> findUserListAjaxCallback = new AjaxCallback<FindUserList>() {
            @Override
            public void callback(String url, FindUserList responseData, AjaxStatus status) {
                // Success needs a non-null response whose result id is "200". Anything else stops
                // both refresh animations and toasts either the server's resultType or a generic
                // failure text.
                if (responseData != null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null) {
                        // A returned uuid that differs from the one stored under "uuuid" calls
                        // exit(); the rest of this callback still runs with the same response.
                        if (!responseData.getUuid().equals(SPUtil.getString(NearbyFriendActivity.this, "uuuid"))) {
                            exit();
                        }

                    }

                    // The flag picks which wrapper is shown and fed. The other wrapper is hidden,
                    // and the toggle icon is switched to match.
                    if (!isGridView) {
                        mIvSuggestionLsjl.setImageResource(R.mipmap.ms);
                        mRefreshableView.setVisibility(View.VISIBLE);
                        mRefreshableView.onRefreshComplete();
                        mRefreshGridView.setVisibility(View.GONE);
                        if (mode < 0) {
                            mUserList = responseData.getUserList();
                        } else {
                            mUserList.addAll(responseData.getUserList());
                        }
                        // More pages exist while the total exceeds the rows loaded so far. With
                        // dataCount 25 and pageIndex 2, 25 > 20 keeps pull-up enabled (BOTH). At
                        // pageIndex 3, 25 > 30 fails and only pull-down remains.
                        if (responseData.getDataCount() > pageSize * pageIndex) {
                            mRefreshableView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mRefreshableView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        // A new adapter over the whole list is set on every load, so after an
                        // append the view is rebuilt from all rows.
                        mRefreshableView.setAdapter(new FindUserListAdapter(mUserList));
                    } else {
                        mIvSuggestionLsjl.setImageResource(R.mipmap.ms1);
                        mRefreshGridView.onRefreshComplete();
                        mRefreshGridView.setVisibility(View.VISIBLE);
                        mRefreshableView.setVisibility(View.GONE);
                        if (mode < 0) {
                            mUserList = responseData.getUserList();
                        } else {
                            mUserList.addAll(responseData.getUserList());
                        }
                        if (responseData.getDataCount() > pageSize * pageIndex) {
                            mRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        mRefreshGridView.setAdapter(new FindUserGrideListAdapter(mUserList));
                    }
                } else {
                    mRefreshableView.onRefreshComplete();
                    mRefreshGridView.onRefreshComplete();
                    if (responseData != null) {
                        Toast.makeText(NearbyFriendActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(NearbyFriendActivity.this, "加载失败", Toast.LENGTH_LONG).show();
                    }

                }

            }
        };
        // POST with a 10-second timeout. The loading dialog is handed to AQuery's progress so it
        // is shown while the request runs.
        findUserListAjaxCallback.url(url).type(FindUserList.class).method(AQuery.METHOD_POST).params(params);
        findUserListAjaxCallback.setTimeout(10000);
        activityQuery.progress(Utils.createMyDialog(this,"加载中")).transformer(t).ajax(findUserListAjaxCallback);
    }

    /**
     * 是否已经有定位权限
     */
    private boolean hasLocationPermission() {
        // Checks coarse location for the caller or this app; the result is true only for
        // PERMISSION_GRANTED.
        int result = checkCallingOrSelfPermission(LOCALTION_PERMISSION);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    @Override
    public int checkPermission(String permission, int pid, int uid) {
        return super.checkPermission(permission, pid, uid);
    }

    /**
     * TargetApi(23) because requestPermissions is an Activity method from API 23. The request is
     * asynchronous, so startLocation below runs either way. If access is granted later,
     * onRequestPermissionsResult starts location again.
     */
    @TargetApi(23)
    private void initLocation() {
        if (!isPermission) {
            shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION);
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        }
        //初始化定位
        mLocationClient = new AMapLocationClient(this);
        //初始化AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //单次定位
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        AMapLocationListener mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Only an error code of 0 counts as a fix. The coordinates are stored in SPUtil as
                // strings, where initData reads them, and then page one is loaded. Failures are
                // only logged, so no list appears.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        double longitude = aMapLocation.getLongitude();
                        double latitude = aMapLocation.getLatitude();
                        String district = String.valueOf(longitude);
                        Log.e("onLocationChanged", "district: " + longitude);
                        Log.e("onLocationChanged", "district: " + latitude);
                        SPUtil.put(NearbyFriendActivity.this, "longitude", String.valueOf(longitude));
                        SPUtil.put(NearbyFriendActivity.this, "latitude", String.valueOf(latitude));
                        initData(-1);
                    } else {
                        //定位失败
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        };
        mLocationClient.setLocationListener(mLocationListener);
//启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial shows a toast. A grant restarts the location client created in initLocation,
        // and its fix then loads the first page.
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_CONTACTS) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "没有位置权限，您可以系统设置中添加", Toast.LENGTH_SHORT).show();
            } else {
                mLocationClient.startLocation();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Row adapter for the list layout. It keeps the list reference it is given; the click
     * listeners read mUserList directly rather than calling getItem.
     */
    class FindUserListAdapter extends BaseAdapter {

        private List<FindUserList.UserListBean> mItems;

        public FindUserListAdapter(List<FindUserList.UserListBean> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so a response without a user list shows no rows.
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
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // A view is inflated and its children cached in a holder only for a new row; a
            // recycled row reuses the holder stored in its tag.
            if (convertView == null) {
                ViewHoler holdler = new ViewHoler();
                convertView = View.inflate(NearbyFriendActivity.this, R.layout.item_friend_list, null);
                holdler.mTv_distance = (TextView) convertView.findViewById(R.id.tv_friend_item_distance);
                holdler.mTv_name = (TextView) convertView.findViewById(R.id.tv_nickname_item_friend);
                holdler.mTv_occupation = (TextView) convertView.findViewById(R.id.tv_friend_item_occupation);
                holdler.mTv_hosptial = (TextView) convertView.findViewById(R.id.tv_friend_item_hosptial);
                holdler.mIv_icon = (ImageView) convertView.findViewById(R.id.iv_icon_item_friend);
                holdler.mIv_sex = (ImageView) convertView.findViewById(R.id.iv_sex_item_friend);
                convertView.setTag(holdler);
            }
            ViewHoler holdler = (ViewHoler) convertView.getTag();
            holdler.mTv_distance.setText(mItems.get(position).getDistance());
            holdler.mTv_occupation.setText(mItems.get(position).getOccupation());
            holdler.mTv_hosptial.setText(mItems.get(position).getHospital());
            holdler.mTv_name.setText(mItems.get(position).getNickName());
            // The sex text picks the badge: the two known values get their own icons, and any
            // other value gets the unknown icon.
            if (mItems.get(position).getSex().equals("男")) {
                holdler.mIv_sex.setImageResource(R.mipmap.male2x);
            } else if (mItems.get(position).getSex().equals("女")) {
                holdler.mIv_sex.setImageResource(R.mipmap.female2x);
            } else {
                holdler.mIv_sex.setImageResource(R.mipmap.no_know2x);
            }
            // Avatars load asynchronously, circle-cropped by CircleTransform, with the head image
            // as placeholder.
            Picasso.with(NearbyFriendActivity.this).load(mItems.get(position).getImage()).transform(new CircleTransform())
                    .placeholder(R.mipmap.head)
                    .into(holdler.mIv_icon);
            return convertView;
        }

        class ViewHoler {
            TextView mTv_name;
            TextView mTv_distance;
            TextView mTv_occupation;
            TextView mTv_hosptial;
            ImageView mIv_icon;
            ImageView mIv_sex;
        }
    }

    /**
     * Grid counterpart of FindUserListAdapter. It shows distance, occupation, the sex badge and an
     * avatar without the circle crop.
     */
    class FindUserGrideListAdapter extends BaseAdapter {

        private List<FindUserList.UserListBean> mItems;

        public FindUserGrideListAdapter(List<FindUserList.UserListBean> items) {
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
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                ViewHoler holdler = new ViewHoler();
                convertView = View.inflate(NearbyFriendActivity.this, R.layout.item_friend_gridelist, null);
                // Each cell is square and a third of the screen wide: on a 1080-pixel screen it is
                // 360 by 360.
                convertView.setLayoutParams(new AbsListView.LayoutParams(mWidth / 3, mWidth / 3));
                holdler.mTv_distance = (TextView) convertView.findViewById(R.id.tv_distance_item_gridefriend);
                holdler.mTv_occupation = (TextView) convertView.findViewById(R.id.tv_occupation_item_gridefriend);
                holdler.mIv_icon = (ImageView) convertView.findViewById(R.id.iv_item_icon_gridfriend);
                holdler.mIv_sex = (ImageView) convertView.findViewById(R.id.iv_item_gridefriend_sex);
                convertView.setTag(holdler);
            }
            ViewHoler holdler = (ViewHoler) convertView.getTag();
            holdler.mTv_distance.setText(mItems.get(position).getDistance());
            holdler.mTv_occupation.setText(mItems.get(position).getOccupation());
            if (mItems.get(position).getSex().equals("男")) {
                holdler.mIv_sex.setImageResource(R.mipmap.male2x);
            } else if (mItems.get(position).getSex().equals("女")) {
                holdler.mIv_sex.setImageResource(R.mipmap.female2x);
            } else {
                holdler.mIv_sex.setImageResource(R.mipmap.no_know2x);
            }
            Picasso.with(NearbyFriendActivity.this).load(mItems.get(position).getImage())
                    .placeholder(R.mipmap.head)
                    .into(holdler.mIv_icon);
            return convertView;
        }

        class ViewHoler {
            TextView mTv_distance;
            TextView mTv_occupation;
            ImageView mIv_icon;
            ImageView mIv_sex;
        }
    }

    @OnClick({R.id.bt_nearby_friend_sex, R.id.bt_nearby_friend_occupatioin, R.id.bt_nearby_friend_distance, R.id.iv_suggestion_lsjl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_nearby_friend_sex:
                Drawable drawable = getResources().getDrawable(R.mipmap.xl2x);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mBtNearbyFriendSex.setCompoundDrawables(null, null, drawable, null);
                mBtNearbyFriendSex.setEnabled(false);
                mBtNearbyFriendOccupatioin.setEnabled(true);
                mBtNearbyFriendDistance.setEnabled(true);
                setButtonDrawable();
                initChooseData("性别");
                if (!mPopupWindow.isShowing()) {
                    mPopupWindow.showAsDropDown(mIvNearbyFriendSplit, 0, 0);
                }
                break;
            case R.id.bt_nearby_friend_occupatioin:
                mBtNearbyFriendSex.setEnabled(true);
                mBtNearbyFriendOccupatioin.setEnabled(false);
                mBtNearbyFriendDistance.setEnabled(true);
                if (!mPopupWindow.isShowing()) {
                    mPopupWindow.showAsDropDown(mIvNearbyFriendSplit, 0, 0);
                }
                initChooseData("职业");
                setButtonDrawable();
                break;
            case R.id.bt_nearby_friend_distance:
                mBtNearbyFriendSex.setEnabled(true);
                mBtNearbyFriendOccupatioin.setEnabled(true);
                mBtNearbyFriendDistance.setEnabled(false);
                if (!mPopupWindow.isShowing()) {
                    mPopupWindow.showAsDropDown(mIvNearbyFriendSplit, 0, 0);
                }
                initChooseData("距离");
                setButtonDrawable();
                break;
            case R.id.iv_suggestion_lsjl:
                // Flips the layout flag and reloads page one; the fetch callback then shows the
                // matching view.
                isGridView = !isGridView;
                initData(-1);
                break;
        }
    }

    private void initChooseData(final String typeName) {
        // Fetches the dictionary options for one type name. On success it stores them in
        // mDictionarys and sets a new adapter on the popup grid, which resets all check marks.
        String url = "https://app.exam-service.example/V1.0.0.37//api/Dictionary?dictTypeName=" + typeName;
        Log.d("HomeFragment", "url" + url);
        AjaxCallback<Dictionary> callback = new AjaxCallback<Dictionary>() {
            @Override
            public void callback(String url, Dictionary responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null) {
                        if (!responseData.getUuid().equals(SPUtil.getString(NearbyFriendActivity.this, "uuuid"))) {
                            exit();
                        }

                    }


                    mDictionarys = responseData.getDictionarys();
                    // For the sex type, three local options are appended after any server entries.
                    // The last one has an empty dictFlow, so choosing it saves an empty value, the
                    // same as reset does.
                    if (typeName.equals("性别")) {
                        mDictionarys.add(new Dictionary.DictionarysBean("1", "男", "男", "男"));
                        mDictionarys.add(new Dictionary.DictionarysBean("2", "女", "女", "女"));
                        mDictionarys.add(new Dictionary.DictionarysBean("", "全部", "全部", "全部"));
                    }
                    mFindUserChooseGrideListAdapter = new FindUserChooseGrideListAdapter(mDictionarys, typeName);
                    mGrid.setAdapter(mFindUserChooseGrideListAdapter);
                } else {
                    if (responseData != null) {
                        Toast.makeText(NearbyFriendActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(NearbyFriendActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }

                }
            }
        };
        callback.url(url).type(Dictionary.class);
        activityQuery.progress(Utils.createMyDialog(this,"加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }


    /**
     * Screen width in pixels, set at the end of onCreate and read when grid cells are sized.
     */
    private int mWidth;

    /**
     * Redraws the right-hand arrow on all three buttons from their enabled state: the disabled
     * (active) button gets xl2x and the others get sl2x. Call it after changing the enabled
     * states.
     */
    private void setButtonDrawable() {
        Drawable drawabledown = getResources().getDrawable(R.mipmap.xl2x);
        Drawable drawableup = getResources().getDrawable(R.mipmap.sl2x);

        /// 这一步必须要做,否则不会显示.
        drawabledown.setBounds(0, 0, drawabledown.getMinimumWidth(), drawabledown.getMinimumHeight());
        drawableup.setBounds(0, 0, drawableup.getMinimumWidth(), drawableup.getMinimumHeight());
        if (mBtNearbyFriendSex.isEnabled()) {
            mBtNearbyFriendSex.setCompoundDrawables(null, null, drawableup, null);
        } else {
            mBtNearbyFriendSex.setCompoundDrawables(null, null, drawabledown, null);

        }
        if (mBtNearbyFriendDistance.isEnabled()) {
            mBtNearbyFriendDistance.setCompoundDrawables(null, null, drawableup, null);
        } else {
            mBtNearbyFriendDistance.setCompoundDrawables(null, null, drawabledown, null);
        }
        if (mBtNearbyFriendOccupatioin.isEnabled()) {
            mBtNearbyFriendOccupatioin.setCompoundDrawables(null, null, drawableup, null);
        } else {
            mBtNearbyFriendOccupatioin.setCompoundDrawables(null, null, drawabledown, null);
        }

    }

    /**
     * Same selection logic as the popup grid's item listener, reached through the cell click
     * listener set in FindUserChooseGrideListAdapter. With three options and position 2, only the
     * third is checked, and its dictFlow is saved under the active category.
     */
    private void chooseFriend(int position) {
        for (int i = 0; i < mDictionarys.size(); i++) {
            if (i == position) {
                mDictionarys.get(i).setCheck(true);
            } else {
                mDictionarys.get(i).setCheck(false);
            }
        }
        mFindUserChooseGrideListAdapter.notifyDataSetChanged();

        if (!mBtNearbyFriendSex.isEnabled()) {
            SPUtil.put(this, "sex", mDictionarys.get(position).getDictFlow());
        } else if (!mBtNearbyFriendOccupatioin.isEnabled()) {
            SPUtil.put(this, "occupation", mDictionarys.get(position).getDictFlow());
        } else if (!mBtNearbyFriendDistance.isEnabled()) {
            SPUtil.put(this, "distance", mDictionarys.get(position).getDictFlow());
        }
    }

    /**
     * Adapter for the popup filter options. type is the type name the options were fetched for,
     * and it decides how the icon is handled.
     */
    class FindUserChooseGrideListAdapter extends BaseAdapter {

        private List<Dictionary.DictionarysBean> mItems;
        private String type;
        /**
         * Three icons, indexed by position for the sex type.
         */
        private int[] photo = {R.mipmap.men2x, R.mipmap.women2x, R.mipmap.all2x};

        public FindUserChooseGrideListAdapter(List<Dictionary.DictionarysBean> items, String type) {
            mItems = items;
            this.type = type;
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
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                ViewHoler holdler = new ViewHoler();
                convertView = View.inflate(NearbyFriendActivity.this, R.layout.item_friend_choose_gridelist, null);
                holdler.mTv_value = (TextView) convertView.findViewById(R.id.tv_item_friend_choose_icon);
                holdler.mIv_icon = (ImageView) convertView.findViewById(R.id.iv_item_friend_choose_icon);
                holdler.ll_item_nearby = (LinearLayout) convertView.findViewById(R.id.ll_item_nearby);
                convertView.setTag(holdler);
            }
            ViewHoler holdler = (ViewHoler) convertView.getTag();
            holdler.mTv_value.setText(mItems.get(position).getDictName());
            // An empty dictImg falls back to the head icon; otherwise the image loads
            // circle-cropped.
            if (!mItems.get(position).getDictImg().equals("")) {
                Picasso.with(NearbyFriendActivity.this).load(mItems.get(position).getDictImg())
                        .transform(new CircleTransform()).placeholder(R.mipmap.head).into(holdler.mIv_icon);
            } else {
                holdler.mIv_icon.setImageResource(R.mipmap.head);
            }
            // For the sex type the icon is then replaced by photo[position], so icons follow list
            // order rather than dictImg.
            if (type.equals("性别")) {
                holdler.mIv_icon.setImageResource(photo[position]);
            }
            // Distance options hide the icon.
            if (type.equals("距离")) {
                holdler.mIv_icon.setVisibility(View.GONE);
            }
            // Checked option text is red, and the rest is gray.
            if (mItems.get(position).isCheck()) {
                holdler.mTv_value.setTextColor(Color.RED);
                Log.e("FindUserChooseGrideList", "position:" + position);
            } else {
                holdler.mTv_value.setTextColor(Color.GRAY);
                Log.e("FindUserChooseGrideList", "position1:" + position);
            }

            // The listener sits on the item layout and captures this position, so it is set again
            // on every bind; taps go to chooseFriend.
            holdler.ll_item_nearby.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("FindUserChooseGrideList", "position1:" + position);
                    chooseFriend(position);
                }
            });
            return convertView;
        }

        class ViewHoler {
            LinearLayout ll_item_nearby;
            TextView mTv_value;
            ImageView mIv_icon;
        }
    }
}
