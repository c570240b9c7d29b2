/*
 * Builds a centred text view in code with the app name and the installed version name, and sets it
 * as the child screen's content.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;

/**
 * About us: the app's name and version.
 */
public class AboutUsActivity extends BaseChildActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView about = new TextView(this);
        about.setGravity(Gravity.CENTER);
        // Stays empty if the package lookup fails, so the text then ends with "版本 " and no number.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        about.setText(getString(R.string.app_name) + "\n版本 " + version);
        setMaincontentView(about);
        setTitle("关于我们");
    }
}
