/*
 * Hosts a HomePagerReadilyShootFragement in linear_content under a header. The header's title
 * comes from the "titlename" intent extra, and tapping its back area finishes the activity.
 * onCreate runs initView before initFragment. The activity-result, resume, pause and permission
 * overrides only delegate to the superclass, and flings are ignored.
 */
package com.teltavia.beibei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.fragement.HomePagerReadilyShootFragement;

//即拍Activity
public class ReadilyShootFragementActivity extends BaseActivity {
    private HomePagerReadilyShootFragement homePagerReadilyShootFragement;
    private TextView tv_top_title;// 头部文字
    /**
     * Intent extra key a caller sets to choose the header text.
     */
    public static final String TITLEKEYVALUE = "titlename";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.readily_shoot_fragement_activity);
        initView();
        initFragment();
    }

    // 组件初始化
    private void initView() {
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        String tittle_name="";
        // The title is only touched when the extra exists. A missing extra leaves the layout's own
        // text, while an empty or null value sets "".
        if (getIntent()!=null&&getIntent().hasExtra(TITLEKEYVALUE)){
            tittle_name= TextUtils.isEmpty(getIntent()
                    .getStringExtra(TITLEKEYVALUE)) ? "" : getIntent()
                    .getStringExtra(TITLEKEYVALUE);
            tv_top_title.setText(tittle_name);
        }
        findViewById(R.id.ll_back).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    // 加载Fragement
    private void initFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // The instanceof check guards the cast, so a fragment of another type found in the
        // container is not reused and a new one is added instead.
        if (homePagerReadilyShootFragement == null && getSupportFragmentManager()
                .findFragmentById(R.id.linear_content) instanceof HomePagerReadilyShootFragement) {
            homePagerReadilyShootFragement = (HomePagerReadilyShootFragement) getSupportFragmentManager()
                    .findFragmentById(R.id.linear_content);
        }
        // The first call adds a new fragment into linear_content unless one was restored. Otherwise
        // the existing instance is only shown.
        if (homePagerReadilyShootFragement == null) {
            homePagerReadilyShootFragement = new HomePagerReadilyShootFragement();
            fragmentTransaction.add(R.id.linear_content,
                    homePagerReadilyShootFragement);

        } else {
            fragmentTransaction.show(homePagerReadilyShootFragement);
        }
        fragmentTransaction.commit();
    }

    /**
     * Passes the result straight to the superclass, which forwards it to fragments started from
     * this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Delegates unchanged, so any permission handling lives in the superclass or the fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns false and does nothing else, so flings trigger no action from this activity.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }
}
