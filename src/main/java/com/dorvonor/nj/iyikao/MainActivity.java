/*
 * Hosts four tab fragments in one container and switches between them as the radio group changes.
 * onCreate builds a fresh fragment for each tab, then replaces it with any fragment the fragment
 * manager already holds under that tab's index tag, so after recreation the restored fragments are
 * reused instead of being added a second time. Checking the home button runs onCheckedChanged,
 * which adds the chosen tab on its first use, shows it and hides every other added tab in one
 * transaction.
 */
package com.dorvonor.nj.iyikao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.dorvonor.nj.iyikao.baseactivity.BaseActivity;
import com.dorvonor.nj.iyikao.fragment.FindFragment;
import com.dorvonor.nj.iyikao.fragment.HomeFragment;
import com.dorvonor.nj.iyikao.fragment.WdFragment;
import com.dorvonor.nj.iyikao.fragment.XXFragment;

/**
 * The main screen: the tabs 首页, 消息, 发现 and 我的. Each tab is added once and then only hidden or shown, so it
 * keeps its view while another tab shows.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Order matches tabs: index i here selects tabs[i], and the same i, as a string, is that
     * fragment's tag.
     */
    private static final int[] TAB_IDS = {R.id.rb_main_home, R.id.rb_main_xx, R.id.rb_main_find, R.id.rb_main_wd};
    private Fragment[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new Fragment[]{new HomeFragment(), new XXFragment(), new FindFragment(), new WdFragment()};
        for (int i = 0; i < tabs.length; i++) {
            // Looks up the tag that onCheckedChanged gives when it adds tab i, so a fragment kept
            // across recreation replaces the new instance.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                tabs[i] = restored;
            }
        }
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_main);
        group.setOnCheckedChangeListener(this);
        // Checking home here fires onCheckedChanged, so the first tab is added and shown during
        // onCreate.
        group.check(R.id.rb_main_home);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                // isAdded turns true only once the transaction has run, which is why the pending
                // transactions are executed right after commit.
                if (!tabs[i].isAdded()) {
                    transaction.add(R.id.main_container, tabs[i], String.valueOf(i));
                }
                // Only the checked tab is shown; a checkedId that is not in TAB_IDS matches
                // nothing, so every added tab is hidden.
                transaction.show(tabs[i]);
            } else if (tabs[i].isAdded()) {
                transaction.hide(tabs[i]);
            }
        }
        transaction.commit();
        // RadioGroup.check() reports the change twice: add each tab only once
        getSupportFragmentManager().executePendingTransactions();
    }
}
