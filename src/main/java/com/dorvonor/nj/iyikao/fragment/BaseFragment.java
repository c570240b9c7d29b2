package com.dorvonor.nj.iyikao.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dorvonor.nj.iyikao.LoginActivity;
import com.dorvonor.nj.iyikao.app.App;
import com.dorvonor.nj.iyikao.baseactivity.BaseActivity;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.google.gson.Gson;

/**
 * Base of the app's fragments, with the same members as BaseActivity.
 */
public class BaseFragment extends Fragment {
    /**
     * getClass() gives the subclass, so each fragment logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected App app = App.getInstance();
    protected Gson gson = new Gson();
    protected BaseActivity.GsonTransformer t = new BaseActivity.GsonTransformer();

    /**
     * Shown when the account is signed in elsewhere: log in again, or leave the app.
     */
    public void exit() {
        // Needs the fragment attached: getActivity() is the context of both the dialog and the
        // Intent.
        Utils.createAlertDialog(getActivity(), "提示", "您的账号在其他终端登录，是否重新登陆", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only starts LoginActivity; this fragment's activity is not finished here.
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                app.exit();
            }
        });
    }
}
