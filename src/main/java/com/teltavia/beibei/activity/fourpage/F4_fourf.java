/*
 * Builds a tabbed page of content columns from data stored on the device. It reads a parent id
 * from the third stored menu entry, loads that parent's selected columns from the local database
 * sorted by sortid, and makes one tab title and one pager page per column. GetCommentDataFromDb
 * fills the titles, the name+templetCode keys and a key-to-column map. initFragment then walks
 * those keys in tab order, picks a fragment type for each column (mostly by templetCode) and hands
 * the list to a NewsFragmentPagerAdapter. The video page is kept apart so that activity results
 * can be passed on to it.
 */
package com.teltavia.beibei.activity.fourpage;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.teltavia.basecomponet.customview.slidetablayout.XHLTabLayout3;
import com.teltavia.basecomponet.utils.ThemeConfigsUtilsJava;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.activity.NewsSearchActivity;
import com.teltavia.beibei.adapter.NewsFragmentPagerAdapter;
import com.teltavia.beibei.dao.MenuDao;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.teltavia.beibei.dataclass.MenuClass;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.beibei.fragement.HomePagerReadilyShootFragement;
import com.teltavia.beibei.fragement.LiveFragment;
import com.teltavia.beibei.fragement.NewListFragement;
import com.teltavia.beibei.fragement.NewsListNormalFragment;
import com.teltavia.beibei.fragement.RadioFragment;
import com.teltavia.beibei.fragement.SceneryFragment;
import com.teltavia.beibei.mall.fragment.MallMainFragment;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.video.container.BeiBeiVideoFragment;
import com.teltavia.beibei.view.MyViewPager2;
import com.teltavia.beibei.webview.controller.X5Fragment;
import com.teltavia.beibei.webview.model.IntentManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class F4_fourf extends BaseFragement implements View.OnClickListener {

    /**
     * Cached root view. Null means the next onCreateView must inflate the layout and reload the
     * columns.
     */
    private View mView = null;
    private ImageView ivSearch;
    private XHLTabLayout3 slidingTabLayout;
    private NewsFragmentPagerAdapter mAdapetr;

    private BeiBeiVideoFragment mBeibeiVideoFragment;//贝贝视频fragment

    /**
     * Tab titles in column order. Index i here lines up with index i in mDatasFlag and, after
     * initFragment, in fragments.
     */
    private ArrayList<String> mDatasIsShow = new ArrayList<String>();
    private ArrayList<ColumnsInfo> mListColumns = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private Map<String, Fragment> fragmentsTemp = new HashMap<String, Fragment>();
    /**
     * Keyed by name followed by templetCode, so name "A" with code "B" gives key "AB". Two columns
     * that produce the same key keep only the later one.
     */
    private Map<String, ColumnsInfo> mListColumnsInfo = new HashMap<>();
    private ArrayList<String> mDatasFlag = new ArrayList<String>();//name和templetcode拼接的集合
    /**
     * Scratch copy replaced on every pass of the loading loop, so afterwards it holds the last
     * column copied.
     */
    private ColumnsInfo mColumnsInfoDb;

    public MyViewPager2 mViewPager;
    private TextView themeTopTitleTv;
    private ConstraintLayout themeHomeTopBarParent;
    /**
     * Set each time the layout is inflated, so it refers to the most recently built page.
     */
    public static F4_fourf instance = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes. The view is released in onDestroyView and
        // inflated again by onCreateView.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout and the database columns are loaded once per view. Later calls only
        // detach and rebind the cached view.
        if (mView == null) {
            // 防止重复加载布局
            mView = inflater
                    .inflate(R.layout.f4, container, false); // 当前界面的布局文件
            // A clickable root consumes touches that land on empty areas, so they do not fall
            // through to views underneath.
            mView.setClickable(true);
            instance = this;
            themeTopTitleTv = (TextView) mView.findViewById(R.id.themeTopTitleTv);
            themeHomeTopBarParent = (ConstraintLayout) mView.findViewById(R.id.themeHomeTopBarParent);
            ivSearch = (ImageView) mView.findViewById(R.id.iv_service_search);
            ivSearch.setOnClickListener(this);
            slidingTabLayout = (XHLTabLayout3) mView.findViewById(R.id.id_scrollview);
            slidingTabLayout.setTabRippleColor(ColorStateList.valueOf(Color.WHITE));
            mViewPager = (MyViewPager2) mView.findViewById(R.id.mViewPager);
            // Must run after mViewPager is found, because initFragment passes the pager to some
            // pages and sets its adapter.
            GetCommentDataFromDb();
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mView.getParent();
        // The retained instance can hand back a view that is still attached to the previous
        // container, and adding it again would throw.
        if (parent != null) {
            parent.removeView(mView);
        }

        // Rebinds on every call. If the first load found no columns, initFragment never ran and
        // mAdapetr is still null, so the pager shows no pages.
        mViewPager.setAdapter(mAdapetr);
        slidingTabLayout.setTitles(mDatasIsShow);
        slidingTabLayout.setupWithViewPager(mViewPager);

        // onPageScrolled moves the tab indicator by the swipe fraction, for example halfway
        // between tabs 1 and 2 at position 1 with offset 0.5. onPageSelected closes the base
        // class's progress dialog.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                slidingTabLayout.redrawIndicator(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                dismissProgressDialog();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Applies the theme to the whole tree after the tabs and pager are bound, each time the
        // view is returned.
        ThemeConfigsUtilsJava.getInstance().changeAllView(mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Because the instance is retained, clearing the cache makes the next onCreateView inflate
        // a fresh layout and query the columns again instead of reusing views from the destroyed
        // hierarchy.
        mView = null;
    }

    /**
     * Inflates a standalone tab item showing the title at position. position must be a valid index
     * into mDatasIsShow.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tab_item2, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tab_title);
        textView.setText(mDatasIsShow.get(position));
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_service_search://搜索
                // mContext comes from the base class.
                startActivity(new Intent(mContext, NewsSearchActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * 从数据库加载数据展示
     */
    private void GetCommentDataFromDb() {
        // The parent id is taken from the menu entry at index 2. With fewer than three entries,
        // parentid stays at its empty default.
        ArrayList<MenuClass> jsPower = (ArrayList<MenuClass>) new MenuDao(getActivity()).queryForAll();
        String parentid = "";
        if (jsPower != null && jsPower.size() > 2) {
            parentid = jsPower.get(2).parentId;
        }

        // Null when the query throws. The null check below then leaves the titles, keys and map
        // empty.
        mListColumns = getCoumnsDataFromDb(parentid);
        // Clearing is needed because a reload on a new view reuses the same retained lists, and
        // without it the tabs would be duplicated.
        mDatasIsShow.clear();
        mDatasFlag.clear();
        mListColumnsInfo.clear();
        if (mListColumns != null && mListColumns.size() > 0) {
            for (int i = 0; i < mListColumns.size(); i++) {
                // A fresh copy for each column, holding the ten fields that initFragment and the
                // pages read.
                mColumnsInfoDb = new ColumnsInfo();
                mDatasIsShow.add(mListColumns.get(i).name);
                // The tab index of the column with this fixed name is saved under "videoIndex". If
                // several columns match, the last index wins.
                if (!TextUtils.isEmpty(mListColumns.get(i).name) && mListColumns.get(i).name.equals("视频")) {
                    SPreferencesmyy.setData(getActivity(), "videoIndex", i);
                }
                mDatasFlag.add(mListColumns.get(i).name + mListColumns.get(i).templetCode);
                mColumnsInfoDb.setCode(mListColumns.get(i).getCode());
                mColumnsInfoDb.setColumnsType(mListColumns.get(i).getColumnsType());
                mColumnsInfoDb.setColumnsUrl(mListColumns.get(i).getColumnsUrl());
                mColumnsInfoDb.setId(mListColumns.get(i).getId());
                mColumnsInfoDb.setImageUrl(mListColumns.get(i).getImageUrl());
                mColumnsInfoDb.setTempletCode(mListColumns.get(i).getTempletCode());
                mColumnsInfoDb.setName(mListColumns.get(i).getName());
                mColumnsInfoDb.setParentCode(mListColumns.get(i).getParentCode());
                mColumnsInfoDb.setSortNo(mListColumns.get(i).getSortNo());
                mColumnsInfoDb.setIndex(mListColumns.get(i).getIndex());
                mListColumnsInfo.put(mListColumns.get(i).name + mListColumns.get(i).templetCode, mColumnsInfoDb);
            }
        }

        // Pages and a new adapter are built only when at least one column was loaded.
        if (mDatasIsShow.size() > 0) {
            initFragment();
        }
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        // Cleared so that a reload builds the page list from scratch rather than appending to the
        // old one.
        fragments.clear();
        fragmentsTemp.clear();
        if (mListColumnsInfo != null && mListColumnsInfo.size() > 0) {
            // The loop bound is the map size, and mDatasFlag supplies the keys in tab order.
            for (int i = 0; i < mListColumnsInfo.size(); i++) {
                // The first matching branch wins. A POINT_SHOP_PLF column gets the mall page with
                // isSecondColumn true and isShowTitle false.
                if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("POINT_SHOP_PLF")) {
                    MallMainFragment fragment = new MallMainFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSecondColumn", true);
                    bundle.putBoolean("isShowTitle", false);
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                    fragmentsTemp.put(mDatasFlag.get(i), fragment);
                } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) &&
                        (mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("NOMAL_LINK")
                        || mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("P_NOMAL_LINK"))) {
                    // Both link templet codes become a web page built from the column's URL and
                    // templet code.
                    X5Fragment x5Fragment = IntentManager.getX5Fragment(mListColumnsInfo.get(mDatasFlag.get(i)).columnsUrl, mListColumnsInfo.get(mDatasFlag.get(i)).templetCode);
                    fragments.add(x5Fragment);
                    fragmentsTemp.put(mDatasFlag.get(i), x5Fragment);
                } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("TOURISM_PLF")) {
                    SceneryFragment fragment = new SceneryFragment(mListColumnsInfo.get(mDatasFlag.get(i)));
                    fragments.add(fragment);
                    fragmentsTemp.put(mDatasFlag.get(i), fragment);
                } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("BROADCAST_PLF")) {
                    // The radio page and the default news list receive this page's pager.
                    RadioFragment fragment = new RadioFragment(mViewPager);
                    fragments.add(fragment);
                    fragmentsTemp.put(mDatasFlag.get(i), fragment);
                } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("FORUM_PLF")) {
                    HomePagerReadilyShootFragement fragement = new HomePagerReadilyShootFragement();
                    fragments.add(fragement);
                    fragmentsTemp.put(mDatasFlag.get(i), fragement);
                } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && (mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("NEWS_LIVE"))) {
                    LiveFragment instance = LiveFragment.getInstance(mListColumnsInfo.get(mDatasFlag.get(i)));
                    fragments.add(instance);
                    fragmentsTemp.put(mDatasFlag.get(i), instance);
                } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).id) && mListColumnsInfo.get(mDatasFlag.get(i)).id.equals("4602")) {
                    NewsListNormalFragment fragment = NewsListNormalFragment.newInstance(mListColumnsInfo.get(mDatasFlag.get(i)));
                    fragments.add(fragment);
                    fragmentsTemp.put(mDatasFlag.get(i), fragment);
                } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null &&
                        !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && (mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("NEWS_CHILD_NOTOP_PLF"))) {
                    //新建一个视频
                    BeiBeiVideoFragment instance = BeiBeiVideoFragment.getInstance(mListColumnsInfo.get(mDatasFlag.get(i)));
                    fragments.add(instance);
                    fragmentsTemp.put(mDatasFlag.get(i), instance);
                    // Kept so that onActivityResult can forward results to the video page.
                    mBeibeiVideoFragment = instance;
                } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("POINT_SHOP_PLF")) {
                    MallMainFragment fragment = new MallMainFragment();
                    fragments.add(fragment);
                    fragmentsTemp.put(mDatasFlag.get(i), fragment);
                } else {
                    // Fallback for any other templet code, including an empty one.
                    NewListFragement fragement = new NewListFragement(getActivity(), mListColumnsInfo.get(mDatasFlag.get(i)), mViewPager);
                    fragments.add(fragement);
                    fragmentsTemp.put(mDatasFlag.get(i), fragement);
                }
            }
        }

        // The child fragment manager nests the pages under this fragment, so they follow its
        // lifecycle.
        mAdapetr = new NewsFragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapetr);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the page is hidden. Showing it again does not restore the pages'
        // visibility hints.
        if (hidden) {
            if (fragments != null) {
                for (Fragment fragment : fragments
                ) {
                    fragment.setUserVisibleHint(false);
                }
            }
        }
    }

    private ArrayList<ColumnsInfo> getCoumnsDataFromDb(String parentCode) {
        List<ColumnsInfo> mListCloumnsInfo = null;
        try {
            Dao<ColumnsInfo, String> dao = DatabaseHelper.getHelper(getActivity()).getDao(ColumnsInfo.class);
            QueryBuilder<ColumnsInfo, String> builder = dao.queryBuilder();
            // Ascending order, so the column with the lowest sortid becomes the first tab.
            builder.orderBy("sortid", true);
            Where<ColumnsInfo, String> where = builder.where();
            // Only columns under the given parent whose isSelected value is "1" are returned.
            mListCloumnsInfo = where.eq("parentCode", parentCode).and().eq("isSelected", "1").query();
        } catch (SQLException e) {
            // On failure the method returns null, and the caller then shows no tabs.
            e.printStackTrace();
        }

        return (ArrayList<ColumnsInfo>) mListCloumnsInfo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result reaches the video page only if a NEWS_CHILD_NOTOP_PLF column was built.
        // Otherwise only the base handling runs.
        if (null !=mBeibeiVideoFragment){
            mBeibeiVideoFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
