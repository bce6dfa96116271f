/*
 * Shows a segmented tab bar whose tabs are the child columns stored in the local database under
 * the column passed in the arguments, with one child fragment per tab. onCreateView inflates and
 * builds everything once and caches the root view; getThirdColumn queries the children, creates a
 * video fragment or a simple list fragment for each, and wires tab selection to displayFragment.
 * displayFragment swaps child fragments by hide and show in the child FragmentManager, using each
 * column id as the fragment tag and remembering the last index. Hiding this fragment hides all
 * children, and activity results are passed on to the video child.
 */
package com.teltavia.beibei.video.container;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.beibei.video.normal.NormalVideoFragment;
import com.teltavia.beibei.video.simple.SimpleNewsListFragment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BeiBeiVideoFragment extends BaseFragement {

    /**
     * Bundle key for the parent ColumnsInfo, stored as a Serializable and read back in
     * getThirdColumn.
     */
    public static final String ARG_COLUMNS_INFO = "ARG_COLUMNS_INFO";

    private SegmentTabLayout mSegmentTabLayout;
    /**
     * mTabArray, mFragmentList and mThirdColumnInfo are filled in the same loop so that one tab
     * index selects the title, the fragment and the column in each of them.
     */
    private String[] mTabArray;
    private ArrayList<Fragment> mFragmentList;

    /**
     * -1 means no child is shown yet, so the first displayFragment call has nothing to hide.
     */
    private int mLastSelectedPosition = -1;
    private List<GetColumnRequestDataClass.ColumnsInfo> mThirdColumnInfo;

    /**
     * Set to the last NEWS_VIDEO_PLF fragment built in the loop; if several columns use that
     * template, only the last one receives activity results.
     */
    private NormalVideoFragment mNormalVideoFragmentRef;
    /**
     * The view is kept across onCreateView calls so the database query and child fragments are
     * created once per fragment instance.
     */
    private View mRootView;

    public BeiBeiVideoFragment() {
    }

    /**
     * The column is passed through arguments so it is still available after the system recreates
     * the fragment.
     */
    public static BeiBeiVideoFragment getInstance(GetColumnRequestDataClass.ColumnsInfo info) {
        BeiBeiVideoFragment fragment = new BeiBeiVideoFragment();
        Bundle args = new Bundle();
        args.putSerializable(BeiBeiVideoFragment.ARG_COLUMNS_INFO, info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.iTag(this.getFragmentName(), "setUserVisibleHint : " + isVisibleToUser);

        // Only the hidden case is forwarded to the children; becoming visible again does not mark
        // the current child visible, because displayFragment ignores the index that is already
        // selected.
        if (!isVisibleToUser) {
            if (mFragmentList != null) {
                for (Fragment fragment : mFragmentList) {
                    fragment.setUserVisibleHint(false);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before getThirdColumn, which uses mSegmentTabLayout.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_beibei_video, container, false);
            initView(mRootView);
            getThirdColumn();
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        LogUtils.iTag(this.getFragmentName(), "onDestroy");
        super.onDestroy();
    }

    private void initView(View view) {
        mSegmentTabLayout = (SegmentTabLayout) view.findViewById(R.id.ftl_fragment_beibei_video_tabs);
    }

    /**
     * Without arguments or a column, the method returns early and the fragment shows an empty tab
     * bar with no children.
     */
    private void getThirdColumn() {
        if (getArguments() == null) {
            return;
        }

        GetColumnRequestDataClass.ColumnsInfo thirdInfo = (GetColumnRequestDataClass.ColumnsInfo) getArguments().getSerializable(ARG_COLUMNS_INFO);
        if (thirdInfo == null) {
            return;
        }

        String thirdLevelCodeId = thirdInfo.id;
        List<GetColumnRequestDataClass.ColumnsInfo> columnsInfoList;
        try {
            // Loads every stored column whose parentCode equals this column's id; tabs follow the
            // order the query returns.
            columnsInfoList = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).queryBuilder().where().eq("parentCode", thirdLevelCodeId).query();
            mFragmentList = new ArrayList<>();
            mTabArray = new String[columnsInfoList.size()];
            mThirdColumnInfo = new ArrayList<>();

            for (int i = 0; i < columnsInfoList.size(); i++) {
                if (columnsInfoList.get(i) instanceof GetColumnRequestDataClass.ColumnsInfo) {

                    GetColumnRequestDataClass.ColumnsInfo columnsInfo = columnsInfoList.get(i);
                    // Columns using the NEWS_VIDEO_PLF template get a NormalVideoFragment; any
                    // other template gets a SimpleNewsListFragment.
                    if ("NEWS_VIDEO_PLF".equals(columnsInfo.templetCode)) {
                        NormalVideoFragment fragment = NormalVideoFragment.getInstance(columnsInfo.id);
                        mFragmentList.add(fragment);
                        mNormalVideoFragmentRef = fragment;
                    } else {
                        SimpleNewsListFragment fragment = SimpleNewsListFragment.getInstance(columnsInfo.id);
                        mFragmentList.add(fragment);
                    }

                    mTabArray[i] = columnsInfo.name;
                    mThirdColumnInfo.add(columnsInfo);
                }
            }

            // When the query returns no rows, no tab data or listener is set and no child is
            // displayed.
            if (mTabArray.length > 0 && mFragmentList.size() > 0) {
                mSegmentTabLayout.setTabData(mTabArray);
                mSegmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                    @Override
                    public void onTabSelect(int position) {
                        displayFragment(position);
                    }

                    @Override
                    public void onTabReselect(int position) {
                    }
                });

                // 有多个栏目时默认选中第二个
                if (mTabArray.length > 1 && mFragmentList.size() > 1) {
                    // With three columns, for example, child 1 is added first and then the tab
                    // indicator is moved; if setCurrentTab also calls onTabSelect(1),
                    // displayFragment returns at once because 1 is already mLastSelectedPosition.
                    displayFragment(1);

                    mSegmentTabLayout.setCurrentTab(1);

                } else {
                    displayFragment(0);
                }
            }
        } catch (SQLException e) {
            // On a database error the exception is only printed, and the fragment shows no tabs.
            e.printStackTrace();
        }
    }

    /**
     * Tabs 0, then 1, then 0 give: add child 0; hide 0 and add 1; hide 1 and show 0 again.
     * Children stay attached, so their state survives tab switches.
     */
    private void displayFragment(int position) {
        LogUtils.iTag(this.getFragmentName(), "displayFragment -> position : " + position + " ; mLastSelectedPosition : " + mLastSelectedPosition);
        // Reselecting the shown tab must not start another transaction.
        if (position == mLastSelectedPosition) {
            return;
        }

        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction mTransaction = childFragmentManager.beginTransaction();

        // The previous child is hidden only if it was really added under its column id tag.
        if (mLastSelectedPosition >= 0 && mLastSelectedPosition < mTabArray.length && childFragmentManager.findFragmentByTag(mThirdColumnInfo.get(mLastSelectedPosition).id) != null) {
            mTransaction.hide(mFragmentList.get(mLastSelectedPosition));
            mFragmentList.get(mLastSelectedPosition).setUserVisibleHint(false);
        }

        GetColumnRequestDataClass.ColumnsInfo columnsInfo = mThirdColumnInfo.get(position);
        final Fragment targetFragment = mFragmentList.get(position);
        // The visibility hint is set before the child is added or shown.
        targetFragment.setUserVisibleHint(true);
        // The column id tag shows whether this child was added before: if so it is only shown,
        // otherwise it is added to the container.
        if (childFragmentManager.findFragmentByTag(columnsInfo.id) != null) {
            mTransaction.show(targetFragment);
        } else {
            mTransaction.add(R.id.fl_fragment_beibei_video_container, targetFragment, columnsInfo.id);
        }
        mTransaction.commit();

        mLastSelectedPosition = position;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are passed on so that the video child can handle requests it started through
        // this fragment.
        if (mNormalVideoFragmentRef != null) {
            mNormalVideoFragmentRef.onActivityResult(requestCode, resultCode, data);
        }
    }
}
