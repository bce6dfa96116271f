/*
 * Shows one parent column as a tab strip over a view pager, with one page per selected child
 * column read from the local database. The parent code comes from the constructor or the arguments
 * bundle. On the first onCreateView the layout is inflated, the child columns are queried and one
 * page fragment is built per column from its template code. The pager adapter and the tabs are
 * then tied together, and later calls reuse that view. The last selected page index is kept so the
 * tab indicator can be redrawn there.
 */
package com.teltavia.beibei.fragement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavia.basecomponet.customview.slidetablayout.XHLTabLayout3;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.adapter.NewsFragmentPagerAdapter;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.beibei.governance.controller.fragment.GovernanceHomeFragement;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.view.MyViewPager2;
import com.teltavia.beibei.webview.controller.X5Fragment;
import com.teltavia.beibei.webview.model.IntentManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SecondColoum
 */
public class SecondColoumFragment extends BaseFragement {
	/**
	 * Arguments key holding the parent column code.
	 */
	public static final String COLOUMID = "coloumid";

	private View mView = null;

	private NewsFragmentPagerAdapter mAdapetr;
	private MyViewPager2 mViewPager;
	private XHLTabLayout3 tabLayout;
	private ArrayList<String> mTabLayoutTitles;
	/**
	 * Index of the last selected page, starting at 0; the tab indicator is redrawn at it on each
	 * onCreateView.
	 */
	private int currentPos;

	/**
	 * Page fragments in tab order; the pager adapter is built over this list.
	 */
	private ArrayList<Fragment> fragmentsThree = new ArrayList<Fragment>();
	/**
	 * The same pages keyed by column name plus template code; two columns with equal name and code
	 * leave only the last in this map, while both stay in the list.
	 */
	private Map<String, Fragment> fragmentsThreeTemp = new HashMap<String, Fragment>();
	private ArrayList<ColumnsInfo> mColumnInfoList = new ArrayList<ColumnsInfo>();
	/**
	 * Parent column code used in the database query; stays empty if neither the constructor nor
	 * the arguments supply one.
	 */
	private String columnId = "";

	public SecondColoumFragment() {
	}

	public SecondColoumFragment(String coloumid) {
		columnId = coloumid;
		// Kept in the arguments too, so the fragment the system recreates shows the same column.
		Bundle bundle = new Bundle();
		bundle.putString(COLOUMID, coloumid);
		setArguments(bundle);
	}

	private static volatile SecondColoumFragment instance = null;

