package com.teltavia.beibei.governance.controller.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.TitleBarView;
import com.teltavia.beibei.governance.controller.fragment.GovernanceMyPloticsComentFragment;

/**
 * 我的问政: the user's own 问政 comments, sent and received (GovernanceMyPloticsComentFragment).
 * That page loads when it becomes visible to the user, which this screen tells it once it shows.
 */
public class GovernanceMyPoliticsActivity extends BaseActivity {

    private boolean mShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarView.showFragmentScreen(this, "我的问政", new GovernanceMyPloticsComentFragment());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mShown) {
            mShown = true;
            Fragment page = getSupportFragmentManager().findFragmentById(R.id.scr_fragment_container);
            if (page != null) {
                page.setUserVisibleHint(true);
            }
        }
    }
}
