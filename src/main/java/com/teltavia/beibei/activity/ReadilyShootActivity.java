/*
 * Sets the activity_readilyshoot_includefragment layout on creation and adds no behavior of its
 * own.
 */
package com.teltavia.beibei.activity;

import android.os.Bundle;

import com.teltavia.beibei.R;

/**
 * 即拍
 */
public class ReadilyShootActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readilyshoot_includefragment);
    }
}
