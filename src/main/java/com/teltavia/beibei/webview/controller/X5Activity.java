/*
 * Hosts one X5Fragment in the linear_content container and passes activity-level callbacks down to
 * it. onCreate registers the activity with ActContainer, then builds or reuses the fragment.
 * Activity results and permission results go to the fragment. A back press either finishes the
 * screen with RESULT_OK or lets the fragment consume it first.
 */
package com.teltavia.beibei.webview.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.common.ActContainer;

public class X5Activity extends BaseActivity {
    @ID("linear_content")
    private LinearLayout linear_content;

    private X5Fragment x5Fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment's onCreateView later switches this same window to resize mode, so pan mode
        // applies only until the fragment view is created.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.x5_activity);
        ActContainer.getInstance().addActivity(this);
        initFragment();
    }


    /**
     * The container is checked first so that a fragment already attached, as after recreation, is
     * shown again rather than added twice. A new fragment gets the intent extras with
     * isShowProgress forced to false.
     */
    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (x5Fragment == null) {
            x5Fragment = (X5Fragment) fm.findFragmentById(R.id.linear_content);
        }
        FragmentTransaction transaction = fm.beginTransaction();
        if (x5Fragment == null) {
            x5Fragment = new X5Fragment();
            Bundle extras = getIntent().getExtras();
            extras.putBoolean("isShowProgress", false);
            x5Fragment.setArguments(extras);
            transaction.add(R.id.linear_content, x5Fragment);
        } else {
            transaction.show(x5Fragment);
        }
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // initFragment always assigns x5Fragment during onCreate, so it is set before any result
        // can arrive.
        x5Fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        x5Fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Reports the fling as unhandled, so it is left to other handlers.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With source=finish, the screen is removed from ActContainer and finished with RESULT_OK,
        // and control still reaches super.onBackPressed. Otherwise the fragment acts first, and a
        // true result skips the default back step.
        if (getIntent().hasExtra("source") && "finish".equals(getIntent().getStringExtra("source"))) {
            ActContainer.getInstance().removeActivity(this);
            setResult(RESULT_OK);
            finish();
        } else if (x5Fragment != null) {
            if (x5Fragment.onBackPressed()) {
                return;
            }
        }

        super.onBackPressed();
    }
}
