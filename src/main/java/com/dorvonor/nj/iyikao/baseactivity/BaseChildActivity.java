/*
 * Provides a base screen with a shared title bar and content frame. onCreate inflates
 * activity_base, and subclasses then hand their own view to setMaincontentView and their title
 * text to setTitle. exit shows a prompt to log in again after the account was used on another
 * device.
 */
package com.dorvonor.nj.iyikao.baseactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dorvonor.nj.iyikao.LoginActivity;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.utils.Utils;

public class BaseChildActivity extends BaseActivity {
	private FrameLayout frameLayout;
	private TextView common_title;
	/**
	 * Stays null until setMaincontentView runs, so subclasses must call that method before using
	 * it.
	 */
	protected AQuery aQuery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);

		setTranslucentStatus();
		frameLayout = (FrameLayout) findViewById(R.id.base_frame);
		common_title = (TextView) findViewById(R.id.common_title);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void setMaincontentView(View layout) {
		aQuery = new AQuery(this);
		frameLayout.addView(layout);
	}

	/**
	 * This overloads Activity.setTitle rather than overriding it: only a String argument reaches
	 * common_title, while CharSequence or resource-id calls go to the platform method.
	 */
	public void setTitle(String title) {
		common_title.setText(title);
	}

	public void exit() {
		Utils.createAlertDialog(this, "提示", "您的账号在其他终端登录，是否重新登陆", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(BaseChildActivity.this, LoginActivity.class));
				finish();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				app.exit();
			}
		});

	}
}
