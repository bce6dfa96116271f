package com.teltavia.beibei.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.teltavia.beibei.R;
import com.teltavia.beibei.fragement.UserCenterFragment;

/**
 * Hosts UserCenterFragment in linear_content and passes the launching intent's extras on as its
 * arguments.
 */
public class MineActivity extends BaseActivity {

    private UserCenterFragment fragment;

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        initFragment();
    }

    private void initFragment() {
        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction tran=fm.beginTransaction();
        // The field is null on a fresh instance, so onCreate adds the fragment unless one was
        // restored into the container. The show branch runs for a restored one or a later call.
        if (fragment==null && fm.findFragmentById(R.id.linear_content) instanceof UserCenterFragment){
            fragment=(UserCenterFragment) fm.findFragmentById(R.id.linear_content);
        }
        if (fragment==null){
            fragment=new UserCenterFragment();
            Bundle buddle=getIntent().getExtras();
            fragment.setArguments(buddle);
            tran.add(R.id.linear_content,fragment);
        }else {
            tran.show(fragment);
        }
        tran.commit();
    }

}
