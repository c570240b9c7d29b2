/*
 * An activity that runs only the base onCreate and sets no layout or behaviour of its own.
 */
package com.dorvonor.nj.iyikao;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class StartExamActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
