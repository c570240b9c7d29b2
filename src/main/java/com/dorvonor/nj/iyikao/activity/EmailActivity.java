/*
 * Asks the user for an email address and returns it to the caller as the "email" extra with
 * RESULT_OK. If the text fails a minimal format check, it shows a toast and stays open.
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

public class EmailActivity extends BaseChildActivity {

    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.et_email)
    EditText mEtEmail;
    @Bind(R.id.bt_email)
    Button mBtEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        // Must come after setContentView so that mCommonTitle is bound before the title is set on
        // it.
        ButterKnife.bind(this);
        mCommonTitle.setText("邮箱");

    }

    @OnClick(R.id.bt_email)
    public void onClick() {
        String mail = mEtEmail.getText().toString().trim();

        // Accepts trimmed text that contains an "@" which is not its last character: "a@b" and
        // "@b" pass, while "ab@" and "abc" fail. Because && short-circuits, empty input never
        // reaches substring(length - 1), which would throw for length 0.
        if (mail.contains("@")&&!mail.substring(mail.length()-1).equals("@")) {
            Intent intent = new Intent();
            intent.putExtra("email", mail);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(this,"邮箱格式不正确",Toast.LENGTH_SHORT).show();
        }
    }
}
