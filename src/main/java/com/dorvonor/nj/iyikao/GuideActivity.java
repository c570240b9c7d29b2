package com.dorvonor.nj.iyikao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorvonor.nj.iyikao.baseactivity.BaseActivity;
import com.dorvonor.nj.iyikao.utils.SPUtil;

/**
 * The first-run screen. Entering the app records isFirstIn, so that later starts go straight to the main screen.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.btn_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before the main screen opens, and finish() takes the guide off
                // the back stack, so Back from the main screen doesn't return here.
                SPUtil.put(GuideActivity.this, "isFirstIn", true);
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
