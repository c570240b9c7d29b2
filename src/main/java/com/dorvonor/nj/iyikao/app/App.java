/*
 * Acts as the process-wide Android application object: it tunes AQuery network and bitmap caches,
 * loads the saved login fields from the "USER" preferences, starts the EaseUI chat layer and
 * JPush, and publishes itself through a static instance. Screens register with addActivity and
 * removeActivity so that exit, cancell and exitLogin can finish them all. The create* helpers turn
 * on memory and file caching on AQuery callbacks, and the Head variants also add the current token
 * and a fixed app header. EaseUI asks getUserInfo for names and avatars, which come from the local
 * friend database.
 */
package com.dorvonor.nj.iyikao.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.brinelio.android.base.BaseApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.dorvonor.nj.iyikao.bean.ConcernUserLists;
import com.dorvonor.nj.iyikao.db.FriendInfoDao;
import com.dorvonor.nj.iyikao.entity.UserInfoEntity;

import java.util.LinkedList;
import java.util.List;

/**
 * The type parameter only types the AjaxCallback arguments and results of createHead and
 * createNoHead; nothing else in the class uses T.
 */
public class App<T> extends BaseApplication {
    public static String TOKEN = "token";
    public static String APPNAME = "app";
    private String token = "";
    private String deptName;//科室
    private UserInfoEntity userInfoEntity;
    /**
     * Assigned in onCreate after super.onCreate, so getInstance returns null until the application
     * has been created.
     */
    private static App instance;
    /**
     * Holds activities in registration order; removeActivity drops one entry, and the finish-all
     * methods walk the list without clearing it.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    private final String TAG = getClass().getName();

    /**
     * These fields mirror the stored credentials: onCreate loads both from "USER" and cancell
     * resets both to empty, while the setters change only memory, not storage.
     */
    private String userName = "";
    private String passWord = "";

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public UserInfoEntity getUserInfoEntity() {
        return userInfoEntity;
    }

    public void setUserInfoEntity(UserInfoEntity userInfoEntity) {
        this.userInfoEntity = userInfoEntity;
    }

    public App() {
        Log.d(TAG, "App()");
    }

    public BitmapAjaxCallback createImageNoHead() {
        com.androidquery.callback.BitmapAjaxCallback mAjaxCallback = new BitmapAjaxCallback();
        mAjaxCallback.memCache(true).fileCache(true);
        return mAjaxCallback;

    }


    /**
     * Uses the same caching as createImageNoHead and adds the token and app headers; the token
     * string is passed in at call time, so a callback keeps the value it was built with.
     */
    public BitmapAjaxCallback createImageHead() {
        com.androidquery.callback.BitmapAjaxCallback mAjaxCallback = new BitmapAjaxCallback();
        mAjaxCallback.header(TOKEN, token).header(APPNAME, "123").memCache(true).fileCache(true);
        return mAjaxCallback;

    }

    public BitmapAjaxCallback createImageHead(BitmapAjaxCallback mAjaxCallback) {
        mAjaxCallback.header(TOKEN, token).header(APPNAME, "123").memCache(true).fileCache(true);
        return mAjaxCallback;

    }

    /**
     * Adds headers and caching to a typed request callback and sets its expiry to the given value;
     * a null expire fails on unboxing because expire takes a primitive long.
     */
    public AjaxCallback<T> createHead(AjaxCallback<T> mAjaxCallback, Long expire) {
        mAjaxCallback.header(TOKEN, token).header(APPNAME, "123").memCache(true).fileCache(true).expire(expire);
        return mAjaxCallback;

    }

    /**
     * Works like the two-argument form, but expiry is fixed at -1 instead of taking a caller
     * value.
     */
    public AjaxCallback<T> createHead(AjaxCallback<T> mAjaxCallback) {
        mAjaxCallback.header(TOKEN, token).header(APPNAME, "123").memCache(true).fileCache(true).expire(-1);
        return mAjaxCallback;

    }

    /**
     * Sets caching and expiry only, with no headers, for requests that need no token; the
     * one-argument form below fixes expiry at -1.
     */
    public AjaxCallback<T> createNoHead(AjaxCallback<T> mAjaxCallback, Long expire) {
        mAjaxCallback.memCache(true).fileCache(true).expire(expire);
        return mAjaxCallback;

    }

