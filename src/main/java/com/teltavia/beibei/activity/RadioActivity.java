/*
 * Hosts a RadioFragment in the fl_radio_fragment container and passes it the launching intent's
 * extras as its arguments. onCreate sets the layout, fetches the fragment manager used by
 * initFragment, wires the header and title, then builds the fragment.
 */
package com.teltavia.beibei.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import com.teltavia.beibei.R;
import com.teltavia.beibei.fragement.RadioFragment;

public class RadioActivity extends BaseActivity{
    private FragmentManager mFragmentManager;
    private RadioFragment mRadioFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);
        mFragmentManager = getSupportFragmentManager();
        setLeftClick();
        setTitle("广播");
        initFragment();
    }


    /**
     * Reuses a fragment already attached to the container, such as one restored after recreation,
     * and shows it. Otherwise it creates one and adds it, all in a single committed transaction.
     */
    private void initFragment(){
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if(mRadioFragment != null){
            fragmentTransaction.hide(mRadioFragment);
        }
        if(mRadioFragment == null){
            mRadioFragment = (RadioFragment) mFragmentManager.findFragmentById(R.id.fl_radio_fragment);
        }
        if(mRadioFragment == null){
            mRadioFragment = new RadioFragment();
            // The extras may be null when the intent carries none, so the fragment can receive
            // null arguments.
            Bundle  bundle  = getIntent().getExtras();
            mRadioFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.fl_radio_fragment,mRadioFragment);
        }else{
            fragmentTransaction.show(mRadioFragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * Returns false and does nothing else, so a fling on this screen triggers no action from this
     * activity.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
