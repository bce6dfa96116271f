/*
 * Builds a tabbed column screen from the local ORMLite column table. It keeps only rows whose
 * parentCode matches the third menu row and whose isSelected is 1, ordered by sortid. Each column
 * becomes a tab title and a page fragment chosen by its templetCode; the parallel name and key
 * lists and the info and fragment maps share one key, name plus templetCode. The channel editor's
 * result rewrites isSelected and sortid, reuses cached fragments by key and refreshes the pager.
 * Forum tabs also show a publish or my-publish toggle that is kept in the "isMyShoot" preference.
 * onCreateView must run first, since it creates the lists and sets parentCodeSecond.
 */
package com.teltavia.beibei.activity.secondpage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.activity.ChannelActivity;
import com.teltavia.beibei.activity.MineActivity;
import com.teltavia.beibei.activity.NewsSearchActivity;
import com.teltavia.beibei.adapter.NewsFragmentPagerAdapter;
import com.teltavia.beibei.dao.MenuDao;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.teltavia.beibei.dataclass.MenuClass;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.beibei.fragement.ActivityFragment;
import com.teltavia.beibei.fragement.ConvenienceFragment;
import com.teltavia.beibei.fragement.HomePagerReadilyShootFragement;
import com.teltavia.beibei.fragement.HotlineFragment;
import com.teltavia.beibei.fragement.NewListFragement;
import com.teltavia.beibei.fragement.NomalLinkFragment;
import com.teltavia.beibei.fragement.SceneryFragment;
import com.teltavia.beibei.governance.controller.fragment.GovernanceHomeFragement;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.view.BounceScrollView;
import com.teltavia.beibei.view.MyViewPagerScrollble;
import com.teltavia.beibei.view.ViewPagerIndicator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every header control it wires; onClick tells them apart by view
 * id.
 */
