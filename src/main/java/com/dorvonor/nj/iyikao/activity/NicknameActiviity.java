/*
 * Lets the user enter a nickname and, when it is valid, returns it to the calling activity as a
 * result and closes; the title is set on creation, and the submit button runs the length check.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;

public class NicknameActiviity extends BaseChildActivity {


    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.et_nickname)
    EditText mEtNickname;
    @Bind(R.id.bt_nickname)
    Button mBtNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        ButterKnife.bind(this);
        mCommonTitle.setText("昵称");
    }


    /**
     * Trims before measuring, so "  ab " counts as 2 characters and passes, while a 13-character
     * entry shows the toast and leaves the screen open with no result set.
     */
    @OnClick(R.id.bt_nickname)
    public void onClick() {
        String nickname = mEtNickname.getText().toString().trim();
        Intent intent=new Intent();
        if (nickname.length() > 12 || nickname.length() < 2) {
            // nickname must be 2-12 characters
            Toast.makeText(NicknameActiviity.this, "昵称格式不正确，2-12个字符", Toast.LENGTH_SHORT).show();
        }else{
            // The caller gets the trimmed name in the "nickname" extra along with RESULT_OK.
            intent.putExtra("nickname",nickname);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
