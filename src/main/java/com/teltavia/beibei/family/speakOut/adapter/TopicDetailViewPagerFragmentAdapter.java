/*
 * Serves a caller-built list of fragments to a ViewPager: page i is the fragment at index i, and
 * the page count is the list size.
 */
package com.teltavia.beibei.family.speakOut.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TopicDetailViewPagerFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mAlFragment;

    public TopicDetailViewPagerFragmentAdapter(FragmentManager fragmentManager, ArrayList<Fragment> alFragment) {
        super(fragmentManager);
        mAlFragment = alFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return mAlFragment.get(position);
    }

    @Override
    public int getCount() {
        return mAlFragment.size();
    }

}
