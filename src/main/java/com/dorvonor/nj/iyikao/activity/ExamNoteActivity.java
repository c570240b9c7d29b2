/*
 * Screen that only inflates the practice layout on creation and adds nothing to its base child
 * activity.
 */
package com.dorvonor.nj.iyikao.activity;

import android.os.Bundle;

import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;

public class ExamNoteActivity extends BaseChildActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);

    }
}
