package com.teltavia.beibei.activity.threepage;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.adapter.NewsFragmentPagerAdapter;
import com.teltavia.beibei.dao.MenuDao;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.MenuClass;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.beibei.fragement.NewListFragement;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The second bottom tab as a column page: the selected columns under the second menu entry,
 * one news page each, under a tab strip. While it exists it is reachable as instance, so a link
 * elsewhere can open one of its columns (jumpToColumn).
 */
public class F3_threef extends BaseFragement {

    public static F3_threef instance;

    private View mView;
    private ViewPager mViewPager;
    private final List<GetColumnRequestDataClass.ColumnsInfo> mColumns = new ArrayList<>();
    private final ArrayList<Fragment> mPages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.f3, container, false);
            TabLayout tabs = (TabLayout) mView.findViewById(R.id.tl_f3_columns);
            mViewPager = (ViewPager) mView.findViewById(R.id.vp_f3_columns);

            loadColumns();
            for (GetColumnRequestDataClass.ColumnsInfo column : mColumns) {
                mPages.add(new NewListFragement(getActivity(), column, mViewPager));
            }
            mViewPager.setAdapter(new NewsFragmentPagerAdapter(getChildFragmentManager(), mPages));
            tabs.setupWithViewPager(mViewPager);
            for (int i = 0; i < mColumns.size() && i < tabs.getTabCount(); i++) {
                tabs.getTabAt(i).setText(mColumns.get(i).name);
            }
        }
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    /** The selected columns under the second menu entry, in their sort order. */
    private void loadColumns() {
        mColumns.clear();
        List<MenuClass> menus = new MenuDao(getActivity()).queryForAll();
        if (menus == null || menus.size() < 2) {
            return;
        }
        try {
            List<GetColumnRequestDataClass.ColumnsInfo> found = DatabaseHelper.getHelper(getActivity())
                    .getDao(GetColumnRequestDataClass.ColumnsInfo.class)
                    .queryBuilder().orderBy("sortid", true)
                    .where().eq("parentCode", menus.get(1).parentId).and().eq("isSelected", 1).query();
            if (found != null) {
                mColumns.addAll(found);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** Shows the page of the column with this id, if it is one of this tab's columns. */
    public void jumpToColumn(String columnId) {
        if (mViewPager == null || columnId == null) {
            return;
        }
        for (int i = 0; i < mColumns.size(); i++) {
            if (columnId.equals(mColumns.get(i).id)) {
                mViewPager.setCurrentItem(i);
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
