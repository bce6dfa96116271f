package com.teltavia.beibei.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.teltavia.basecomponet.base.FragmentViewPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a list of column fragments that the caller owns and may reorder (the
 * channel editor rebuilds the list and calls notifyDataSetChanged). Each fragment keeps one item
 * id for its lifetime, so a moved fragment is found again under its own tag and re-attached at
 * its new position instead of a stale page staying at the old one.
 */
public class NewsFragmentPagerAdapter extends FragmentViewPagerAdapter {

    public NewsFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mFragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = mFragments == null ? -1 : mFragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
