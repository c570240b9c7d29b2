package com.dorvonor.nj.iyikao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.dorvonor.nj.iyikao.baseactivity.BaseActivity;
import com.dorvonor.nj.iyikao.fragment.FindFragment;
import com.dorvonor.nj.iyikao.fragment.HomeFragment;
import com.dorvonor.nj.iyikao.fragment.WdFragment;
import com.dorvonor.nj.iyikao.fragment.XXFragment;
import com.dorvonor.nj.iyikao.utils.SPUtil;

/**
 * The main screen: the tabs 首页, 消息, 发现 and 我的. Each tab is added once and then only hidden or shown, so it
 * keeps its view while another tab shows.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final int[] TAB_IDS = {R.id.rb_main_home, R.id.rb_main_xx, R.id.rb_main_find, R.id.rb_main_wd};
    private Fragment[] tabs;
    private int shown;
    private boolean restoring;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new Fragment[]{new HomeFragment(), new XXFragment(), new FindFragment(), new WdFragment()};
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_main);
        group.setOnCheckedChangeListener(this);
        group.check(R.id.rb_main_home);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (restoring) {
            return;
        }
        if (checkedId == R.id.rb_main_xx && !SPUtil.getBoolean(this, "isLogin")) {
            // the messages are the user's own (XXFragment keeps the user's friends): before log-in the tab leads to log-in
            startActivity(new Intent(this, LoginActivity.class));
            restoring = true;
            group.check(TAB_IDS[shown]);
            restoring = false;
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                shown = i;
                if (!tabs[i].isAdded()) {
                    transaction.add(R.id.main_container, tabs[i], String.valueOf(i));
                }
                transaction.show(tabs[i]);
            } else if (tabs[i].isAdded()) {
                transaction.hide(tabs[i]);
            }
        }
        transaction.commit();
        // RadioGroup.check() reports the change twice: add each tab only once
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * The rows of the 我的 tab before log-in (the tab gives them listeners of their own once logged in).
     */
    public void toLogIn(View view) {
        startActivity(new Intent(this, LoginActivity.class));
    }
}
