/*
 * Builds the home screen as a tab strip over a pager, with one child fragment per selected column
 * stored in the local database under one parent code. GetCommentDataFromDb reads the columns,
 * fills the title list, the flag list (name plus template code) and the column-info map, then
 * initFragment picks a fragment type for each column by template code. When ChannelActivity
 * returns a new order, onActivityResult writes the isSelected and sortid columns back to the
 * database and rebuilds the pager list, reusing cached fragments from fragmentsTemp. The title
 * list, the flag list and the fragment list must stay index-aligned. The rest wires the search
 * entries, the sign-in icons and the shoot toggles.
 */
package com.teltavia.beibei.fragement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tencent.smtt.sdk.WebView;
import com.teltavia.basecomponet.customview.slidetablayout.XHLTabLayout3;
import com.teltavia.basecomponet.entity.ThemeConfigEntity;
import com.teltavia.basecomponet.utils.ThemeConfigsUtilsJava;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.activity.BindThirdAccountActivity;
import com.teltavia.beibei.activity.ChannelActivity;
import com.teltavia.beibei.activity.NewsSearchActivity;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.activity.main.MainActicityBottomMenu;
import com.teltavia.beibei.adapter.NewsFragmentPagerAdapter;
import com.teltavia.beibei.common.UserIntegralSystem;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.MenuDao;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.MenuClass;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.beibei.interfacer.IntegralInterface;
import com.teltavia.beibei.mall.fragment.MallMainFragment;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.GlideUtils;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.util.UpdataAPP;
import com.teltavia.beibei.video.container.BeiBeiVideoFragment;
import com.teltavia.beibei.view.DiaogUserIntegralSystemBindPhone;
import com.teltavia.beibei.view.MyViewPager2;
import com.teltavia.beibei.webview.controller.X5Fragment;
import com.teltavia.beibei.webview.model.IntentManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新的首页界面
 */
public class F1_firstf_new extends BaseFragement implements View.OnClickListener, IntegralInterface {
    /**
     * Request code for the ChannelActivity launch in onClick; onActivityResult matches it to run
     * the reorder-and-rebuild path.
     */
    private static final int SORTSOAT = 1000;
    /**
     * Static handle to the fragment, assigned on the first inflation in onCreateView and null
     * before that.
     */
    public static F1_firstf_new instance;
    /**
     * 中间fragement布局父类
     */
    public MyViewPager2 mViewPager;
    /**
     * 顶部联想搜索图
     */
    private View newsSearch;
    /**
     * 顶部联想搜索Logo
     */
    private ImageView themeHomeLogoIconImg;
    /**
     * 顶部联想搜索搜索
     */
    private ImageView themeHomeSearchIconImg;
    /**
     * 顶部联想搜索文字
     */
    private TextView themeHomeSearchTv;
    /**
     * 顶部联想搜索bg
     */
    private ConstraintLayout themeHomeTopBarParent;
    /**
     * 二级栏目父类
     */
    private LinearLayout second_colomu_place;
    /**
     * Passed unchanged to NewListFragement.instance.stopVideoChain from onHiddenChanged and
     * stopVideo.
     */
    public Context mContextNormal;
    public WebView webViewNormal;
    /**
     * Inflated view cached across onCreateView calls, so the layout lookups and the database load
     * run only once per retained instance.
     */
    private View view = null;
    /*首页的Fragement相关*/
    private NewsFragmentPagerAdapter mAdapetr;
    /**
     * Fragments in pager order; index i must match index i of mDatasIsShow and mDatasFlag, because
     * the adapter and the tabs are built from these lists.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Cache keyed by column name plus template code, so a reorder from ChannelActivity reuses live
     * instances instead of recreating them; it is cleared only by a full initFragment(false).
     */
    private Map<String, Fragment> fragmentsTemp = new HashMap<>();
    //顶部栏目对应fragement的title
    private ArrayList<String> mDatasIsShow;
    //顶部栏目是否选中标志位（加上模板code）
    private ArrayList<String> mDatasFlag;
    //不是我的栏目也不是选中的栏目的集合
    private ArrayList<String> mDatasNoSelector;
    //标志选择变更后初始化fragement临时集合
    private ArrayList<String> mDatasTemp;
    private String currentFragmentTag;
    //标志添加栏目并且没有被缓存的栏目
    private GetColumnRequestDataClass.ColumnsInfo mColumnsInfoAdd;
    //记录从db查询的数据
    private GetColumnRequestDataClass.ColumnsInfo mColumnsInfoDb;
    //url 请求栏目的父类编码
    private String parentCode;
    //存放所有fragement对应的栏目数据信息的集合
    private Map<String, GetColumnRequestDataClass.ColumnsInfo> mListColumnsInfo;
    //当前点击位置
    private int currentLocation = 0;
    private boolean myshootsquareflag = false;
    private boolean shootsquareflag = true;
    /*首页fragement相关结束*/

