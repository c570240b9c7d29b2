/*
 * Shows a title line and a content line, and on each resume first paints them from the local
 * store, then asks the server for messages, passing the stored "time" value as pushTime. The
 * messages in a successful reply are added through PushMsgDao, "time" moves to the moment the
 * request started, and the view is painted again from the store rather than from the reply.
 */
package com.dorvonor.nj.iyikao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.PushMsgActivity;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.bean.PushMessageList;
import com.dorvonor.nj.iyikao.db.PushMsgDao;
import com.dorvonor.nj.iyikao.utils.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 系统消息: the messages the server pushes (PushMessageList), kept on the device as PushMsgActivity keeps them
 * (the same table and the same "time" of the last fetch). Shows how many there are and the latest one; a tap
 * opens the message inbox.
 */
public class SysMsgFragment extends BaseFragment {
    private TextView mTvTitle;
    private TextView mTvContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sys_msg, container, false);
        mTvTitle = (TextView) view.findViewById(R.id.tv_sys_msg_title);
        mTvContent = (TextView) view.findViewById(R.id.tv_sys_msg_content);
        view.findViewById(R.id.ll_sys_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PushMsgActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Painting from the store first fills the view even when the request below fails or
        // userFlow is missing.
        showMessages();
        String userFlow = SPUtil.getString(getActivity(), "userFlow");
        if (userFlow != null) {
            getMessages(userFlow);
        }
    }

    private void getMessages(String userFlow) {
        // Captured before sending but saved only after a successful reply, so a failed fetch
        // leaves the old "time" and the next resume asks from there again.
        final String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String pushTime = SPUtil.getString(getActivity(), "time");
        // A missing time goes out as an empty pushTime instead of the text "null".
        String url = String.format("http://app.exam-portal.example/V1.0.0.37//api/PushMessageList?userFlow=%s&pushTime=%s",
                userFlow, pushTime == null ? "" : pushTime);
        AjaxCallback<PushMessageList> callback = new AjaxCallback<PushMessageList>() {
            @Override
            public void callback(String url, PushMessageList responseData, AjaxStatus status) {
                // The reply can arrive after the fragment is detached, when getActivity() is null
                // and the preference and database calls below could not run.
                if (getActivity() == null || responseData == null || !"200".equals(responseData.getResultId())) {
                    return;
                }
                // A uuid different from the one stored under "uuuid" opens the signed-in-elsewhere
                // dialog, and the messages below are still stored; a reply with no uuid skips the
                // check.
                if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(getActivity(), "uuuid"))) {
                    exit();
                }
                SPUtil.put(getActivity(), "time", now);
                PushMsgDao dao = new PushMsgDao(getActivity());
                for (PushMessageList.MessageListBean message : responseData.getMessageList()) {
                    dao.add(message);
                }
                showMessages();
            }
        };
        callback.url(url).type(PushMessageList.class);
        new AQuery(getActivity()).transformer(t).ajax(app.createNoHead(callback));
    }

    private void showMessages() {
        List<PushMessageList.MessageListBean> messages = new PushMsgDao(getActivity()).queryAll();
        PushMessageList.MessageListBean latest = null;
        if (messages != null) {
            for (PushMessageList.MessageListBean message : messages) {
                // Times are compared as text, which follows time order only for fixed-width
                // timestamps; with >= a tie goes to the later message in the list, and a null time
                // compares as the text "null".
                if (latest == null || String.valueOf(message.getTime()).compareTo(String.valueOf(latest.getTime())) >= 0) {
                    latest = message;
                }
            }
        }
        mTvTitle.setText("系统消息（" + (messages == null ? 0 : messages.size()) + "）");
        mTvContent.setText(latest == null ? "暂无系统消息" : latest.getTime() + "  " + Html.fromHtml(latest.getContent()));
    }
}