	/**
	 * Lazily creates one shared instance with double-checked locking on the BaseTools class lock;
	 * that instance is built without arguments, so its column code stays empty.
	 */
	public static SecondColoumFragment getInstance() {
		if (instance == null) {
			synchronized (BaseTools.class) {
				if (instance == null) {
					instance = new SecondColoumFragment();
				}
			}
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is not kept across configuration changes, so mView and the page fragments
		// are rebuilt for the new activity.
		setRetainInstance(false);
		try {
			if (getArguments() != null) {
				columnId = getArguments().getString(COLOUMID, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// While this screen is hidden, every page is marked not visible to the user.
		if (hidden) {
			if (fragmentsThree != null && fragmentsThree.size() > 0) {
				for (Fragment fragement : fragmentsThree) {
					fragement.setUserVisibleHint(false);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view and pages are built only once; later calls return the same view with the pages
		// already made.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_second, container, false);
			mViewPager = (MyViewPager2) mView.findViewById(R.id.viewPagerTwo);
			tabLayout = (XHLTabLayout3) mView.findViewById(R.id.tabLayout);
			// Must run after the pager is found, because page building passes mViewPager to some
			// pages and sets its adapter.
			GetCommentDataFromDb(columnId);
			mViewPager.setAdapter(mAdapetr);
			tabLayout.setTitles(getTabTitles(tabLayout));
			tabLayout.setupWithViewPager(mViewPager);
			mViewPager.addOnPageChangeListener(mPageChangeListener);
		}
		// Runs on every call, 500 ms later, so the indicator is redrawn at the saved page.
		tabLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				tabLayout.redrawIndicator(currentPos, 0);
			}
		}, 500);
		// A reused view may still be attached to the old container, and a view with a parent
		// cannot be attached again.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	/**
	 * 获取自定义标签
	 *
	 * @param mTabLayout
	 * @return
	 */
	private List<String> getTabTitles(XHLTabLayout3 mTabLayout) {
		mTabLayoutTitles = new ArrayList<String>();
		for (ColumnsInfo item : mColumnInfoList) {
			// Columns without a template code get no page, so they get no title either.
			if (item.templetCode != null) {
				mTabLayoutTitles.add(item.name);
			}
		}
		// Titles use the same non-null template code filter as the pages, so the title count
		// equals the page count.
		mTabLayout.setShowCount(mTabLayoutTitles.size());
		mTabLayout.setEqual(true);

		return mTabLayoutTitles;
	}

	ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			// Saved so the next onCreateView redraws the indicator at this page.
			currentPos = arg0;
			dismissProgressDialog();

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/**
	 * 获取频道数据
	 */
	private void GetCommentDataFromDb(String parentCode) {
		mColumnInfoList.clear();
		mColumnInfoList = getCoumnsDataFromDb(parentCode);

		initFragment();
	}


	private void initFragment() {
		fragmentsThree.clear();
		fragmentsThreeTemp.clear();
		if (mColumnInfoList.size() > 0) {
			for (ColumnsInfo columninfo : mColumnInfoList) {
				if (columninfo.templetCode != null) {
					// For example, a column named "A" with code "NOMAL_LINK" gets the tag
					// "ANOMAL_LINK".
					String fragmentTag = columninfo.name + columninfo.templetCode;
					// The template code chooses the page type; any code not listed below gets a
					// news list page for that column.
					switch (columninfo.templetCode) {
						case "BIANMING_PLF"://便民
							Fragment fragement3 = new ConvenienceFragment();
							fragmentsThree.add(fragement3);
							fragmentsThreeTemp.put(fragmentTag, fragement3);
							break;
						case "BROADCAST_PLF"://直播
							RadioFragment liveFragement = new RadioFragment(mViewPager);
							fragmentsThree.add(liveFragement);
							fragmentsThreeTemp.put(fragmentTag, liveFragement);
							break;
						case "HOT_PHONE_PLF"://热点电话
							Fragment fragement2 = new HotlineFragment();
							fragmentsThree.add(fragement2);
							fragmentsThreeTemp.put(fragmentTag, fragement2);
							break;
						case "POLITICS_PLF":
							Fragment fragment8 = new GovernanceHomeFragement();
							fragmentsThree.add(fragment8);
							fragmentsThreeTemp.put(fragmentTag, fragment8);
							break;
						case "NOMAL_LINK":
							// Link columns show their columnsUrl in a web view fragment.
							X5Fragment fragment7 = IntentManager.getX5Fragment(columninfo.columnsUrl, columninfo.templetCode);
							fragmentsThree.add(fragment7);
							fragmentsThreeTemp.put(fragmentTag, fragment7);
							break;
						default:
							NewListFragement newFragement2 = new NewListFragement(this.getActivity(), columninfo, mViewPager);
							fragmentsThree.add(newFragement2);
							fragmentsThreeTemp.put(fragmentTag, newFragement2);
							break;
					}
				}
			}
		}
		// The adapter is given the activity's fragment manager, not this fragment's child manager.
		mAdapetr = new NewsFragmentPagerAdapter(this.getActivity().getSupportFragmentManager(), fragmentsThree);
		mViewPager.setAdapter(mAdapetr);
	}

	/**
	 * 从数据库中拿到对应栏目数据
	 */
	private ArrayList<ColumnsInfo> getCoumnsDataFromDb(String templatecode) {
		try {
			// Selects the child columns whose parentCode equals the argument and whose isSelected
			// is "1", in ascending sortid order; an SQLException leads to null.
			return (ArrayList<ColumnsInfo>) DatabaseHelper.getHelper(this.getActivity()).getDao(ColumnsInfo.class).queryBuilder().orderBy("sortid", true).where().eq("parentCode", templatecode).and().eq("isSelected", "1").query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

}
