/*
 * Hosts a single routed fragment in the linear_content container, with a close button that ends
 * the activity. onCreate loads the user info and session first, then adds or shows the fragment.
 * onResume reloads both each time the screen returns, so they reflect the latest stored values.
 * Activity results are passed on to the hosted fragment.
 */
package com.teltavia.beibei.family.speakOut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.bean.response.UserMessageDataClass;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.util.BaseTools;
import com.xiaojinzi.component.impl.Router;

public class FindActivity extends BaseActivity {

    @BaseActivity.ID("linear_content")
    private LinearLayout linear_content;
    @BaseActivity.ID("tv_close")
    private TextView tv_close;
    @BaseActivity.ID("tv_right")
    private TextView tv_right;
    @BaseActivity.ID("tv_top_title")
    private TextView tv_top_title;

    /**
     * The hosted fragment. It is set in initFragment and read by onActivityResult, and it stays
     * null if routing returned nothing.
     */
    private Fragment fragment;

    private ImageView iv_back;
    private TextView tvTitle;
    private UserMessageDataClass mUserMessageDataClass;
    private UserClass userInfo;

    private GetColumnRequestDataClass.ColumnsInfo mColumnsInfoDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        findViewById(R.id.rl_close).setOnClickListener(v -> finish());
        reFreshMessage();
        initFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reFreshMessage();
    }

    /**
     * On the first call, creates and adds the fragment unless one was restored into the
     * container. Otherwise only shows the one already held.
     */
    private void initFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment == null) {
            // After recreation the framework may already have restored the fragment into the
            // container; reusing it avoids adding a second copy on top.
            fragment = getSupportFragmentManager().findFragmentById(R.id.linear_content);
        }
        if (fragment == null) {
            // When the router yields null, nothing is added and the commit below runs an empty
            // transaction.
            fragment = Router.with("津友圈首页fragment").navigate();
            if (fragment != null) {
                fragment.setUserVisibleHint(true);
                transaction.add(R.id.linear_content, fragment);
            }
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the fragment as well, and is skipped when no fragment exists.
        if (fragment != null)
            fragment.onActivityResult(requestCode, resultCode, data);
    }

    private void reFreshMessage() {
        userInfo = Configs.getUserInfo();
        mUserMessageDataClass = BaseTools.getInstance().getSessionIdAndToken(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
