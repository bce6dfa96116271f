/*
 * Supplies a ViewPager with fragments and tab titles held in lists that callers can replace at
 * runtime. refreshAdapter swaps the fragment list and notifies the pager, while upDateTitleData
 * swaps only the titles and does not notify.
 */
package com.teltavia.beibei.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private  List<Fragment> mList;
    private ArrayList<String> mTitList;

    /**
     * No notifyDataSetChanged here, so callers must trigger a refresh themselves before the new
     * titles are requested.
     */
    public void upDateTitleData(ArrayList<String> titList){
        mTitList=titList;

    }

    public TabFragmentPagerAdapter(FragmentManager fm,List<android.support.v4.app.Fragment> list,ArrayList<String> titList) {
        super(fm);
        mList=list;
        mTitList=titList;


    }
    public   void refreshAdapter( List<Fragment> list){
        mList=list;
       this.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes every page count as removed on notifyDataSetChanged, so
        // refreshAdapter rebuilds all pages from the new list.
        return POSITION_NONE;
    }


    @Override
    public Fragment getItem(int position) {//显示哪一个界面
        return mList.get(position);

    }

    @Override
    public int getCount() {//返回有几个界面
        if (mList==null) {
            return 0;
        }else{
            return mList.size();
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {//标题
        // When titles are missing or there are fewer titles than pages, this falls back to the
        // default title, which is null.
        if (mTitList!=null && !mTitList.isEmpty()&&mTitList.size()>position) {
            return mTitList.get(position);
        }else {
            return super.getPageTitle(position);
        }

    }
}
