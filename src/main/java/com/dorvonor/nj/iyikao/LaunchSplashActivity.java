/*
 * Splash screen that waits one second on a background thread, then opens one of two screens and
 * finishes itself. The choice depends on the stored isFirstIn flag.
 */
package com.dorvonor.nj.iyikao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;

import com.dorvonor.nj.iyikao.baseactivity.BaseActivity;
import com.dorvonor.nj.iyikao.utils.SPUtil;

//欢迎界面启动
public class LaunchSplashActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_launch);
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		
		new Thread(){
			public void run() {
				try {
					// The one-second delay runs off the UI thread, so the splash layout stays on
					// screen meanwhile.
					Thread.sleep(1000);

					Intent intent = new Intent(LaunchSplashActivity.this,GuideActivity.class);
					
					Intent intent1 = new Intent(LaunchSplashActivity.this,LoginActivity.class);
					Intent intent2 = new Intent(LaunchSplashActivity.this,MainActivity.class);
					SharedPreferences preferences = getSharedPreferences("first_pref",MODE_PRIVATE);

					boolean isfirstin = SPUtil.getBoolean(LaunchSplashActivity.this,"isFirstIn");
					boolean isLogin = SPUtil.getBoolean(LaunchSplashActivity.this,"isLogin");


					// When isFirstIn is true it goes to MainActivity, otherwise to GuideActivity.
					// In both cases finish removes the splash from the back stack.
					if(isfirstin){
						startActivity(intent2);
						finish();
					}else{
						startActivity(intent);
						finish();
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			};
		}.start();

		
		
	}

}