    public AjaxCallback<T> createNoHead(AjaxCallback<T> mAjaxCallback) {
        mAjaxCallback.memCache(true).fileCache(true).expire(-1);
        return mAjaxCallback;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有Activity
     */
    public void exit() {
        // Asks each registered activity to finish, then System.exit(0) ends the whole process
        // right after those requests.
        for (Activity activity : activityList) {
            activity.finish();
        }
        System.exit(0);
    }

    /**
     * Finishes all registered activities and blanks the stored credentials. The keys written here
     * are "userName"/"userPwd", the same ones onCreate reads. SharedPreferences keys
     * are case sensitive, so the two must match exactly.
     */
    public void cancell() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        SharedPreferences sp = getSharedPreferences("USER", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("userName", "");
        edit.putString("userPwd", "");
        edit.commit();
        // Reading back right after commit leaves both fields empty to match storage, so later
        // getUserName and getPassWord calls see the logged-out state.
        userName = sp.getString("userName", "");
        passWord = sp.getString("userPwd", "");
    }

    /**
     * Finishes every registered activity but, unlike cancell, keeps the saved credentials and
     * fields, and unlike exit, leaves the process running.
     */
    public void exitLogin() {
        for (Activity activity : activityList) {
            activity.finish();
        }

    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate()");
        AQUtility.setDebug(true);
        AjaxCallback.setTimeout(25000);
        AjaxCallback.setNetworkLimit(8);

        BitmapAjaxCallback.setIconCacheLimit(20);
        BitmapAjaxCallback.setCacheLimit(40);
        // Only bitmaps up to 400 * 400 = 160000 pixels go into the memory cache, and
        // setMaxPixelLimit caps all cached pixels together at 2000000.
        BitmapAjaxCallback.setPixelLimit(400 * 400);
        BitmapAjaxCallback.setMaxPixelLimit(2000000);
        super.onCreate();
        instance = this;

        SharedPreferences sp = getSharedPreferences("USER", MODE_PRIVATE);

        userName = sp.getString("userName", "");
        passWord = sp.getString("userPwd", "");
        EaseUI easeUI = EaseUI.getInstance();
        //初始化
        easeUI.init(this, null);

        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {

            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });
        //调试模式打开
        EMClient.getInstance().setDebugMode(true);
        JPushInterface.setDebugMode(true); 	// 设置开启日志
        JPushInterface.init(this);     		// 初始化 JPush
    }


    /**
     * Each call reads every friend row with queryAll. A row matches when its userFlow with every
     * "-" removed equals username, so userFlow "ab-12" matches "ab12". The loop never stops early,
     * so if several rows match, the last one sets the nickname and avatar. With no match, the
     * EaseUser carries only its username.
     */
    private EaseUser getUserInfo(String username) {
        EaseUser easeUser = new EaseUser(username);

        FriendInfoDao friendInfoDao = new FriendInfoDao(this);
        List<ConcernUserLists.CUserListBean> cUserListBeen = friendInfoDao.queryAll();
        Log.e("App", cUserListBeen.toString());
        if (cUserListBeen != null) {
            for (int i = 0; i < cUserListBeen.size(); i++) {
                if (username.equals(cUserListBeen.get(i).getUserFlow().replace("-", ""))) {
                    easeUser.setNickname(cUserListBeen.get(i).getNickName());
                    easeUser.setAvatar(cUserListBeen.get(i).getUserImage());
                }
            }
        }

        return easeUser;
    }

    /**
     * 图片缓存的配置（android-universal-image-loader）
     */
    private void initImageLoader() {

        // Sets up Universal Image Loader with memory and disc caching by default, MD5 file names
        // on disc, one cached size per image in memory and LIFO task order, so the newest request
        // is loaded first.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory() //内存缓存
                .cacheOnDisc() //磁盘缓存
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).defaultDisplayImageOptions(defaultOptions)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        ImageLoader.getInstance().init(config);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex after the base context is attached and before onCreate lets classes
        // in secondary dex files load once onCreate and later code reach them.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        Log.d(TAG, "onTerminate()");
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        Log.d(TAG, "onLowMemory()");
        //当低内存的时候清除掉缓存,防止OOM
        BitmapAjaxCallback.clearCache();

        super.onLowMemory();
    }
}
