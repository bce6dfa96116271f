/*
 * Shows a row of sliding tabs over a pager, one tab per column that belongs to the parent code
 * passed in the arguments. On first view creation it reads the selected columns for that parent
 * from the local ORMLite database in sortid order and drops two news sub-templates. It keeps three
 * parallel structures: titles, keys made of name plus templetCode, and a map from key to a copied
 * ColumnsInfo. initFragment then turns each key into a child fragment chosen by templetCode and
 * binds adapter, pager and tab layout. The view is built once and reused on later onCreateView
 * calls.
 */
package com.teltavia.beibei.activity.sixpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.j256.ormlite.dao.Dao;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.adapter.TabFragmentPagerAdapter;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.beibei.fragement.BusinessInfoFragment;
import com.teltavia.beibei.fragement.ConvenienceFragment;
import com.teltavia.beibei.fragement.HomePagerReadilyShootFragement;
import com.teltavia.beibei.fragement.HotlineFragment;
import com.teltavia.beibei.fragement.NewListFragement;
import com.teltavia.beibei.fragement.SceneryFragment;
import com.teltavia.beibei.governance.controller.fragment.GovernanceHomeFragement;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.view.MyViewPagerScrollblePreview;
import com.teltavia.beibei.webview.controller.X5Fragment;
import com.teltavia.beibei.webview.model.IntentManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class F6 extends BaseFragement {
	private MyViewPagerScrollblePreview mViewPagerThree;
	private TabFragmentPagerAdapter mAdapetrThree;
	private View mViewThree = null;
	/**
	 * Tab titles in display order; the adapter and the tab-width rule both read this list.
	 */
	private ArrayList<String> mDatasIsShowThree ;
	/**
	 * Lookup keys parallel to the titles, each the column name joined directly to its templetCode.
	 */
	private ArrayList<String> mDatasFlagThree;
	private ArrayList<String> mDatasNoSelectorThree;
	private ArrayList<String> mDatasThreeTemp;
	/**
	 * Child fragments in the same order as the titles; fragmentsThreeTemp holds the same fragments
	 * keyed by name plus templetCode.
	 */
	private ArrayList<Fragment> fragmentsThree = new ArrayList<>();
	private Map<String, Fragment> fragmentsThreeTemp = new HashMap<>();
	// 记录当前切换的位置
	private int currentLocationThree = 0;
	private ArrayList<ColumnsInfo> mListColumns;
	private String parentCodeThree;
	/**
	 * Copies of the kept columns keyed by name plus templetCode; two columns with equal name and
	 * template share one entry.
	 */
	private Map<String,GetColumnRequestDataClass.ColumnsInfo> mListColumnsInfoThree;
	private GetColumnRequestDataClass.ColumnsInfo mColumnsInfoDbThree;
	private GetColumnRequestDataClass.ColumnsInfo mColumnsInfoAddThree;
	SlidingTabLayout tabLayout;

	/**
	 * The parent code is stored under "parentCode" and read back only when onCreateView first
	 * builds the view.
	 */
	public static F6 newInstance(String parentCodeThree){
		F6 f = new F6();
		Bundle bundle = new Bundle();
		bundle.putString("parentCode",parentCodeThree);
		f.setArguments(bundle);
		return  f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is not kept across configuration changes, as the cached mViewThree and its
		// pager belong to the old activity; a new instance builds them again from the arguments.
		setRetainInstance(false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only set when a FORUM_PLF tab was built, so results are passed on only in that case.
		if (null != homePagerReadilyShootFragement) {
			homePagerReadilyShootFragement.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view and all column data are built once per fragment instance; later calls return
		// the cached view.
		if (mViewThree == null) {
			mViewThree = inflater.inflate(R.layout.f6, container, false);
			mViewThree.setClickable(true);
			mViewPagerThree = (MyViewPagerScrollblePreview) mViewThree.findViewById(R.id.mViewPagerThree3);
			tabLayout = (SlidingTabLayout)mViewThree.findViewById(R.id.tl);
			mViewPagerThree.addOnPageChangeListener(mChangeListener);
			mListColumnsInfoThree = new HashMap<String,GetColumnRequestDataClass.ColumnsInfo>();
			mDatasIsShowThree = new ArrayList<String>();
			mDatasFlagThree = new ArrayList<String>();
			mDatasNoSelectorThree = new ArrayList<String>();
			mDatasThreeTemp = new ArrayList<String>();
			Bundle bundle = getArguments();
			parentCodeThree = bundle.getString("parentCode");
			GetCommentDataFromDb();
		}
		// The cached view may still be attached to the container of an earlier view creation, and
		// a view that already has a parent cannot be added again, so it is detached first.
		ViewGroup parent = (ViewGroup) mViewThree.getParent();
		if (parent != null) {
			parent.removeView(mViewThree);
		}
		return mViewThree;
	}

	/**
	 * Assigned in initFragment for a FORUM_PLF column so activity results can be passed on to it.
	 */
	HomePagerReadilyShootFragement  homePagerReadilyShootFragement;
	/**
	 * Selecting a page applies that same position as the pager's current item.
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// 选中当前的itme
			mViewPagerThree.setCurrentItem(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	private ViewPager.OnPageChangeListener mChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Registered on the pager in onCreateView: on each page change it closes any progress
			// dialog, records the position and hides the soft keyboard.
			dismissProgressDialog();
			currentLocationThree = position;
			BaseTools.getInstance().hideMsgIputKeyboard(mContext);

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		super.onResume();

	}
	/**
	 * Returns the columns whose parentCode equals the current parent and whose isSelected equals
	 * flag, sorted by sortid ascending; returns null if the query throws SQLException.
	 */
	private ArrayList<ColumnsInfo> getCoumnsDataFromDb(String flag) {
		ArrayList<ColumnsInfo> data = null;
		try {
			Dao<ColumnsInfo, ?> dao = DatabaseHelper.getHelper(getActivity()).getDao(ColumnsInfo.class);
			data = (ArrayList<ColumnsInfo>) dao.queryBuilder().orderBy("sortid",true).where().eq("parentCode",parentCodeThree).and().eq("isSelected",flag).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return data;
	}
	private void GetCommentDataFromDb() {
		// "1" selects the columns marked as selected; a null or empty result leaves all lists
		// empty and no pager is built.
		mListColumns = getCoumnsDataFromDb("1");
		mDatasIsShowThree.clear();
		mDatasFlagThree.clear();
		mDatasThreeTemp.clear();
		mListColumnsInfoThree.clear();
		if (mListColumns != null && mListColumns.size()>0) {
			for (int i = 0; i < mListColumns.size(); i++) {
				// Columns with these two templates get neither a title nor a fragment, so the tab
				// indexes count only the kept columns.
				if ("NEWS_CHILD_NOTOP_PLF".equals(mListColumns.get(i).templetCode) || "NEWS_CHILD_FOUR_PLF".equals(mListColumns.get(i).templetCode)) {
					continue;
				}
				// A new object per column, so each map entry holds its own copy of the database
				// row's fields.
				mColumnsInfoDbThree = new GetColumnRequestDataClass.ColumnsInfo();
				mDatasIsShowThree.add(mListColumns.get(i).name);
				// The stored index is the position among kept tabs, e.g. kept titles [A, 视频] give
				// size 2, so videoIndex is saved as 1.
				if (!TextUtils.isEmpty(mListColumns.get(i).name)&&mListColumns.get(i).name.equals("视频")){
					SPreferencesmyy.setData(getActivity(),"videoIndex",mDatasIsShowThree.size() - 1);
				}
				// E.g. name "Local" with templetCode "NOMAL_LINK" gives the key "LocalNOMAL_LINK",
				// the same key used in the map below.
				mDatasFlagThree.add(mListColumns.get(i).name+mListColumns.get(i).templetCode);
				mDatasThreeTemp.add(mListColumns.get(i).name);
				mColumnsInfoDbThree.setCode(mListColumns.get(i).getCode());
				mColumnsInfoDbThree.setColumnsType(mListColumns.get(i).getColumnsType());
				mColumnsInfoDbThree.setColumnsUrl(mListColumns.get(i).getColumnsUrl());
				mColumnsInfoDbThree.setId(mListColumns.get(i).getId());
				mColumnsInfoDbThree.setImageUrl(mListColumns.get(i).getImageUrl());
				mColumnsInfoDbThree.setTempletCode(mListColumns.get(i).getTempletCode());
				mColumnsInfoDbThree.setName(mListColumns.get(i).getName());
				mColumnsInfoDbThree.setParentCode(mListColumns.get(i).getParentCode());
				mColumnsInfoDbThree.setSortNo(mListColumns.get(i).getSortNo());
				mColumnsInfoDbThree.setIndex(mListColumns.get(i).getIndex());
				mListColumnsInfoThree.put(mListColumns.get(i).name+mListColumns.get(i).templetCode, mColumnsInfoDbThree);

			}

		}
		// Without at least one title the pager gets no adapter and the tab layout is never bound.
		if (mDatasIsShowThree.size()>0){
			initFragment(false);
		}
	}


	/**
	 * 初始下Fragment
	 * 
	 * @param isUp
	 *            是否是更新界面
	 */
	private void initFragment(boolean isUp) {
		// The true branch only refreshes titles and tab width on an adapter that an earlier false
		// call must already have created; any exception is printed and ignored.
		if (isUp) {
			try {
				mAdapetrThree.upDateTitleData(mDatasIsShowThree);
				// With 2 or 3 tabs each gets an equal share of the screen width in dp, e.g. a
				// 360dp-wide screen and 3 tabs give 120dp per tab; any other count passes -1
				// instead of a fixed width.
				if (mDatasIsShowThree.size()==2||mDatasIsShowThree.size()==3){
					tabLayout.setTabWidth(ConvertUtils.px2dp(ScreenUtils.getScreenWidth())/mDatasIsShowThree.size());
				}else {
					tabLayout.setTabWidth(-1);
				}
				mAdapetrThree.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			// Both fragment collections are emptied so a rebuild does not append to the previous
			// tabs.
			fragmentsThree.clear();
			fragmentsThreeTemp.clear();
			if (mListColumnsInfoThree!=null && mListColumnsInfoThree.size()>0) {
				// The count is the map's size, which equals the title count only while every name
				// and templetCode pair is distinct.
				for (int i = 0; i < mListColumnsInfoThree.size(); i++) {
					// Branches are tested in order and each adds exactly one fragment for the
					// column, keeping the fragment list aligned with the titles.
					if (mListColumnsInfoThree.get(mDatasFlagThree.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoThree.get(mDatasFlagThree.get(i)).templetCode) && mListColumnsInfoThree.get(mDatasFlagThree.get(i)).templetCode.equals("BIANMING_PLF")) {
						ConvenienceFragment convenienceFragment = new ConvenienceFragment();
						fragmentsThree.add(convenienceFragment);
						fragmentsThreeTemp.put(mDatasFlagThree.get(i), convenienceFragment);
					} else if(mListColumnsInfoThree.get(mDatasFlagThree.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoThree.get(mDatasFlagThree.get(i)).templetCode) &&mListColumnsInfoThree.get(mDatasFlagThree.get(i)).templetCode.equals("HOT_PHONE_PLF")){
						HotlineFragment hotlineFragment =  new HotlineFragment();
						fragmentsThree.add(hotlineFragment);
						fragmentsThreeTemp.put(mDatasFlagThree.get(i), hotlineFragment);
					}else if(mListColumnsInfoThree.get(mDatasFlagThree.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoThree.get(mDatasFlagThree.get(i)).templetCode) &&mListColumnsInfoThree.get(mDatasFlagThree.get(i)).templetCode.equals("O2O_SHOP_PLF")){
						BusinessInfoFragment businessInfoFragment =  new BusinessInfoFragment(mListColumnsInfoThree.get(mDatasFlagThree.get(i)));
						fragmentsThree.add(businessInfoFragment);
						fragmentsThreeTemp.put(mDatasFlagThree.get(i), businessInfoFragment);
					}else if(mListColumnsInfoThree.get(mDatasFlagThree.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoThree.get(mDatasFlagThree.get(i)).templetCode) &&mListColumnsInfoThree.get(mDatasFlagThree.get(i)).templetCode.equals("POLITICS_PLF")){
						GovernanceHomeFragement governanceHomeFragement =  new GovernanceHomeFragement();
						fragmentsThree.add(governanceHomeFragement);
						fragmentsThreeTemp.put(mDatasFlagThree.get(i), governanceHomeFragement);
					}else if( mListColumnsInfoThree.get(mDatasFlagThree.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoThree.get(mDatasFlagThree.get(i)).templetCode) && (mListColumnsInfoThree.get(mDatasFlagThree.get(i)).templetCode.equals("NOMAL_LINK")||mListColumnsInfoThree.get(mDatasFlagThree.get(i)).templetCode.equals("P_NOMAL_LINK"))){
						// Web-link columns open their columnsUrl in a web fragment built from the
						// URL and template code.
						X5Fragment x5Fragment  = IntentManager.getX5Fragment(mListColumnsInfoThree.get(mDatasFlagThree.get(i)).columnsUrl,mListColumnsInfoThree.get(mDatasFlagThree.get(i)).templetCode);
						fragmentsThree.add(x5Fragment);
						fragmentsThreeTemp.put(mDatasFlagThree.get(i), x5Fragment);
					}else if(mListColumnsInfoThree.get(mDatasFlagThree.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoThree.get(mDatasFlagThree.get(i)).templetCode) &&mListColumnsInfoThree.get(mDatasFlagThree.get(i)).templetCode.equals("TOURISM_PLF")){
						SceneryFragment sceneryFragment =  new SceneryFragment(mListColumnsInfoThree.get(mDatasFlagThree.get(i)));
						fragmentsThree.add(sceneryFragment);
						fragmentsThreeTemp.put(mDatasFlagThree.get(i), sceneryFragment);
					}else if(!(mListColumnsInfoThree.get(mDatasFlagThree.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoThree.get(mDatasFlagThree.get(i)).templetCode) &&mListColumnsInfoThree.get(mDatasFlagThree.get(i)).templetCode.equals("NEWS_CHILD_NOTOP_PLF"))
							&&!(mListColumnsInfoThree.get(mDatasFlagThree.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoThree.get(mDatasFlagThree.get(i)).templetCode) &&mListColumnsInfoThree.get(mDatasFlagThree.get(i)).templetCode.equals("NEWS_CHILD_FOUR_PLF"))){
						if(mListColumnsInfoThree.get(mDatasFlagThree.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoThree.get(mDatasFlagThree.get(i)).templetCode) &&mListColumnsInfoThree.get(mDatasFlagThree.get(i)).templetCode.equals("FORUM_PLF")){
							// FORUM_PLF is the only template whose fragment is also kept in a
							// field, for onActivityResult.
							homePagerReadilyShootFragement = new HomePagerReadilyShootFragement();
							fragmentsThree.add(homePagerReadilyShootFragement);
							fragmentsThreeTemp.put(mDatasFlagThree.get(i), homePagerReadilyShootFragement);
						}else {
							// Every remaining template becomes a news list, which also receives
							// the pager.
							NewListFragement newsFragment = new NewListFragement(getActivity(), mListColumnsInfoThree.get(mDatasFlagThree.get(i)), mViewPagerThree);
							fragmentsThree.add(newsFragment);
							fragmentsThreeTemp.put(mDatasFlagThree.get(i), newsFragment);
						}
					}
				}
			}
			// The adapter pairs fragments and titles by index, so both lists must be in the same
			// order.
			mAdapetrThree = new TabFragmentPagerAdapter(getChildFragmentManager(), fragmentsThree, mDatasIsShowThree);
			mViewPagerThree.setAdapter(mAdapetrThree);
			if (mDatasIsShowThree.size()==2||mDatasIsShowThree.size()==3){
				tabLayout.setTabWidth(ConvertUtils.px2dp(ScreenUtils.getScreenWidth())/mDatasIsShowThree.size());
			}else {
				tabLayout.setTabWidth(-1);
			}
			// Bound after the adapter and tab width are set, so the tab layout creates one tab per
			// adapter page.
			tabLayout.setViewPager(mViewPagerThree);
		}

	}

}
