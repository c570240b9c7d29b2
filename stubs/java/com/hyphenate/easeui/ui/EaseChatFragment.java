// Stand-in for the chat UI kit's chat screen: the in-memory conversation with the user named by the "userId" argument.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;

public class EaseChatFragment extends Fragment {
    private String toChatUsername;
    private ArrayAdapter<String> adapter;
    private EditText editText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the userId argument is read; the kit's fragment also reads the chat type.
        toChatUsername = getArguments() == null ? null : getArguments().getString("userId");
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getActivity());
        title.setText(EaseConversationListFragment.nickname(toChatUsername));
        root.addView(title);
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputRow = new LinearLayout(getActivity());
        editText = new EditText(getActivity());
        inputRow.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                if (!text.isEmpty() && toChatUsername != null) {
                    EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
                    editText.setText("");
                    refresh();
                }
            }
        });
        inputRow.addView(send);
        root.addView(inputRow);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The message list is rebuilt only here and after a send. Unlike the kit's fragment, it
        // does not listen for incoming messages.
        refresh();
    }

    private void refresh() {
        adapter.clear();
        if (toChatUsername == null) {
            return;
        }
        String me = EMClient.getInstance().getCurrentUser();
        for (EMMessage message : EMClient.getInstance().chatManager().getConversation(toChatUsername).getAllMessages()) {
            String from = message.getFrom();
            adapter.add((TextUtils.equals(from, me) ? "我" : EaseConversationListFragment.nickname(from)) + ": " + message.getText());
        }
    }
}
