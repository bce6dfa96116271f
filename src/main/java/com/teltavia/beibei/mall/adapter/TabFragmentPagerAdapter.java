/*
 * Feeds a ViewPager with a list of fragments and takes tab titles from a separate list of shop
 * lists, matched by position.
 */
package com.teltavia.beibei.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.teltavia.beibei.mall.vo.index.ShopList;

import java.util.List;

public class TabFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mList;
    private List<ShopList> mShopLists;

    /**
     * Stores the titles without notifying; they show when the pager next calls getPageTitle.
     */
    public void upDateTitleData(List<ShopList> shopLists) {
        this.mShopLists = shopLists;

    }

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragList) {
        super(fm);
        this.mList = fragList;
    }

    public void refreshAdapter(List<Fragment> fragList) {
        this.mList = fragList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of the title list fall back to the default title.
        if (mShopLists != null && !mShopLists.isEmpty() && mShopLists.size() > position) {
            return mShopLists.get(position).getConfigCommonTypeName();
        }
        return super.getPageTitle(position);
    }
}
