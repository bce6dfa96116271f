package com.teltavia.beibei.activity;

import android.os.Bundle;

import com.teltavia.beibei.fragement.ActivityFragment;

/**
 * 活动: the activities column on a screen of its own (the convenience grid's 活动 entry).
 */
public class ActFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarView.showFragmentScreen(this, "活动", new ActivityFragment());
    }
}