public class F2_secondf extends BaseFragement implements View.OnClickListener {
	public MyViewPagerScrollble mViewPagerSecond;//自定义viewpager
	private ViewPagerIndicator mIndicatorSecond;// 头标题栏
	private BounceScrollView mScrollViewSecond;// 整个自定义界面 
	private ImageView tv_main_search;//换头像
	private ImageView ivSearch;//点击以后跳入菜单项，编辑
	/**
	 * Request code passed to startActivityForResult for ChannelActivity; onActivityResult only
	 * reacts when the result carries this code.
	 */
	private static final int SORTSOAT = 1000;
	private View mViewSecond = null;// fragment 主框架
	private String parentCodeSecond;// 父类型的id
	/**
	 * Tab titles in display order; index i here, in mDatasFlagSecond and in fragmentsSecond all
	 * refer to the same column.
	 */
	private ArrayList<String> mDatasIsShowSecond;// 传进去的数据(显示的选项卡)
	private ArrayList<String> mDatasNoSelectorSecond;// 编辑页面处理得到未选中的选项卡数据集合
	/**
	 * Keys built as name + templetCode, for example name "A" with templetCode "FORUM_PLF" gives
	 * "AFORUM_PLF"; they look up both maps below.
	 */
	private ArrayList<String> mDatasFlagSecond;//选中的标签类型
	private ArrayList<Fragment> fragmentsSecond = new ArrayList<Fragment>();// 装载不同的fragment
	private ArrayList<String> mDatasTempSecond;// 各个类型的名称列表
	/**
	 * Per-key copy of each selected column row, read when choosing and building the fragment for a
	 * tab.
	 */
	private Map<String, GetColumnRequestDataClass.ColumnsInfo> mListColumnsInfoSecond;// 从本地数据中获得的数据
	/**
	 * Cache of every fragment created so far, keyed like mDatasFlagSecond; onActivityResult keeps
	 * it so tabs that survive an edit keep their fragment instance.
	 */
	private Map<String, Fragment> fragmentsTempSecond = new HashMap<String, Fragment>();// 存储的不同类型的fragment
	private GetColumnRequestDataClass.ColumnsInfo mColumnsInfoDbSecond;
	private GetColumnRequestDataClass.ColumnsInfo mColumnsInfoAddSecond;
	private NewsFragmentPagerAdapter mAdapetrSecond;
	private TextView tv_top_title;//讨论顶部标题
	private TextView tvmyshootSecond;//我的发表
	private TextView tvshootSecond;//发表
	private ImageView newsSearchSecond;//新增搜索栏
	private RelativeLayout rlshootSecond;
	private RelativeLayout jump_to_search, mRotatImageViewSecond;
	/**
	 * Index of the forum tab last selected; mChangeListener resets it to 0 whenever a non-forum
	 * tab is chosen, and the toggle clicks read it.
	 */
	private int currentLocationSecond=0;
	private LinearLayout lltitleshootSecond;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retains this fragment across configuration changes, so the fields, including the cached
		// root view, survive and onCreateView can reuse them.
		setRetainInstance(true);
	}

	/**
	 * Fragment主要生命周期 onCreateView---->onActivityCreated--->onStart---->onResume
	 * onPause ----->onStop ----> onDestoryView
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated and wired only once; later calls return the same view after
		// detaching it from its old parent below, because a view already attached to a parent
		// cannot be added to another.
		if (null == mViewSecond) {
			mViewSecond = inflater.inflate(R.layout.f2, container, false);
			mViewSecond.setClickable(true);
			// Publishes this fragment through the static field; each first inflation overwrites
			// the previous value.
			instance=this;
			jump_to_search = (RelativeLayout) mViewSecond.findViewById(R.id.jump_to_search);
			jump_to_search.setOnClickListener(this);
			// The search entry stays hidden, though its click handler is still registered.
			jump_to_search.setVisibility(View.GONE);
			mViewPagerSecond = (MyViewPagerScrollble)mViewSecond.findViewById(R.id.mViewPagerF2);
			mScrollViewSecond = (BounceScrollView)mViewSecond.findViewById(R.id.id_scrollview);
			// Despite the field name, this is the header image that shows the head icon.
			newsSearchSecond = (ImageView)mViewSecond.findViewById(R.id.tv_main_search);//新增搜索
			Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_head);
			newsSearchSecond.setImageBitmap(mBitmap);
			rlshootSecond=(RelativeLayout)mViewSecond.findViewById(R.id.rlshoot);
			tvmyshootSecond = (TextView)mViewSecond.findViewById(R.id.tvmyshoot);
			tvshootSecond = (TextView)mViewSecond.findViewById(R.id.tvshoot);
			tvmyshootSecond.setOnClickListener(this);
			tvshootSecond.setOnClickListener(this);
			//新增编辑界面
			ivSearch = (ImageView)mViewSecond.findViewById(R.id.subject_title_iv_menu);
			Bitmap mBitmapHome = BitmapFactory.decodeResource(getResources(), R.drawable.icon_home);
			ivSearch.setImageBitmap(mBitmapHome);
			ivSearch.setVisibility(View.VISIBLE);
			ivSearch.setOnClickListener(this);
			mRotatImageViewSecond = (RelativeLayout) mViewSecond.findViewById(R.id.id_rotat_imageView);
			mRotatImageViewSecond.setOnClickListener(this);
			mRotatImageViewSecond.setVisibility(View.VISIBLE);
			mIndicatorSecond = (ViewPagerIndicator)mViewSecond.findViewById(R.id.id_indicator);
			// The indicator shows at most five titles at once; further titles are reached by
			// scrolling.
			mIndicatorSecond.setShowCountTitle(5);//设置最多显示5个标题
			mIndicatorSecond.setColorNormal(0xFF666666);
			mIndicatorSecond.setColorSelect(getResources().getColor(R.color.app_theme_color));
			lltitleshootSecond=(LinearLayout)mViewSecond.findViewById(R.id.lltitleshoot);
			mListColumnsInfoSecond = new HashMap<String, ColumnsInfo>();
			mDatasIsShowSecond = new ArrayList<String>();
			mDatasFlagSecond = new ArrayList<String>();
			mDatasNoSelectorSecond = new ArrayList<String>();
			mDatasTempSecond = new ArrayList<String>();
			 ArrayList<MenuClass> mMenuArray = (ArrayList<MenuClass>) new MenuDao(
					getActivity()).queryForAll();
			if (mMenuArray != null && mMenuArray.size() > 2) {
				// Takes the third menu row (index 2), only when that row exists. Its parentId
				// filters every column query in this class.
				parentCodeSecond = mMenuArray.get(2).parentId;
			}
			// Must follow the list creation and the parentCodeSecond assignment above, because it
			// fills those lists and filters its query by that code.
			GetCommentDataFromDb();// 读取数据库数据
		}
		ViewGroup parent = (ViewGroup) mViewSecond.getParent();
		if (parent != null) {
			parent.removeView(mViewSecond);
		}
		return mViewSecond;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	
	/**1.获取数据库栏目列表，若有，则初始化fragment列表，指示器*/
	private void GetCommentDataFromDb() {
		// "1" asks for the selected columns only, in ascending sortid order; the result is null if
		// the query failed.
		List<ColumnsInfo> coumnsDataFromDb = getCoumnsDataFromDb("1");
		// The shared lists are cleared first, so a reload replaces the tabs instead of appending
		// to them.
		mDatasIsShowSecond.clear();
		mDatasFlagSecond.clear();
		mDatasTempSecond.clear();
		mListColumnsInfoSecond.clear();
		if (coumnsDataFromDb != null && coumnsDataFromDb.size() > 0) {
			// 将项目信息添加到集合中
			for (int i = 0; i < coumnsDataFromDb.size(); i++) {
				// A fresh ColumnsInfo per row, filled field by field from the database row, so
				// each map entry is its own object.
				mColumnsInfoDbSecond = new ColumnsInfo();
				mDatasIsShowSecond.add(coumnsDataFromDb.get(i).name);
				if(!TextUtils.isEmpty(coumnsDataFromDb.get(i).name)&&coumnsDataFromDb.get(i).name.equals("视频")){
					// Records the tab index of the column named "视频" in preferences; nothing here
					// clears an older value when no such column exists.
					SPreferencesmyy.setData(getActivity(), "videoIndex", i);
				}
				// 默认选中的类型
				/**
				 * key ----- name + templetCode
				 * */
				mDatasFlagSecond.add(coumnsDataFromDb.get(i).name+coumnsDataFromDb.get(i).templetCode);
				mDatasTempSecond.add(coumnsDataFromDb.get(i).name);
				mColumnsInfoDbSecond
						.setCode(coumnsDataFromDb.get(i).getCode());
				mColumnsInfoDbSecond.setColumnsType(coumnsDataFromDb.get(i)
						.getColumnsType());
				mColumnsInfoDbSecond.setColumnsUrl(coumnsDataFromDb.get(i)
						.getColumnsUrl());
				mColumnsInfoDbSecond.setId(coumnsDataFromDb.get(i).getId());
				mColumnsInfoDbSecond.setImageUrl(coumnsDataFromDb.get(i)
						.getImageUrl());
				mColumnsInfoDbSecond.setTempletCode(coumnsDataFromDb.get(i)
						.getTempletCode());
				mColumnsInfoDbSecond.setName(coumnsDataFromDb.get(i).getName());
				mColumnsInfoDbSecond.setParentCode(coumnsDataFromDb.get(i)
						.getParentCode());
				mColumnsInfoDbSecond.setSortNo(coumnsDataFromDb.get(i)
						.getSortNo());
				mColumnsInfoDbSecond.setIndex(coumnsDataFromDb.get(i)
						.getIndex());

				// A second row with the same name and templetCode replaces the earlier map entry
				// while both list entries remain, leaving the map shorter than the lists.
				mListColumnsInfoSecond.put(coumnsDataFromDb.get(i).name+coumnsDataFromDb.get(i).templetCode, mColumnsInfoDbSecond);
			}
		}
		// 先把数据加载出来，相当于页面的结构
		if (mDatasIsShowSecond.size() > 0) {
			addHeadTitleMsg();
			initFragment(false);
		} 
	}
	
	/**
	 * 初始化fragment列表
	 */
	private void initFragment(boolean changed) {
		// true only refreshes the adapter, after onActivityResult has refilled fragmentsSecond,
		// the list given to the adapter's constructor; if no adapter was ever built, the null call
		// throws and is caught here.
		if (changed) {
			try {
				mAdapetrSecond.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// Both collections are rebuilt together so a list position and its cached key always
			// point to the same fragment.
			fragmentsSecond.clear();
			fragmentsTempSecond.clear();
			if (mListColumnsInfoSecond != null&& mListColumnsInfoSecond.size() > 0) {
				// Loops over the map's size while indexing mDatasFlagSecond by i. The templetCode
				// picks the page: HOT_PHONE_PLF hotline, POLITICS_PLF governance, NOMAL_LINK or
				// P_NOMAL_LINK link page with URL and code, BIANMING_PLF convenience, TOURISM_PLF
				// scenery, ACTIVITY_PLF activity, FORUM_PLF forum.
				for (int i = 0; i < mListColumnsInfoSecond.size(); i++) {
					// null. 判断 2.电话热线，3.政务，4.便民，5.网上办事，6.旅游，7.活动，8.讨论，9.新闻 sort 排序
					// “网上办事” 需要判断是否为 “无链接”类型的
					if (mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)
							&& mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode.equals("HOT_PHONE_PLF")) {// 电话热线
						HotlineFragment fragement = new HotlineFragment();
						fragmentsSecond.add(fragement); 
						fragmentsTempSecond.put(mDatasFlagSecond.get(i), fragement);
					} else if (mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)
							&& mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode.equals("POLITICS_PLF")) {// 政务
						GovernanceHomeFragement fragement = new GovernanceHomeFragement();
						fragmentsSecond.add(fragement);
						fragmentsTempSecond.put(mDatasFlagSecond.get(i), fragement);
					} else if (mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)
							&&( mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode.equals("NOMAL_LINK")
							||mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode.equals("P_NOMAL_LINK"))) {// 普通链接/网上办事
						NomalLinkFragment fragement = new NomalLinkFragment(
								mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).columnsUrl,mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode);
						fragmentsSecond.add(fragement);
						fragmentsTempSecond.put(mDatasFlagSecond.get(i), fragement);
					} else if (mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)
							&& mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode.equals("BIANMING_PLF")) {// 便民
						ConvenienceFragment fragement = new ConvenienceFragment();
						fragmentsSecond.add(fragement);
						fragmentsTempSecond.put(mDatasFlagSecond.get(i), fragement);
					} else if (mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)
							&& mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode.equals("TOURISM_PLF")) {// 旅游
						SceneryFragment fragement = new SceneryFragment(
								mListColumnsInfoSecond
										.get(mDatasFlagSecond.get(i)));
						fragmentsSecond.add(fragement);
						fragmentsTempSecond.put(mDatasFlagSecond.get(i), fragement);
					} else if (mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)
							&& mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode.equals("ACTIVITY_PLF")) {// 活动
						ActivityFragment fragement = new ActivityFragment();
						fragmentsSecond.add(fragement);
						fragmentsTempSecond.put(mDatasFlagSecond.get(i), fragement);
					} else if (mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)
							&& mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode.equals("FORUM_PLF")) {// 讨论区
						HomePagerReadilyShootFragement fragement = new HomePagerReadilyShootFragement();
						fragmentsSecond.add(fragement);
						fragmentsTempSecond.put(mDatasFlagSecond.get(i), fragement);
					}else {
						// Any other templetCode, an empty one, or a key missing from the map falls
						// through to the news list, which also receives the pager.
						NewListFragement fragement = new NewListFragement(getActivity(),
								mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)),mViewPagerSecond);
						fragmentsSecond.add(fragement);
						fragmentsTempSecond.put(mDatasFlagSecond.get(i), fragement);
					}
				}
			}
			// The adapter uses the activity's fragment manager and is given the same
			// fragmentsSecond list that later edits refill.
			mAdapetrSecond = new NewsFragmentPagerAdapter(getActivity()
					.getSupportFragmentManager(), fragmentsSecond);
			mViewPagerSecond.setAdapter(mAdapetrSecond);
			// The indicator starts on the first tab after each full rebuild.
			mIndicatorSecond.setCurrentItem(0);
		}
		
	}

	// 列表的指示器事件,点击事件，重置标题项
	private void addHeadTitleMsg() {
		// Drops views still animating out of the indicator before the new titles are installed.
		mIndicatorSecond.clearDisappearingChildren();
		mIndicatorSecond.setTabItemTitles(mDatasIsShowSecond);
		try {
			// Links the indicator to the pager and the bounce scroll view, starting at tab 0; a
			// failure is only logged and the title list is still in place.
			mIndicatorSecond.setViewPager(mViewPagerSecond, mScrollViewSecond,0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mRotatImageViewSecond.setOnClickListener(this);
		mIndicatorSecond.setItemClickEvent();
		// mChangeListener drives the forum toggle and currentLocationSecond whenever the user
		// switches tabs.
		mIndicatorSecond.setOnPageChangeListener(mChangeListener);
		if(mListColumnsInfoSecond.size()>0){
			// Only the first tab is checked here, because the pager starts on tab 0; a forum first
			// tab shows the publish toggle.
			if (mListColumnsInfoSecond != null
					&& mListColumnsInfoSecond.size() > 0
					&& mDatasFlagSecond != null
					&& mDatasFlagSecond
							.size() > 0
					&& !TextUtils
							.isEmpty(mListColumnsInfoSecond.get(
									mDatasFlagSecond
											.get(0))
									.getTempletCode())
					&& mListColumnsInfoSecond
							.get(mDatasFlagSecond
									.get(0))
							.getTempletCode()
							.equals("FORUM_PLF")) {
				rlshootSecond.setVisibility(View.VISIBLE);
				// Restores whichever side was chosen last and writes it back to "isMyShoot" so the
				// forum pages read the same mode.
				if (myshootsquareflagSecond) {
					tvshootSecond.setSelected(false);
					tvmyshootSecond.setSelected(true);
					SPreferencesmyy.setData(mContext,
							"isMyShoot", true);
				} else {
					tvshootSecond
							.setSelected(true);
					SPreferencesmyy.setData(
							mContext, "isMyShoot",
							false);
					tvmyshootSecond
							.setSelected(false);
				}
				lltitleshootSecond.setClickable(true);
			} else {
				// Non-forum first tab: the toggle is hidden and its title row stops taking clicks.
				rlshootSecond.setVisibility(View.GONE);
				lltitleshootSecond.setClickable(false);
			}
		}
	}
	
	/*** 接收传过来的栏目*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reacts only to a successful return from the channel editor started with SORTSOAT.
		if (resultCode == getActivity().RESULT_OK && requestCode == SORTSOAT) {
			mDatasIsShowSecond.clear();
			mDatasFlagSecond.clear();
			mDatasNoSelectorSecond.clear();
			try {
				// The lists are replaced by the editor's selected names in their new order and its
				// unselected names; the extra keys match those put in onClick.
				mDatasIsShowSecond = data.getStringArrayListExtra("iteminformation");
				mDatasNoSelectorSecond = data.getStringArrayListExtra("iteminformationother");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Unselected names are set to isSelected 0; the match is by name alone, without any
			// parentCode filter.
			if(mDatasNoSelectorSecond.size()>0){//将未选中的项目置为0
				try {
					UpdateBuilder<GetColumnRequestDataClass.ColumnsInfo, ?> upb = DatabaseHelper.getHelper(getActivity())
							.getDao(GetColumnRequestDataClass.ColumnsInfo.class).updateBuilder();
					for(int i=0;i<mDatasNoSelectorSecond.size();i++){
						upb.updateColumnValue("isSelected", 0);
						upb.where().eq("name", mDatasNoSelectorSecond.get(i));
						upb.update();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if(mDatasIsShowSecond.size()>0){//将选中的项目置为1
				try {
					UpdateBuilder<GetColumnRequestDataClass.ColumnsInfo, ?> upb = DatabaseHelper.getHelper(getActivity())
							.getDao(GetColumnRequestDataClass.ColumnsInfo.class).updateBuilder();
					// Each selected name gets isSelected 1 and sortid equal to its position, so
					// for [A, B, C] the sortids become 0, 1, 2 and the database order follows the
					// editor's order.
					for(int i=0;i<mDatasIsShowSecond.size();i++){
						upb.updateColumnValue("isSelected", 1);
						upb.updateColumnValue("sortid", i);
						upb.where().eq("name", mDatasIsShowSecond.get(i));
						upb.update();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			try {
				// Rebuilds the keys from the database in the new sortid order, which the updates
				// above make line up index by index with mDatasIsShowSecond.
				List<ColumnsInfo> mList = DatabaseHelper.getHelper(getActivity())
						.getDao(GetColumnRequestDataClass.ColumnsInfo.class)
						.queryBuilder().orderBy("sortid", true).where()
						.eq("parentCode", parentCodeSecond).and()
						.eq("isSelected", 1).query();

				if(mList != null && mList.size() > 0){
					for(int i = 0; i< mList.size(); i++){
						mDatasFlagSecond.add(mList.get(i).name+mList.get(i).templetCode);
					}
				}

			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			// name + code  值拼接作为列表标签的切换的顺序依据
			SPreferencesmyy.setData(getActivity(), "videoIndex", -1);
			
			// Only the page list is cleared; fragmentsTempSecond is kept as the cache that reused
			// tabs are taken from.
			fragmentsSecond.clear();

			if (mDatasIsShowSecond != null&& mDatasIsShowSecond.size() > 0) {
				for (int i = 0; i < mDatasIsShowSecond.size(); i++) {
					if(!TextUtils.isEmpty(mDatasIsShowSecond.get(i))&&mDatasIsShowSecond.get(i).equals("视频")){
						SPreferencesmyy.setData(getActivity(), "videoIndex", i);
					}
					//获取所添加的栏目及样式
					if(fragmentsTempSecond.get(mDatasFlagSecond.get(i)) == null){
						try {
							List<ColumnsInfo> mList = DatabaseHelper.getHelper(getActivity())
									.getDao(GetColumnRequestDataClass.ColumnsInfo.class)
									.queryBuilder().where()
									.eq("name", mDatasIsShowSecond.get(i).toString()).query();
							if(mList != null && mList.size()>0){
								mColumnsInfoAddSecond = new ColumnsInfo();
								mColumnsInfoAddSecond
										.setCode(mList.get(0).getCode());
								mColumnsInfoAddSecond.setColumnsType(mList.get(0)
										.getColumnsType());
								mColumnsInfoAddSecond.setColumnsUrl(mList.get(0)
										.getColumnsUrl());
								mColumnsInfoAddSecond.setId(mList.get(0).getId());
								mColumnsInfoAddSecond.setImageUrl(mList.get(0)
										.getImageUrl());
								mColumnsInfoAddSecond.setTempletCode(mList.get(0)
										.getTempletCode());
								mColumnsInfoAddSecond.setName(mList.get(0).getName());
								mColumnsInfoAddSecond.setParentCode(mList.get(0)
										.getParentCode());
								mColumnsInfoAddSecond.setSortNo(mList.get(0)
										.getSortNo());
								mColumnsInfoAddSecond.setIndex(mList.get(0)
										.getIndex());
								mListColumnsInfoSecond.put(mDatasFlagSecond.get(i).toString(),    
										mColumnsInfoAddSecond);
								
								// null. 判断 2.电话热线，3.政务，4.便民，5.网上办事，6.旅游，7.活动，8.讨论，9.新闻 sort 排序
								// “网上办事” 需要判断是否为 “无链接”类型的
								if (mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)
										&& mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode.equals("HOT_PHONE_PLF")) {// 电话热线
									HotlineFragment fragement = new HotlineFragment();
									fragmentsSecond.add(fragement);
									fragmentsTempSecond.put(mDatasFlagSecond.get(i), fragement);
								} else if (mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)
										&& mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode.equals("POLITICS_PLF")) {// 政务
									GovernanceHomeFragement fragement = new GovernanceHomeFragement();
									fragmentsSecond.add(fragement);
									fragmentsTempSecond.put(mDatasFlagSecond.get(i), fragement);
								} else if (mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)
										&& (mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode.equals("NOMAL_LINK")||mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode.equals("P_NOMAL_LINK"))) {// 普通链接/网上办事
									NomalLinkFragment fragement = new NomalLinkFragment(
											mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).columnsUrl,mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode);
									fragmentsSecond.add(fragement);
									fragmentsTempSecond.put(mDatasFlagSecond.get(i), fragement);
								} else if (mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)
										&& mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode.equals("BIANMING_PLF")) {// 便民
									ConvenienceFragment fragement = new ConvenienceFragment();
									fragmentsSecond.add(fragement);
									fragmentsTempSecond.put(mDatasFlagSecond.get(i), fragement);
								} else if (mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)
										&& mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode.equals("TOURISM_PLF")) {// 旅游
									SceneryFragment fragement = new SceneryFragment(
											mListColumnsInfoSecond
													.get(mDatasFlagSecond.get(i)));
									fragmentsSecond.add(fragement);
									fragmentsTempSecond.put(mDatasFlagSecond.get(i), fragement);
								} else if (mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)
										&& mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode.equals("ACTIVITY_PLF")) {// 活动
									ActivityFragment fragement = new ActivityFragment();
									fragmentsSecond.add(fragement);
									fragmentsTempSecond.put(mDatasFlagSecond.get(i), fragement);
								} else if (mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)
										&& mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode.equals("FORUM_PLF")) {// 讨论区
									HomePagerReadilyShootFragement fragement = new HomePagerReadilyShootFragement();
									fragmentsSecond.add(fragement);
									fragmentsTempSecond.put(mDatasFlagSecond.get(i), fragement);
								}else {
									NewListFragement fragement = new NewListFragement(getActivity(),
											mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)),mViewPagerSecond);
									fragmentsSecond.add(fragement);
									fragmentsTempSecond.put(mDatasFlagSecond.get(i), fragement);
								}
								
							}
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}else {
						
						// A column that was already shown keeps its existing fragment at its new
						// position.
						fragmentsSecond.add(fragmentsTempSecond.get(mDatasFlagSecond.get(i)));
					}
					
				}
			}
			// The name list mirrors the new titles.
			mDatasTempSecond.clear();
			mDatasTempSecond.addAll(mDatasIsShowSecond);
			// Must follow the loop, because it reads the rebuilt titles and notifies the adapter
			// about the refilled fragmentsSecond.
			setChangelView();
			// Returns the whole custom layout to the top after the tabs change.
			mScrollViewSecond.scrollTo(0, 0);//整个自定义界面滚到最上面
		}
	}

	/**
	 * Titles are reset before the adapter is notified, matching the order of the first load.
	 */
	private void setChangelView() {
		addHeadTitleMsg();
		initFragment(true);
	}

	/**
	 * 栏目编辑、搜索、个人中心跳转及发表/我的发表切换
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// This handler is registered above even though its view is hidden.
		case R.id.jump_to_search:
			startActivity(new Intent(getActivity(), NewsSearchActivity.class));
			break;
		// Both ids open the personal center with a slide-in animation.
		case R.id.subject_title_iv_menu:
		case R.id.tv_main_head:
			startActivity(new Intent(getActivity(), MineActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.tv_main_search:
			startActivity(new Intent(getActivity(), MineActivity.class));
			break;
		case R.id.id_rotat_imageView:
			// Passes the current titles as "iteminformation" and the unselected column names as
			// "iteminformationother"; onActivityResult reads the edited lists back under the same
			// keys.
			ArrayList<ColumnsInfo> mListNo = getCoumnsDataFromDb("0");	
			ArrayList<String> mDatasNo = new ArrayList<String>();	
			if(mListNo != null && mListNo.size() > 0){
				for(int i = 0; i < mListNo.size(); i++){
					mDatasNo.add(mListNo.get(i).name);
				}
			}
			Intent intent = new Intent(getActivity(), ChannelActivity.class);
			intent.putStringArrayListExtra("iteminformation", mDatasIsShowSecond);
			intent.putStringArrayListExtra("iteminformationother", mDatasNo);
			// Started from the fragment, so the result returns to this class's onActivityResult
			// with SORTSOAT.
			startActivityForResult(intent, SORTSOAT);
			break;
		// My-publish mode: stores true in "isMyShoot", flips the two toggle states, and asks the
		// current tab's cached fragment to reload with "2".
		case R.id.tvmyshoot://我的发表  
			myshootsquareflagSecond=true;
			shootsquareflagSecond=false;
			SPreferencesmyy.setData(mContext,
					"isMyShoot", true);
			tvshootSecond.setSelected(false);
			tvmyshootSecond.setSelected(true);
			// The bound check protects the index lookup; currentLocationSecond is the last forum
			// position, or 0.
			if(mDatasIsShowSecond.size()>currentLocationSecond){
				myshootsquareflagSecond = true;
				shootsquareflagSecond = false;
				((NewListFragement) fragmentsTempSecond
						.get(mDatasFlagSecond.get(currentLocationSecond)))
						.refreshShootList("2", null);
			}
			break;
		// Publish mode: the mirror of the case above, storing false and reloading with "1".
		case R.id.tvshoot://发表
			myshootsquareflagSecond=false;
			shootsquareflagSecond=true;
			tvshootSecond.setSelected(true);
			tvmyshootSecond.setSelected(false);
			SPreferencesmyy.setData(mContext,
					"isMyShoot", false);
			if(mDatasIsShowSecond.size()>currentLocationSecond){
				myshootsquareflagSecond = false;
				shootsquareflagSecond = true;
				((NewListFragement) fragmentsTempSecond
						.get(mDatasFlagSecond.get(currentLocationSecond)))
						.refreshShootList("1", null);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Static handle set in onCreateView to the fragment that most recently inflated its view.
	 */
	public static F2_secondf instance;
	/**
	 * 数据库检索  parentCodeSecond
	 * @param isSelected /1 = 选中/0 = 未选中
	 * */ 
	@SuppressWarnings("unchecked")
	private ArrayList<ColumnsInfo> getCoumnsDataFromDb(String isSelected) {
		try {
			return (ArrayList<ColumnsInfo>) DatabaseHelper.getHelper(getActivity())
					.getDao(GetColumnRequestDataClass.ColumnsInfo.class)
					.queryBuilder().orderBy("sortid", true).where()
					.eq("parentCode", parentCodeSecond).and()
					.eq("isSelected", isSelected).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;

	}
	// 内容item切换监听
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			mViewPagerSecond.setCurrentItem(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	/**
	 * Starts in publish mode; the first-tab check and mChangeListener read the my-publish flag to
	 * restore the toggle.
	 */
	private boolean myshootsquareflagSecond=false,shootsquareflagSecond=true;
	// 头标题切换监听
	private ViewPagerIndicator.PageChangeListener mChangeListener = new ViewPagerIndicator.PageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Any progress dialog from the previous tab is dismissed before the pager switches.
			dismissProgressDialog();
			mViewPagerSecond.setCurrentItem(position);
			
			// The size checks make sure position indexes both the keys and the map before the
			// templetCode is read; only a forum tab passes.
			if (mListColumnsInfoSecond != null
					&& mListColumnsInfoSecond.size() > position
					&& mDatasFlagSecond != null
					&& mDatasFlagSecond.size() > position
					&& !TextUtils
							.isEmpty(mListColumnsInfoSecond.get(
									mDatasFlagSecond
											.get(position))
									.getTempletCode())
					&& mListColumnsInfoSecond
							.get(mDatasFlagSecond
									.get(position))
							.getTempletCode()
							.equals("FORUM_PLF")) {
				if (myshootsquareflagSecond) {
					tvshootSecond.setSelected(false);
					SPreferencesmyy.setData(mContext,
							"isMyShoot", true);
					tvmyshootSecond.setSelected(true);
				} else {
					tvshootSecond
							.setSelected(true);
					SPreferencesmyy.setData(
							mContext, "isMyShoot",
							false);
					tvmyshootSecond
							.setSelected(false);
				}
				rlshootSecond.setVisibility(View.VISIBLE);
				lltitleshootSecond.setClickable(true);
				// For tabs [news, forum], selecting 1 records 1 here, and selecting 0 takes the
				// else branch and resets it to 0.
				currentLocationSecond=position;
			} else {
				rlshootSecond.setVisibility(View.GONE);
				currentLocationSecond=0;
				lltitleshootSecond.setClickable(false);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Runs on every scroll callback, so the soft keyboard closes as soon as the user
			// starts swiping between tabs.
			BaseTools.getInstance().closeKeyBoard(mViewPagerSecond);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
}
