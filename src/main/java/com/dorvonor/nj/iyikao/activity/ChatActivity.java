/*
 * Hosts an EaseChatFragment and passes it the launching intent's extras as its arguments. On
 * creation it shows a toast when the record-audio permission is not held. The permission-result
 * handler repeats that toast when request code MY_PERMISSIONS_REQUEST_READ_CONTACTS is denied and
 * hands other codes to the superclass. getUserInfo builds an EaseUser whose nickname and avatar
 * come from a matching FriendInfoDao row.
 */
package com.dorvonor.nj.iyikao.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.ConcernUserLists;
import com.dorvonor.nj.iyikao.db.FriendInfoDao;

import java.util.List;

public class ChatActivity extends BaseChildActivity {
	private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
	private boolean isPermission;
	@Override
	@TargetApi(23)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		EaseChatFragment chatFragment = new EaseChatFragment();
		// Extras go straight through, so whatever keys the fragment reads must be set by whoever
		// starts this activity.
		chatFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.ec_layout_container, chatFragment).commit();

		// Only checked here; without the grant a toast is shown and the chat still opens.
		isPermission = hasStoragePermission();
		if (!isPermission) {
			Toast.makeText(this, "没有录音权限，您可以系统设置中添加", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * 检查是否有录音权限
	 */
	private boolean hasStoragePermission() {

		// checkCallingOrSelfPermission covers this app's own process, so the result reflects
		// whether this app holds RECORD_AUDIO.
		int permissionCheck = checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);
		boolean hasStoragePermission = permissionCheck == PackageManager.PERMISSION_GRANTED;

		return hasStoragePermission;
	}

	public int checkPermission(String permission, int pid, int uid) {
		return super.checkPermission(permission, pid, uid);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, "没有录音权限，您可以系统设置中添加", Toast.LENGTH_SHORT).show();

				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private EaseUser getUserInfo(String username){
		EaseUser easeUser = new EaseUser(username);

		FriendInfoDao friendInfoDao = new FriendInfoDao(ChatActivity.this);
		List<ConcernUserLists.CUserListBean> queryAll = friendInfoDao.queryAll();
		Log.e("ChatActivity",queryAll.toString());
		if (queryAll!=null){
			for (int i = 0; i < queryAll.size(); i++) {
				// The stored userFlow is compared with hyphens stripped, e.g. "ab-12" matches
				// username "ab12"; later matches overwrite earlier ones, so the last matching row
				// wins, and with no match the EaseUser keeps only its username.
				if (username.equals(queryAll.get(i).getUserFlow().replace("-", ""))){
					easeUser.setNickname(queryAll.get(i).getNickName());
					easeUser.setAvatar(queryAll.get(i).getUserImage());
					Log.e("ChatActivity",queryAll.get(i).getNickName());
				}
			}
			return easeUser;
		}

		return easeUser;
	}
}
