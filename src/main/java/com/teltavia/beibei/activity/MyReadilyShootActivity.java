package com.teltavia.beibei.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.teltavia.beibei.R;
import com.teltavia.beibei.fragement.MyShootFragment;

/**
 * 我的随手拍: the user's own posts (MyShootFragment) on a screen of their own. The last one
 * opened stays reachable as instance, so a deleted post can refresh the list; once that screen
 * is closed, refreshShootList finds no list and does nothing.
 */
public class MyReadilyShootActivity extends BaseActivity {

    public static MyReadilyShootActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        TitleBarView.showFragmentScreen(this, "我的随手拍", new MyShootFragment());
    }

    /** Reloads the list of the user's posts. */
    public void refreshShootList() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.scr_fragment_container);
        if (fragment instanceof MyShootFragment) {
            ((MyShootFragment) fragment).refreshShootList();
        }
    }
}
