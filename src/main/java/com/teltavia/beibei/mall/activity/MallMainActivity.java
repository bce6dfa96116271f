/*
 * Hosts the mall home screen: a top bar with back, search and info buttons, and a radio group that
 * picks which fragment fills the container. Each radio change sets mType and calls initFragment,
 * which hides every known fragment and then adds or shows MallMainFragment only when mType is 0.
 * Search and info open SearchGoodsActivity and MallInfoActivity. Activity results are also
 * forwarded to the main fragment.
 */
package com.teltavia.beibei.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.bean.response.UserMessageDataClass;
import com.teltavia.beibei.mall.fragment.MallMainFragment;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.webview.controller.X5Fragment;

/**
 * 多功能MainActivity
 */
public class MallMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * May come from the fragment manager after recreation rather than from initFragment, so the
     * same instance is reused and no second copy is added.
     */
    private MallMainFragment mainFragment;
    /**
     * Hidden on every initFragment pass whenever it is non-null.
     */
    private X5Fragment mX5Fragment;
    private ImageView mall_column_top_back;
    private TextView mall_column_top_title;
    private UserMessageDataClass mUserMessageDataClass;
    FragmentManager mFragmentManager;
    RadioGroup rg_type;

    /**
     * 0-商城 1-暂无页面
     */
    int mType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_main);
        mFragmentManager = getSupportFragmentManager();
        // After recreation the manager has already re-attached the earlier fragment to this
        // container; keeping that reference stops initFragment from stacking a duplicate on top of
        // it.
        Fragment restoredFragment = mFragmentManager.findFragmentById(R.id.mall_main_fragment);
        if (restoredFragment instanceof MallMainFragment) {
            mainFragment = (MallMainFragment) restoredFragment;
        }
        mUserMessageDataClass = BaseTools.getInstance().getSessionIdAndToken(mContext);

        mall_column_top_back = (ImageView) findViewById(R.id.mall_column_top_back);
        mall_column_top_back.setOnClickListener(this);
        mall_column_top_title = (TextView) findViewById(R.id.mall_column_top_title);
        mall_column_top_title.setText("商城");
        findViewById(R.id.mall_column_top_search).setVisibility(View.VISIBLE);
        findViewById(R.id.mall_column_top_search).setOnClickListener(this);
        findViewById(R.id.mall_column_top_info).setVisibility(View.VISIBLE);
        findViewById(R.id.mall_column_top_info).setOnClickListener(this);

        rg_type = (RadioGroup) findViewById(R.id.rg_type);
        // Every change of checked button rebuilds the visible fragment through initFragment.
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_blance:
                        mType = 0;
                        break;
                    case R.id.rb_love:
                        mType = 1;
                        break;
                }

                initFragment();
            }
        });
        // Registered after the listener so that this check runs initFragment and shows the first
        // fragment.
        rg_type.check(R.id.rb_blance);
    }

    /**
     * Each call starts from all hidden. Type 0 then adds the main fragment on first use and shows
     * it afterwards, while type 1 leaves the container empty. Example: the first check of the mall
     * button adds the fragment, the other button hides it, and the mall button again shows the
     * same instance.
     */
    private void initFragment() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }
        if (mX5Fragment != null) {
            transaction.hide(mX5Fragment);
        }
        if (mType == 0) {
            if (mainFragment == null) {
                mainFragment = new MallMainFragment();
                // The intent's extras are handed over unchanged as the fragment's arguments, so
                // whatever opened this screen configures the fragment.
                Bundle fragmentBundle = getIntent().getExtras();
                mainFragment.setArguments(fragmentBundle);
                transaction.add(R.id.mall_main_fragment, mainFragment);
            } else {
                transaction.show(mainFragment);
            }
        }
        // The transaction is scheduled, not executed synchronously.
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the main fragment once it exists, whatever the request code.
        if (mainFragment != null) {
            mainFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Reports every fling as unhandled.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mall_column_top_back:
                finish();
                break;
            case R.id.mall_column_top_search:
                startActivity(new Intent(MallMainActivity.this,SearchGoodsActivity.class));
                break;
            case R.id.mall_column_top_info:
                startActivity(new Intent(MallMainActivity.this,MallInfoActivity.class));
                break;
        }
    }
}