    //顶部栏目数据
    private ArrayList<GetColumnRequestDataClass.ColumnsInfo> mListColumns = new ArrayList<>();

    /**
     * Last page reported by onPageSelected, exposed through getmCurrentPosition.
     */
    private int mCurrentPosition = 0;
    /**
     * Assigned in onCreateView from the "isFirst" preferences file; checkTimeIsNewDay needs it, so
     * it can only run after the view is created.
     */
    private SharedPreferences checkSP;
    private boolean isfirst = true;
    private TextView tvmyshoot;
    private TextView tvshoot;
    private RelativeLayout rlshoot;
    private RelativeLayout jump_to_search;
    private ImageView mRotatImageView;

    /**
     * Lets the global layout listener jump to its start column once, although that listener fires
     * on every layout pass.
     */
    private boolean onlyOnce = true;

    private XHLTabLayout3 slidingTabLayout;

    /**
     * Kept as a field so a second tap while the bind-phone dialog is showing returns early instead
     * of stacking another dialog.
     */
    private DiaogUserIntegralSystemBindPhone dialog;
    //签到图标
    private ImageView iv_homepage_sign;
    private ImageView iv_homepage_signed;
    /**
     * Set in initFragment when a NEWS_CHILD_NOTOP_PLF column is built; onActivityResult forwards
     * every result to it.
     */
    private BeiBeiVideoFragment mBeibeiVideoFragment;

