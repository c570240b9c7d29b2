/*
 * Shows a two-tab message screen: a system-message page and a Hyphenate conversation list, with a
 * MagicIndicator title strip bound to the ViewPager. When the view is built and on each resume, it
 * fetches the user's concern list (concernType=3) from the server and merges it into the local
 * friend table. Tapping a conversation fetches the same list again and opens ChatActivity only
 * when the conversation id matches a followed user's userFlow with its hyphens removed. A message
 * listener is registered in onResume and removed in onStop, and it refreshes the conversation list
 * whenever new messages arrive.
 */
package com.dorvonor.nj.iyikao.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.activity.ChatActivity;
import com.dorvonor.nj.iyikao.bean.ConcernUserLists;
import com.dorvonor.nj.iyikao.db.FriendInfoDao;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class XXFragment extends BaseFragment {
    /**
     * Root view, inflated only once; if onCreateView runs again the same view is reused and
     * initview binds it again.
     */
    View v;
    private MagicIndicator magic;
    private ViewPager mViewPager;
    /**
     * Screen width in pixels, read in getTitleView and halved so the two titles share the width.
     */
    private int mWidth;
    /**
     * Tab titles; the indicator's count comes from this list, and index 0 and 1 must line up with
     * the pager pages in fragmentlists.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private static final String[] CHANNELS = new String[]{"系统消息", "私信消息"};
    private ArrayList<Fragment> fragmentlists;
    private AQuery aQuery;
    /**
     * Latest concern list from the server, set only in the initFriendData callback.
     */
    private List<ConcernUserLists.CUserListBean> mCUserList;
    /**
     * The page at position 1; instantiateItem keeps this pointing at the instance the pager really
     * shows, so refresh and the click listener reach it.
     */
    private EaseConversationListFragment mEaseConversationListFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new AQuery is bound to the current activity each time the view is created.
        aQuery = new AQuery(getActivity());
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_xx, container, false);
        }
        // The friend request is asynchronous, so the UI is built before its result comes back.
        initData();
        initview();//加载视图控件
        return v;
    }

    private void initData() {
        initFriendData();//获取关注好友信息缓存本地

    }

    private void initview() {
        magic = (MagicIndicator) v.findViewById(R.id.magic_indicator1);
        mViewPager = (ViewPager) v.findViewById(R.id.vp);
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                SysMsgFragment sym = new SysMsgFragment();

                return sym;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Order here fixes the pages: index 0 is the system messages and index 1 is the
        // conversation list, matching CHANNELS.
        fragmentlists = new ArrayList<>();
        fragmentlists.add(new SysMsgFragment());
        mEaseConversationListFragment = new EaseConversationListFragment();
        fragmentlists.add(mEaseConversationListFragment);
        // Held in a final local variable so instantiateItem can attach the same listener to a
        // restored fragment.
        final EaseConversationListFragment.EaseConversationListItemClickListener itemClickListener = new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(final  EMConversation conversation) {
                //当前已关注目标id集合
                final ArrayList<String> frienduserFlows = new ArrayList<>();

                // Same request as initFriendData, using the userFlow stored in SPUtil.
                String url = "http://app.example/V1.0.0.37//api/ConcernUserListWithGroup?userFlow=" + SPUtil.getString(getActivity(), "userFlow") + "&concernType=3&nickName=";
                AjaxCallback<ConcernUserLists> callback = new AjaxCallback<ConcernUserLists>() {
                    @Override
                    public void callback(String url, ConcernUserLists responseData, AjaxStatus status) {
                        super.callback(url, responseData, status);

                        // Both the HTTP code and resultId must be 200; otherwise the tap opens
                        // nothing.
                        if (responseData != null && status.getCode() == 200) {
                            if (responseData.getResultId().equals("200")) {
                                List<ConcernUserLists.CUserListBean> cUserList = responseData.getCUserList();
                                for (int i = 0; i < cUserList.size(); i++) {
                                    // Hyphens are stripped so the ids can be compared with
                                    // conversation ids; for example, userFlow "ab-cd" becomes
                                    // "abcd", which must equal conversationId() for the chat to
                                    // open.
                                    frienduserFlows.add(cUserList.get(i).getUserFlow().replace("-",""));
                                }
                                // A conversation with anyone not in the followed list gets a toast
                                // instead of a chat screen.
                                if (frienduserFlows.contains(conversation.conversationId())) {
                                    startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", conversation.conversationId()).putExtra("chatType", EMMessage.ChatType.Chat));
                                } else {
                                    Toast.makeText(app, "你们不是好友，无法聊天", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    }
                };
                // The response is parsed into ConcernUserLists, and a progress dialog is shown
                // while it loads.
                callback.url(url).type(ConcernUserLists.class);
                aQuery.progress(Utils.createMyDialog(getActivity(), "加载中..."))
                        .transformer(t).ajax(app.createNoHead(callback));
            }
        };
        mEaseConversationListFragment.setConversationListItemClickListener(itemClickListener);

        // This adapter takes the place of the one set above and serves pages from fragmentlists by
        // position.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                return fragmentlists.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // When state is restored, FragmentPagerAdapter reuses the fragment the
                // FragmentManager already holds instead of calling getItem, so the field and the
                // click listener are moved onto that instance.
                Object item = super.instantiateItem(container, position);
                if (position == 1 && item instanceof EaseConversationListFragment && item != mEaseConversationListFragment) {
                    mEaseConversationListFragment = (EaseConversationListFragment) item;
                    mEaseConversationListFragment.setConversationListItemClickListener(itemClickListener);
                }
                return item;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        mViewPager.setCurrentItem(0);
        final CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null check keeps the navigator at zero titles instead of throwing.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                DisplayMetrics metric = new DisplayMetrics();
                // Display metrics are read again for each title view.
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
                mWidth = metric.widthPixels;
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#40c4ff"));
                simplePagerTitleView.setTextSize(18);
                // Each title takes half the screen; for example, a width of 1080 gives 540 per
                // title.
                simplePagerTitleView.setWidth(mWidth / 2);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final, so each title switches to its own page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#40c4ff"));
                indicator.setLineHeight(3);
                return indicator;
            }
        });
        magic.setNavigator(commonNavigator);
        // Keeps the indicator in step with pager scrolling and page selection.
        ViewPagerHelper.bind(magic, mViewPager);
    }


    /**
     * Caches the concern list in FriendInfoDao: the current user's own row is replaced, and only
     * friends whose userFlow is not yet stored are inserted.
     */
    private void initFriendData() {
        String url = "http://app.example/V1.0.0.37//api/ConcernUserListWithGroup?userFlow=" + SPUtil.getString(getActivity(), "userFlow") + "&concernType=3&nickName=";
        AjaxCallback<ConcernUserLists> callback = new AjaxCallback<ConcernUserLists>() {
            @Override
            public void callback(String url, ConcernUserLists responseData, AjaxStatus status) {
                super.callback(url, responseData, status);

                if (responseData != null && status.getCode() == 200) {
                    if (responseData.getResultId().equals("200")) {
                        mCUserList = responseData.getCUserList();
                        //插入数据库
                        FriendInfoDao dao = new FriendInfoDao(getActivity());
                        //获取数据库中所有好友
                        List<ConcernUserLists.CUserListBean> cUserListBeen = dao.queryAll();
                        //数据库中已有好友的userFlow集合
                        ArrayList<String> userFolwlist = new ArrayList<>();
                        // Existing userFlows are collected before the user's own row is deleted,
                        // so the user's own userFlow stays in the list and the server copy of it
                        // is not inserted again.
                        for (ConcernUserLists.CUserListBean messageListBean : cUserListBeen) {
                            userFolwlist.add(messageListBean.getUserFlow());
                            if (messageListBean.getUserFlow().equals(SPUtil.getString(getActivity(), "userFlow"))) {
                                dao.del(messageListBean);
                            }
                        }
                        // The user's own row is added back with the stored image when there is
                        // one, otherwise with empty fields.
                        if (SPUtil.getString(getActivity(), "userImage") != null) {
                            dao.add(new ConcernUserLists.CUserListBean(SPUtil.getString(getActivity(), "userFlow"), "", SPUtil.getString(getActivity(), "userImage"), "", "", "", "", ""));

                        } else {
                            dao.add(new ConcernUserLists.CUserListBean(SPUtil.getString(getActivity(), "userFlow"), "", "", "", "", "", "", ""));

                        }

                        //只插入数据库中还没有的好友
                        for (ConcernUserLists.CUserListBean messageListBean : mCUserList) {
                            // Rows already stored are left as they are, so changed server data for
                            // a known userFlow does not reach the database.
                            if (!userFolwlist.contains(messageListBean.getUserFlow())) {
                                dao.add(messageListBean);
                                // Logs each newly inserted friend.
                                Log.e("LoginActivity", messageListBean.toString());
                            }

                        }
                    }
                }
            }
        };

        callback.url(url).type(ConcernUserLists.class);
        aQuery.progress(Utils.createMyDialog(getActivity(), "加载中..."))
                .transformer(t).ajax(app.createNoHead(callback));
    }

    /**
     * The listener is added here and removed in onStop, so messages are only handled while the
     * fragment is visible; the friend cache is also fetched again.
     */
    @Override
    public void onResume() {
        super.onResume();
        //注册消息监听
        EMClient.getInstance().chatManager().addMessageListener(mMessageListener);

        initData();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Mirrors the registration in onResume.
        EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);
    }

    /**
     * Receives chat events from the Hyphenate chat manager; only new messages lead to any action.
     */
    EMMessageListener mMessageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // refresh conversation list
                    if (mEaseConversationListFragment != null) {
                        mEaseConversationListFragment.refresh();
                    }
                }
            });
        }

        // Command messages, read receipts, delivery receipts and message changes are ignored here.
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            //收到已送达回执
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
        }
    };
}