    private LinearLayout lltitleshoot;
    /**
     * Written only by request 10010 in onActivityResult; the static getters turn null or empty
     * into "0" and "-1".
     */
    private static String mCommIntentNum = "";
    private static String mClickPosition = "";
    /**
     * Request code matched in onActivityResult to show the floating sign-in again on return.
     */
    private static final int REQUESTCODETOPERCENTER = 32;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;


    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public F1_firstf_new() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the cached view, the fragment lists
        // and the maps persist with it.
        setRetainInstance(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates and loads columns; later calls fall through to reattach the
        // same view and reset the adapter and listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.f1_new, container, false);
            view.setClickable(true);
            instance = F1_firstf_new.this;
            themeHomeTopBarParent = view.findViewById(R.id.themeHomeTopBarParent);
            second_colomu_place = view.findViewById(R.id.second_colomu_place);
            themeHomeLogoIconImg = view.findViewById(R.id.themeHomeLogoIconImg);
            themeHomeSearchIconImg = view.findViewById(R.id.themeHomeSearchIconImg);
            themeHomeSearchTv = view.findViewById(R.id.themeHomeSearchTv);

            iv_homepage_sign = view.findViewById(R.id.iv_homepage_sign);
            iv_homepage_signed = view.findViewById(R.id.iv_homepage_signed);
            iv_homepage_sign.setOnClickListener(this);

            mViewPager = (MyViewPager2) view.findViewById(R.id.mViewPager);
            slidingTabLayout = view.findViewById(R.id.id_scrollview);
            slidingTabLayout.setTabRippleColor(ColorStateList.valueOf(Color.WHITE));
            newsSearch = view.findViewById(R.id.themeHomeSearchBgParent);//搜索顶部栏目
            rlshoot = (RelativeLayout) view.findViewById(R.id.rlshoot);
            tvmyshoot = view.findViewById(R.id.tvmyshoot);
            tvshoot = view.findViewById(R.id.tvshoot);
            newsSearch.setOnClickListener(F1_firstf_new.this);
            tvmyshoot.setOnClickListener(F1_firstf_new.this);
            tvshoot.setOnClickListener(F1_firstf_new.this);

            jump_to_search = view.findViewById(R.id.jump_to_search);
            jump_to_search.setOnClickListener(this);

            mRotatImageView = view.findViewById(R.id.themeColAddImg);
            mRotatImageView.setOnClickListener(F1_firstf_new.this);

            lltitleshoot = (LinearLayout) view.findViewById(R.id.lltitleshoot);

            //给viewpage单个栏目传值
            mListColumnsInfo = new HashMap<String, GetColumnRequestDataClass.ColumnsInfo>();
            mDatasIsShow = new ArrayList<>();
            mDatasFlag = new ArrayList<>();
            mDatasNoSelector = new ArrayList<>();
            mDatasTemp = new ArrayList<>();

            // The parent code comes from the first MenuClass row; if the table is empty,
            // parentCode stays null and every column query below filters with that null.
            ArrayList<MenuClass> parentCodeList = (ArrayList) new MenuDao(getActivity()).queryForAll();
            if (parentCodeList != null && parentCodeList.size() > 0) {
                parentCode = parentCodeList.get(0).parentId;
            }

            //首先从数据库获取栏目数据
            GetCommentDataFromDb();
        }
        // A retained view can still be attached to the container of an earlier call, and adding a
        // view that already has a parent throws, so it is detached first.
        ViewGroup myGroup = (ViewGroup) view.getParent();
        if (myGroup != null) {
            myGroup.removeView(view);
        }
        checkSP = mContext.getSharedPreferences("isFirst", Context.MODE_PRIVATE);
        // Set again on every call; mAdapetr is still null if the database had no selected columns,
        // because initFragment is then skipped.
        mViewPager.setAdapter(mAdapetr);
        slidingTabLayout.setTitles(mDatasIsShow);
        slidingTabLayout.setupWithViewPager(mViewPager);
        // This page listener is added on every onCreateView call, including the calls that reuse
        // the cached view.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator follows the scroll offset, and video playback is paused as soon as
                // any page starts moving.
                slidingTabLayout.redrawIndicator(position, positionOffset);
                GSYVideoManager.onPause();
            }

            @Override
            public void onPageSelected(int position) {
                //记录当前的fragement的位置
                mCurrentPosition = position;
                currentLocation = position;
                // Selecting position 3 asks the host activity to show its floating item; any other
                // position resets the host's views instead.
                if (position == 3) {
                    isShowSignIn(true);
                } else {
                    setViewInVisible();
                }
                dismissProgressDialog();
                // Sets the pager to the page it has just reported as selected.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The listener is never removed, so it runs on every layout; onlyOnce makes only the first
        // run act, and after a 300 ms delay the pager jumps to the position BaseTools finds for
        // column id "4602" in mListColumns.
        slidingTabLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (onlyOnce) {
                view.postDelayed(() -> mViewPager.setCurrentItem(BaseTools.getInstance().getColumnPos("4602", mListColumns)), 300);
                onlyOnce = false;
            }
        });
        //更换皮肤的顶部栏目
        ThemeConfigsUtilsJava.getInstance().changeAllView(view);
        // Runs after the shared theme pass, so the column background and the sign icons from
        // setThemeSkin are applied last.
        setThemeSkin();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The update check runs on every attach, before any view exists.
        new UpdataAPP(getActivity()).updateAPP();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Delegates the lookup to BaseTools; mListColumns is assigned only in GetCommentDataFromDb, so
     * positions follow the order of the first database load.
     */
    public void jumpToColumn(String id) {
        BaseTools.getInstance().jumpToColumn(id, mListColumns, mViewPager);
    }

    /**
     * Builds a custom tab view whose title is mDatasIsShow at pos, so pos must be below the
     * current title count.
     */
    public View getTabView(int pos) {
        View tab = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tab_item2, null);
        TextView tv_tab_title = (TextView) tab.findViewById(R.id.tv_tab_title);
        tv_tab_title.setText(mDatasIsShow.get(pos));
        return tab;

    }

    /**
     * True when more than 10800000 ms have passed since the stored "firstGetWeatherDataTime"; a
     * missing key reads as 0, so the first check is always true.
     */
    private boolean checkTimeIsNewDay() {
        Long lastGetDataTime = checkSP.getLong("firstGetWeatherDataTime", 0);
        long currentTimeMillis = System.currentTimeMillis();
        long tempTime = currentTimeMillis - lastGetDataTime;
        return tempTime > 10800000;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, stops the video chain on the static list fragment and marks every child
        // invisible; when shown again, refreshes the sign-in icons.
        if (hidden) {
            if (NewListFragement.instance != null) {
                NewListFragement.instance.stopVideoChain(mContextNormal, webViewNormal);
            }
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    fragment.setUserVisibleHint(false);
                }
            }
        } else {
            UserIntegralSystem.getInstance().getSignStatus(getActivity(), iv_homepage_sign, iv_homepage_signed);
        }
    }

    /**
     * Same teardown as the hidden branch of onHiddenChanged, for callers outside the hide and show
     * cycle.
     */
    public void stopVideo() {
        if (NewListFragement.instance != null) {
            NewListFragement.instance.stopVideoChain(mContextNormal, webViewNormal);
        }
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.setUserVisibleHint(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the sign and signed icons each time the fragment resumes, so a sign-in done
        // elsewhere shows up here.
        UserIntegralSystem.getInstance().getSignStatus(getActivity(), iv_homepage_sign, iv_homepage_signed);
    }

    /**
     * 从数据库获取栏目数据并初始化fragement
     */
    private void GetCommentDataFromDb() {
        // "1" fetches the selected columns ordered by sortid; a SQLException returns null, which
        // skips the loop and leaves the pager without fragments.
        mListColumns = getCoumnsDataFromDb("1");
        mDatasIsShow.clear();
        mDatasFlag.clear();
        mDatasTemp.clear();
        //清除数据，防止重复添加
        mListColumnsInfo.clear();
        if (mListColumns != null && mListColumns.size() > 0) {
            for (int i = 0; i < mListColumns.size(); i++) {
                // A fresh object is created for each column, so the map never holds the objects
                // that came from the query.
                mColumnsInfoDb = new GetColumnRequestDataClass.ColumnsInfo();
                mDatasIsShow.add(mListColumns.get(i).name);
                // Records the index of the column named 视频 in the "videoIndex" preference; if
                // there is none, the earlier stored value is left as it is.
                if (!TextUtils.isEmpty(mListColumns.get(i).name) && mListColumns.get(i).name.equals("视频")) {
                    SPreferencesmyy.setData(getActivity(), "videoIndex", i);
                }
                //栏目名+模板code
                mDatasFlag.add(mListColumns.get(i).name + mListColumns.get(i).templetCode);
                mDatasTemp.add(mListColumns.get(i).name);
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

                // Map key, for example "视频" with template "NEWS_CHILD_NOTOP_PLF" gives
                // "视频NEWS_CHILD_NOTOP_PLF"; two columns with the same name and template share one
                // key, so the map ends up smaller than mDatasFlag.
                mListColumnsInfo.put(mListColumns.get(i).name + mListColumns.get(i).templetCode, mColumnsInfoDb);
            }
        }
        // Fragments are built only when at least one column was loaded.
        if (mDatasIsShow.size() > 0) {
            initFragment(false);
        }
    }

    /**
     * 初始化fragement
     */
    private void initFragment(boolean shouldChanged) {
        // true is the reorder path: onActivityResult has already refilled the fragments list, so
        // only the existing adapter is notified, and any exception is printed and swallowed.
        if (shouldChanged) {
            try {
                mAdapetr.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A full rebuild drops both the pager list and the reuse cache.
            fragments.clear();
            fragmentsTemp.clear();
            if (mListColumnsInfo != null && mListColumnsInfo.size() > 0) {
                // Loops over the map size but indexes mDatasFlag with i, so a map smaller than the
                // flag list leaves the last flags without a fragment.
                for (int i = 0; i < mListColumnsInfo.size(); i++) {
                    // The first matching branch wins; every branch tests the template code except
                    // the "4602" one, which tests the column id. A mall column gets arguments
                    // marking it a second-level column with its title hidden.
                    if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("POINT_SHOP_PLF")) {
                        MallMainFragment fragment = new MallMainFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isSecondColumn", true);
                        bundle.putBoolean("isShowTitle", false);
                        fragment.setArguments(bundle);
                        fragments.add(fragment);
                        fragmentsTemp.put(mDatasFlag.get(i), fragment);
                    } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("INFORMATION_DUANZHI_PLF")) {
                        SatinFragment fragment = new SatinFragment();
                        currentFragmentTag = "SatinFragment";
                        fragments.add(fragment);
                        fragmentsTemp.put(mDatasFlag.get(i), fragment);
                    } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && (mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("NOMAL_LINK") || mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("P_NOMAL_LINK"))) {
                        // Web columns get an X5Fragment built from the column URL and template
                        // code.
                        X5Fragment x5Fragment = IntentManager.getX5Fragment(mListColumnsInfo.get(mDatasFlag.get(i)).columnsUrl, mListColumnsInfo.get(mDatasFlag.get(i)).templetCode);
                        fragments.add(x5Fragment);
                        fragmentsTemp.put(mDatasFlag.get(i), x5Fragment);
                    } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("TOURISM_PLF")) {
                        //景区栏目
                        SceneryFragment fragment = new SceneryFragment(mListColumnsInfo.get(mDatasFlag.get(i)));
                        fragments.add(fragment);
                        fragmentsTemp.put(mDatasFlag.get(i), fragment);
                    } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("BROADCAST_PLF")) {
                        // The radio fragment receives the pager itself.
                        RadioFragment fragment = new RadioFragment(mViewPager);
                        fragments.add(fragment);
                        fragmentsTemp.put(mDatasFlag.get(i), fragment);
                    } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("FORUM_PLF")) {
                        HomePagerReadilyShootFragement fragement = new HomePagerReadilyShootFragement();
                        fragments.add(fragement);
                        fragmentsTemp.put(mDatasFlag.get(i), fragement);
                    } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("NEWS_LIVE")) {
                        LiveFragment liveFragment = LiveFragment.getInstance(mListColumnsInfo.get(mDatasFlag.get(i)));
                        fragments.add(liveFragment);
                        fragmentsTemp.put(mDatasFlag.get(i), liveFragment);
                    } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).id) && mListColumnsInfo.get(mDatasFlag.get(i)).id.equals("4602")) {
                        NewsListNormalFragment fragment = NewsListNormalFragment.newInstance(mListColumnsInfo.get(mDatasFlag.get(i)));
                        fragments.add(fragment);
                        fragmentsTemp.put(mDatasFlag.get(i), fragment);
                    } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("NEWS_CHILD_NOTOP_PLF")) {
                        BeiBeiVideoFragment beiBeiVideoFragment = BeiBeiVideoFragment.getInstance(mListColumnsInfo.get(mDatasFlag.get(i)));
                        fragments.add(beiBeiVideoFragment);
                        fragmentsTemp.put(mDatasFlag.get(i), beiBeiVideoFragment);
                        // Remembered so that onActivityResult can forward results to this video
                        // page.
                        mBeibeiVideoFragment = beiBeiVideoFragment;
                    } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("POINT_SHOP_PLF")) {
                        MallMainFragment fragment = new MallMainFragment();
                        fragments.add(fragment);
                        fragmentsTemp.put(mDatasFlag.get(i), fragment);
                    } else {
                        // Default for every other template: a list fragment given the activity,
                        // the column info and the pager.
                        NewListFragement fragement = new NewListFragement(getActivity(), mListColumnsInfo.get(mDatasFlag.get(i)), mViewPager);
                        fragments.add(fragement);
                        fragmentsTemp.put(mDatasFlag.get(i), fragement);
                    }
                }
            }
            // The adapter uses the activity's support FragmentManager, not this fragment's child
            // manager, and holds the same list object that onActivityResult later refills in
            // place.
            mAdapetr = new NewsFragmentPagerAdapter(getActivity().getSupportFragmentManager(), fragments);
            mViewPager.setAdapter(mAdapetr);
        }
    }

    public int getmCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Static, so the value persists across instances; null or empty is replaced by "0" and stored
     * back before being logged and returned.
     */
    public static String getCommIntentMun() {
        if (mCommIntentNum == null || mCommIntentNum.equals("")) {
            mCommIntentNum = "0";
        }
        Log.e("lk", "num: " + mCommIntentNum);
        return mCommIntentNum;
    }


    /**
     * Same pattern as getCommIntentMun, with "-1" as the default.
     */
    public static String getClickPosition() {
        if (mClickPosition == null || mClickPosition.equals("")) {
            mClickPosition = "-1";
        }
        Log.e("lk", "position:" + mClickPosition);
        return mClickPosition;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its code, goes first to the static list fragment, before this
        // fragment handles it.
        if (NewListFragement.instance != null) {
            NewListFragement.instance.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                // The video screen returns a count and a clicked position as strings; data must be
                // non-null here.
                case 10010:
                    //视频页面返回的数量和点击位置
                    mCommIntentNum = data.getStringExtra("num");
                    mClickPosition = data.getStringExtra("position");
                    break;
                case SORTSOAT:
                    // Reorder flow: read the new shown and hidden names, set isSelected 0 for
                    // hidden and 1 plus the list index as sortid for shown, reread the flags in
                    // sortid order, then rebuild the pager list from the cache.
                    mDatasIsShow.clear();
                    mDatasFlag.clear();
                    mDatasNoSelector.clear();
                    //获取频道页排序后的数据
                    try {
                        // Both fields are replaced by the lists from the extras, so the lists
                        // cleared above are the old objects, not the new ones.
                        mDatasIsShow = data.getStringArrayListExtra("iteminformation");
                        mDatasNoSelector = data.getStringArrayListExtra("iteminformationother");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mDatasNoSelector.size() > 0) {
                        try {
                            // Matches on name only, so every row with that name is set to
                            // isSelected 0, whatever its parent code.
                            UpdateBuilder updateBuilder = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).updateBuilder();
                            for (int i = 0; i < mDatasNoSelector.size(); i++) {
                                updateBuilder.updateColumnValue("isSelected", 0);
                                updateBuilder.where().eq("name", mDatasNoSelector.get(i));
                                updateBuilder.update();
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    if (mDatasIsShow.size() > 0) {
                        try {
                            UpdateBuilder updateBuilder = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).updateBuilder();
                            for (int i = 0; i < mDatasIsShow.size(); i++) {
                                updateBuilder.updateColumnValue("isSelected", 1);
                                // sortid is the index in the returned order; for example, the
                                // third shown name gets sortid 2, which orderBy("sortid") below
                                // relies on.
                                updateBuilder.updateColumnValue("sortid", i);
                                updateBuilder.where().eq("name", mDatasIsShow.get(i));
                                updateBuilder.update();
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsAll;
                    try {
                        // The flags are rebuilt from the database so that flag i lines up with
                        // title i; that holds only if each shown name maps to exactly one selected
                        // row under parentCode.
                        mListColumnsAll = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).queryBuilder().orderBy("sortid", true).where().eq("parentCode", parentCode).and().eq("isSelected", 1).query();
                        if (mListColumnsAll != null && mListColumnsAll.size() > 0) {
                            for (int i = 0; i < mListColumnsAll.size(); i++) {
                                mDatasFlag.add(mListColumnsAll.get(i).name + mListColumnsAll.get(i).templetCode);
                            }
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // Reset to -1 first, so videoIndex stays -1 when 视频 is no longer shown.
                    SPreferencesmyy.setData(getActivity(), "videoIndex", -1);
                    // Only the pager list is cleared; fragmentsTemp keeps the old instances, so
                    // columns that stay shown keep their state.
                    fragments.clear();
                    if (mDatasIsShow != null && mDatasIsShow.size() > 0) {
                        for (int i = 0; i < mDatasIsShow.size(); i++) {
                            if (!TextUtils.isEmpty(mDatasIsShow.get(i)) && mDatasIsShow.get(i).equals("视频")) {
                                SPreferencesmyy.setData(getActivity(), "videoIndex", i);
                            }
                            // 这个判断只能是增加了栏目栏目，还没打开那个栏目
                            if (fragmentsTemp.get(mDatasFlag.get(i)) == null) {
                                try {
                                    // The column is looked up by name alone, and only its first
                                    // row is used.
                                    List<GetColumnRequestDataClass.ColumnsInfo> columnAdd = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).queryBuilder().where().eq("name", mDatasIsShow.get(i)).query();
                                    if (columnAdd != null && columnAdd.size() > 0) {
                                        mColumnsInfoAdd = new GetColumnRequestDataClass.ColumnsInfo();
                                        mColumnsInfoAdd.setCode(columnAdd.get(0).getCode());
                                        mColumnsInfoAdd.setColumnsType(columnAdd.get(0).getColumnsType());
                                        mColumnsInfoAdd.setColumnsUrl(columnAdd.get(0).getColumnsUrl());
                                        mColumnsInfoAdd.setId(columnAdd.get(0).getId());
                                        mColumnsInfoAdd.setImageUrl(columnAdd.get(0).getImageUrl());
                                        mColumnsInfoAdd.setTempletCode(columnAdd.get(0).getTempletCode());
                                        mColumnsInfoAdd.setName(columnAdd.get(0).getName());
                                        mColumnsInfoAdd.setParentCode(columnAdd.get(0).getParentCode());
                                        mColumnsInfoAdd.setSortNo(columnAdd.get(0).getSortNo());
                                        mColumnsInfoAdd.setIndex(columnAdd.get(0).getIndex());
                                        // The new column info enters the shared map under its flag
                                        // key before the type dispatch, which reads it back from
                                        // the map.
                                        mListColumnsInfo.put(mDatasFlag.get(i), mColumnsInfoAdd);
                                        if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("POINT_SHOP_PLF")) {
                                            MallMainFragment fragment = new MallMainFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("isSecondColumn", true);
                                            bundle.putBoolean("isShowTitle", false);
                                            fragment.setArguments(bundle);
                                            fragments.add(fragment);
                                            fragmentsTemp.put(mDatasFlag.get(i), fragment);
                                        } else if (columnAdd.get(0) != null && "INFORMATION_DUANZHI_PLF".equals(columnAdd.get(0).templetCode)) {
                                            SatinFragment fragment = new SatinFragment();
                                            fragments.add(fragment);
                                            fragmentsTemp.put(mDatasFlag.get(i), fragment);
                                        } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && (mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("NOMAL_LINK") || mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("P_NOMAL_LINK"))) {
                                            X5Fragment x5Fragment = IntentManager.getX5Fragment(mListColumnsInfo.get(mDatasFlag.get(i)).columnsUrl, mListColumnsInfo.get(mDatasFlag.get(i)).templetCode);
                                            fragments.add(x5Fragment);
                                            fragmentsTemp.put(mDatasFlag.get(i), x5Fragment);
                                        } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("TOURISM_PLF")) {
                                            SceneryFragment fragment = new SceneryFragment(mListColumnsInfo.get(mDatasFlag.get(i)));
                                            fragments.add(fragment);
                                            fragmentsTemp.put(mDatasFlag.get(i), fragment);
                                        } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("BROADCAST_PLF")) {
                                            RadioFragment fragment = new RadioFragment(mViewPager);
                                            fragments.add(fragment);
                                            fragmentsTemp.put(mDatasFlag.get(i), fragment);
                                        } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("FORUM_PLF")) {
                                            HomePagerReadilyShootFragement shootFragement = new HomePagerReadilyShootFragement();
                                            fragments.add(shootFragement);
                                            fragmentsTemp.put(mDatasFlag.get(i), shootFragement);
                                        } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("NEWS_LIVE")) {
                                            LiveFragment liveFragment = LiveFragment.getInstance(mListColumnsInfo.get(mDatasFlag.get(i)));
                                            fragments.add(liveFragment);
                                            fragmentsTemp.put(mDatasFlag.get(i), liveFragment);
                                        } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).id) && mListColumnsInfo.get(mDatasFlag.get(i)).id.equals("4602")) {
                                            NewsListNormalFragment fragment = NewsListNormalFragment.newInstance(mListColumnsInfo.get(mDatasFlag.get(i)));
                                            fragments.add(fragment);
                                            fragmentsTemp.put(mDatasFlag.get(i), fragment);
                                        } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("NEWS_CHILD_NOTOP_PLF")) {
                                            // Unlike initFragment, this branch does not update
                                            // mBeibeiVideoFragment. Results therefore keep going
                                            // to the fragment created at first load.
                                            BeiBeiVideoFragment beiBeiVideoFragment = BeiBeiVideoFragment.getInstance(mColumnsInfoAdd);
                                            fragments.add(beiBeiVideoFragment);
                                            fragmentsTemp.put(mDatasFlag.get(i), beiBeiVideoFragment);
                                        } else {
                                            // Default list fragment for an added column, built
                                            // from the freshly copied column info.
                                            NewListFragement fragment = new NewListFragement(getActivity(), mColumnsInfoAdd, mViewPager);
                                            fragments.add(fragment);
                                            fragmentsTemp.put(mDatasFlag.get(i), fragment);
                                        }
                                    }
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A column already seen reuses its cached fragment, so its scroll
                                // position and loaded data carry over.
                                fragments.add(fragmentsTemp.get(mDatasFlag.get(i)));
                            }
                        }
                    }
                    mDatasTemp.clear();
                    // mDatasTemp now mirrors the new title order.
                    mDatasTemp.addAll(mDatasIsShow);
                    // Must come after the fragments list is refilled, since it only notifies the
                    // adapter and rebuilds the tabs.
                    setChangelView();
                    break;
                case REQUESTCODETOPERCENTER:// 从个人中心返回
                    // Back from the personal center, the host activity is asked to show its
                    // floating item again.
                    isShowSignIn(true);
                    break;
            }
        }
        // The video page gets every result after this fragment's own handling, including results
        // that were not RESULT_OK.
        if (mBeibeiVideoFragment != null) {
            mBeibeiVideoFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Notifies the adapter of the refilled list, then gives each tab a custom title view built
     * from mDatasIsShow.
     */
    private void setChangelView() {
        initFragment(true);
        //设置tab
        for (int j = 0; j < slidingTabLayout.getTabCount(); j++) {
            TabLayout.Tab tabT = slidingTabLayout.getTabAt(j);
            if (tabT != null) {
                tabT.setCustomView(getTabView(j));
            }
            if (tabT != null) {
                if (tabT.getCustomView() != null) {
                    // The custom view's parent is the tab's container; tagging it with j lets a
                    // handler read the tab index from that view.
                    View tabView = (View) tabT.getCustomView().getParent();

                    tabView.setTag(j);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_homepage_sign://签到
                // Signing in needs a login token; without one, the login screen opens and nothing
                // else runs.
                if (TextUtils.isEmpty(Configs.getUserInfo().getToken())) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                // A logged-in user with no phone number gets the bind-phone dialog instead of a
                // sign-in; its first button opens account binding, and both buttons dismiss it.
                if (TextUtils.isEmpty(Configs.getUserInfo().getTelephone())) {
                    if (dialog != null && dialog.isShowing()) {
                        return;
                    }
                    dialog = new DiaogUserIntegralSystemBindPhone((Activity) mContext);
                    dialog.setTextView1ClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, BindThirdAccountActivity.class);
                            startActivity(intent);
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.setTextView2ClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                        }
                    });
                    return;
                }
                // With both a token and a phone number, the sign request goes through
                // UserIntegralSystem, which also receives both icons.
                UserIntegralSystem.getInstance().userIntegralSign(getActivity().getLayoutInflater(), getActivity(), iv_homepage_sign, iv_homepage_signed);
                break;
            case R.id.themeHomeSearchBgParent://点击搜索按钮
                startActivity(new Intent(getActivity(), NewsSearchActivity.class));
                break;
            case R.id.jump_to_search: //点击搜索图标
                startActivity(new Intent(getActivity(), NewsSearchActivity.class));
                break;
            //菜单添加图标点击进入到频道列表activity
            case R.id.themeColAddImg:
                // "0" fetches the unselected columns; their names go to ChannelActivity with the
                // current shown titles, and the result comes back under SORTSOAT.
                List<GetColumnRequestDataClass.ColumnsInfo> coumnsDataFromDb = getCoumnsDataFromDb("0");
                ArrayList<String> mDatasNoSelectorFinal = new ArrayList<>();
                if (coumnsDataFromDb != null && coumnsDataFromDb.size() > 0) {
                    for (int i = 0; i < coumnsDataFromDb.size(); i++) {
                        mDatasNoSelectorFinal.add(coumnsDataFromDb.get(i).name);
                    }
                }
                Intent intent = new Intent(getActivity(), ChannelActivity.class);
                intent.putStringArrayListExtra("iteminformation", mDatasIsShow);
                intent.putStringArrayListExtra("iteminformationother", mDatasNoSelectorFinal);
                startActivityForResult(intent, SORTSOAT);
                break;
            case R.id.tvmyshoot: // 点击我的拍摄
                myshootsquareflag = true;
                shootsquareflag = false;
                // The choice is stored as "isMyShoot" so it outlasts this view.
                SPreferencesmyy.setData(mContext, "isMyShoot", true);
                tvshoot.setSelected(false);
                tvmyshoot.setSelected(true);
                // The refresh runs only when currentLocation is within the title list, and the
                // cached fragment at that position must be a NewListFragement for the cast to
                // succeed.
                if (mDatasIsShow.size() > currentLocation) {
                    myshootsquareflag = true;
                    shootsquareflag = false;
                    ((NewListFragement) fragmentsTemp.get(mDatasFlag.get(currentLocation))).refreshShootList("2", tvmyshoot);
                }
                break;
            case R.id.tvshoot://点击拍摄广场
                myshootsquareflag = false;
                shootsquareflag = true;
                tvshoot.setSelected(true);
                tvmyshoot.setSelected(false);
                SPreferencesmyy.setData(mContext, "isMyShoot", false);
                // Same guard and cast as the my-shoot case, here refreshing with "1" for the shoot
                // square.
                if (mDatasIsShow.size() > currentLocation) {
                    myshootsquareflag = false;
                    shootsquareflag = true;
                    ((NewListFragement) fragmentsTemp.get(mDatasFlag.get(currentLocation))).refreshShootList("1", tvshoot);
                }
        }
    }

    /**
     * 从数据库获取栏目信息
     *
     * @param isSelected 是否选中（"1" 选中，"0" 未选中）
     * @return 按 sortid 排序的栏目，查询失败时为 null
     */
    private ArrayList<GetColumnRequestDataClass.ColumnsInfo> getCoumnsDataFromDb(String isSelected) {
        try {
            // Selected or unselected columns under parentCode, ordered by ascending sortid; the
            // value is compared as the string passed in.
            List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsAll = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).queryBuilder().orderBy("sortid", true).where().eq("parentCode", parentCode).and().eq("isSelected", isSelected).query();
            return (ArrayList) mListColumnsAll;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setThemeSkin() {
        ThemeConfigEntity config = ThemeConfigsUtilsJava.getInstance().getThemeConfigEntity();
        String signedIcon = config.getThemeTopSignedIconTriplex();
        String unsignIcon = config.getThemeTopUnsignIconTriplex();
        //二级栏目设置背景色
        if (!TextUtils.isEmpty(config.getThemeColBgcolor())) {
            // The color string must be in a format Color.parseColor accepts, or it throws; an
            // empty value falls back to white.
            second_colomu_place.setBackgroundColor(Color.parseColor(config.getThemeColBgcolor()));
        } else {
            second_colomu_place.setBackgroundColor(getResources().getColor(R.color.white));
        }
        // Icons are replaced only when the theme gives a URL; otherwise the layout's own drawables
        // stay.
        if (!TextUtils.isEmpty(signedIcon)) {
            GlideUtils.loadImageUrl(iv_homepage_signed, signedIcon);
        }

        if (!TextUtils.isEmpty(unsignIcon)) {
            GlideUtils.loadImageUrl(iv_homepage_sign, unsignIcon);
        }

    }

    /**
     * Assumes the host activity is a MainActicityBottomMenu; any other host fails the cast.
     */
    public void isShowSignIn(boolean v) {
        ((MainActicityBottomMenu) getActivity()).showFloatAdver(v);
    }

    /**
     * Same host assumption as isShowSignIn; called for every page except position 3.
     */
    public void setViewInVisible() {
        ((MainActicityBottomMenu) getActivity()).reSetViews();
    }

    /**
     * Callback after a successful sign-in, swapping the unsigned icon for the signed one.
     */
    @Override
    public void onSingSuccess() {
        iv_homepage_sign.setVisibility(View.GONE);
        iv_homepage_signed.setVisibility(View.VISIBLE);
    }
}
