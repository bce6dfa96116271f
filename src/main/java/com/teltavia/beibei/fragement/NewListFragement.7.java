package com.teltavia.beibei.fragement;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.adapter.NewsListAdapter;
import com.teltavia.beibei.adapter.NewsListAdapterTwoItem;
import com.teltavia.beibei.adapter.VideoAdapter;
import com.teltavia.beibei.bean.response.VideoBean;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.NewListItemDataClass.NewListInfo;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.DataTools;
import com.teltavia.beibei.view.ImageCycleView;
import com.teltavia.beibei.view.XListView;

import org.xutils.common.Callback.CancelledException;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Column news page: each list template has its own lists and adapter, and network failures fall
 * back to rows cached in the local database.
 */
public class NewListFragement extends BaseFragement implements OnClickListener, Serializable {
	private ImageCycleView mAdView;
	private View mNodataView;
	private XListView xlvinformationitem;
	private ArrayList<String> infos = new ArrayList<String>();
	private ArrayList<String> infostitle = new ArrayList<String>();
	private ArrayList<String> infosAdver = new ArrayList<String>();

	private ArrayList<NewListInfo> mListArticleListInfo;
	private ArrayList<NewListInfo> mListArticleListInfoleft;
	private ArrayList<NewListInfo> mListArticleListInforight;
	private ArrayList<NewListInfo> mListBannerListInfo;
	public VideoAdapter mAdapterVideo;
	private  List<NewListInfo> mNewListInfoData = new ArrayList<NewListInfo>();
	private  List<NewListInfo> mNewListInfo = new ArrayList<NewListInfo>();
	private ArrayList<VideoBean> mListVideo;
	private List<String> mListDefaultImg;
	/***
	 * 用来记录上拉加载时的ID
	 */
	private int queryCurrentId = 0;
	private boolean isRefresh = false;
	private String mColumnsVideoThressType;
	private String mColumnsMoreThressType;
	List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoTemp = null;
	/**
	 * 主界面新闻适配器
	 */
	private NewsListAdapter mNewsListAdapter;
	private NewsListAdapterTwoItem mNewsListAdapterTwoItem;
	private ColumnsInfo columnsInfo;
	/**
	 * 栏目Banner数据监听
	 */
	private class CallBackNewsBannerList extends MainCallBack {
		/** 是否是添加 **/
		private boolean isAdd;
		private GetColumnRequestDataClass.ColumnsInfo columnsInfo;

		/**
		 * isAdd is true for a pull-up load of more items and false for a refresh; it decides
		 * whether shown banners are cleared first.
		 */
		public CallBackNewsBannerList(boolean isAdd, GetColumnRequestDataClass.ColumnsInfo columnsInfo) {
			this.isAdd = isAdd;
			this.columnsInfo = columnsInfo;
		}

		@Override
		public void onStarted() {

		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {

		}

		@Override
		public void onWaiting() {

		}

		@Override
		public void onMySuccess(String result) {
			NewListItemDataClass nlidc = new NewListItemDataClass();
			nlidc.getDataClassFromStr(result);
			dealNewsBanner(nlidc.data.carousels, isAdd, columnsInfo.name);
			// The last argument is true only on a refresh, so load-more writes are marked apart
			// from refresh writes.
			writeDatabase("banner", "", nlidc.data.carousels, columnsInfo, columnsInfo.name, columnsInfo.templetCode, "", !isAdd);
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			try {
				if (!isAdd) {
					// A refresh drops the shown banners before the cached ones are loaded; a
					// load-more keeps them.
					mListBannerListInfo.clear();
				}
				mNewListInfo.clear();
				List<NewListInfo> query = DatabaseHelper.getHelper(getActivity()).getDao(NewListItemDataClass.NewListInfo.class).queryBuilder().where().eq("indexname", columnsInfo.name).query();
				if (query.size() > 0) {
					for (int i = 0; i < query.size(); i++) {
						// Only cached rows with a non-empty list view type and data type "banner"
						// count as banners.
						if (!TextUtils.isEmpty(query.get(i).getListViewType()) && query.get(i).getIsDataType().equals("banner")) {
							mNewListInfo.add(query.get(i));
						}
					}

				}
				dealNewsBanner(mNewListInfo, isAdd, columnsInfo.name);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCancelled(CancelledException cex) {

		}

		@Override
		public void onFinished() {
			// Runs after success and after error, so the loading state is always reset.
			stopLoadAndRefresh();
			dismissProgressDialog();
			isRefresh = false;
		}
	}

	/***
	 * 栏目新闻列表数据监听
	 */
	private class CallBackNewsList extends MainCallBack {
		/**
		 * 记录名称,类型
		 */
		private String columnName, templetCode, isCarousel;
		/** 是否是添加 **/
		private boolean isAdd;

		/**
		 * columnName and templetCode pick the cache column for the offline fallback and the list
		 * that is cleared on an empty refresh.
		 */
		public CallBackNewsList(boolean isAdd, String templetCode, String isCarousel, String columnName) {
			this.isAdd = isAdd;
			this.templetCode = templetCode;
			this.isCarousel = isCarousel;
			this.columnName = columnName;
		}

		@Override
		public void onStarted() {
			// The progress dialog shows only on a first load; the two-line template checks its
			// left column instead.
			if (mListArticleListInfo != null && mListArticleListInfo.size() == 0) {
				showProgressDialog();
			} else if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_TWO_LINE_PLF")) {
				if (mListArticleListInfoleft.size() == 0) {
					showProgressDialog();
				}
			}
		}

		@Override
		public void onMySuccess(String result) {
			NewListItemDataClass nlidc = new NewListItemDataClass();
			nlidc.getDataClassFromStr(result);
			mNodataView = getNodataView();
			// Always remove the no-data header first so a later empty refresh cannot add it twice.
			if (xlvinformationitem != null) {
				xlvinformationitem.removeHeaderView(mNodataView);
			}
			if (nlidc.data != null && nlidc.data.news != null) {
				if (nlidc.data.carousels != null && !isAdd) {
					if (mAdView != null) {
						// The banner takes its name from the fragment's columnsInfo, not from this
						// callback's columnName.
						dealNewsBanner(nlidc.data.carousels, isAdd, columnsInfo.name);
						writeDatabase("banner", "", nlidc.data.carousels, columnsInfo, columnsInfo.name, columnsInfo.templetCode,"", !isAdd);
					}
				}
				// Filtering comes before the size check, so a page of only unsupported items is
				// treated as empty.
				nlidc.data.news = DataTools.filterOnSupportNews(nlidc.data.news, columnsInfo.name, columnsInfo.templetCode);
				if (nlidc.data.news.size() > 0) {
					dealNewsListData(nlidc.data.news,nlidc.data.carousels,  isAdd, templetCode, isCarousel, columnName);
					writeDatabase("newslist", "", nlidc.data.news, columnsInfo, columnName, templetCode, "", !isAdd);
				} else {
					if (xlvinformationitem != null) {
						if (!isAdd) {
							// The JJ_DUOMEITI template never gets the no-data header.
							if (!TextUtils.isEmpty(templetCode) && !templetCode.equals("JJ_DUOMEITI")) {
								mNodataView = getNodataView();
								xlvinformationitem.addHeaderView(mNodataView);
							}
						}
					}
					if (isAdd) {
						// An empty load-more keeps the current list and only shows a toast.
						showToast("没有更多数据");
					} else {
						if (nlidc.data.news.size() == 0) {
								// An empty refresh clears the lists behind the adapter in use and
								// then notifies that adapter.
								if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_VIDEO_PLF")) {
									mListArticleListInfo.clear();
									mListVideo.clear();
									mListDefaultImg.clear();
									mAdapterVideo.notifyDataSetChanged();
								} else if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_TWO_LINE_PLF")) {
									mListArticleListInfoleft.clear();
									mListArticleListInforight.clear();
									mNewsListAdapterTwoItem.notifyDataSetChanged();
								} else if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_CHILD_NOTOP_PLF")) {
									if (!TextUtils.isEmpty(mColumnsVideoThressType) && mColumnsVideoThressType.equals("NEWS_NOMAR")) {
										mListArticleListInfo.clear();
										mNewsListAdapter.notifyDataSetChanged();

									} else {
										mListArticleListInfo.clear();
										mListVideo.clear();
										mListDefaultImg.clear();
										mAdapterVideo.notifyDataSetChanged();
									}
								} else if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_CHILD_PLF")) {
									if (!TextUtils.isEmpty(mColumnsMoreThressType) && mColumnsMoreThressType.equals("NEWS_NOMAR")) {
										mListArticleListInfo.clear();
										mNewsListAdapter.notifyDataSetChanged();
									} else {
										mListArticleListInfo.clear();
										mListVideo.clear();
										mListDefaultImg.clear();
										mAdapterVideo.notifyDataSetChanged();
									}
								} else if (mListColumnsVideoTemp != null && (mListColumnsVideoTemp.size() > 0)) {
									// video sub-columns present: keep the current list
								} else {
									mListArticleListInfo.clear();
									mNewsListAdapter.notifyDataSetChanged();
								}

						}
					}
				}
			}
			if (nlidc.data != null && nlidc.data.carousels != null && nlidc.data.carousels.size() == 0) {

				if (mAdView != null) {
					infos.clear();
					infostitle.clear();
					infosAdver.clear();
					// The cycle view gets one blank image and title entry, while the ad flag list
					// stays empty.
					infos.add("");
					infostitle.add("");
					mListBannerListInfo.clear();
					mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
					mAdView.setAdverIsShow(infosAdver);
				}

			}
			writeDatabase("banner", "", nlidc.data.carousels, columnsInfo, columnName, templetCode, "", !isAdd);

		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			try {
				if (!isAdd) {
					// A refresh restarts the offline cursor, so cached rows are read again from
					// the start.
					queryCurrentId = 0;
				}
				if (xlvinformationitem != null) {
					xlvinformationitem.removeHeaderView(mNodataView);
				}
				List<NewListItemDataClass.NewListInfo> query = null;
				// The two child templates read cached rows by threeindexname; every other template
				// reads by indexname.
				if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_CHILD_NOTOP_PLF")) {
					// Reads 10 cached rows whose index is greater than queryCurrentId. Banner rows
					// count toward the 10, so a page can hold fewer news rows.
					query = DatabaseHelper.getHelper(getActivity()).getDao(NewListItemDataClass.NewListInfo.class).queryBuilder().limit(10).where().gt("index", queryCurrentId).and().eq("threeindexname", columnName).query();
				} else if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_CHILD_PLF")) {
					query = DatabaseHelper.getHelper(getActivity()).getDao(NewListItemDataClass.NewListInfo.class).queryBuilder().limit(10).where().gt("index", queryCurrentId).and().eq("threeindexname", columnName).query();
				} else {
					query = DatabaseHelper.getHelper(getActivity()).getDao(NewListItemDataClass.NewListInfo.class).queryBuilder().limit(10).where().gt("index", queryCurrentId).and().eq("indexname", columnName).query();
				}
				mNewListInfoData.clear();
				mNewListInfo.clear();
				if (query.size() > 0) {
					for (int i = 0; i < query.size(); i++) {
						if (!TextUtils.isEmpty(query.get(i).getListViewType()) && query.get(i).getIsDataType().equals("banner")) {
							mNewListInfo.add(query.get(i));
						} else {
							mNewListInfoData.add(query.get(i));
						}
					}
					if (mNewListInfoData.size() > 0) {
						// The cursor moves to the index of the last news row, not the last banner
						// row. For example, if the rows have indexes 11 to 20 and 20 is a banner,
						// the cursor becomes 19.
						queryCurrentId = mNewListInfoData.get(mNewListInfoData.size() - 1).getIndex();
					}
				}
				dealNewsListData(mNewListInfoData, mListBannerListInfo,isAdd, templetCode, isCarousel, columnName);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCancelled(CancelledException cex) {

		}

		@Override
		public void onFinished() {
			// Pull-to-load is reopened after every request ends, whether it succeeded or failed.
			BaseTools.getInstance().openPullLoadAndRefresh(xlvinformationitem);
			stopLoadAndRefresh();
			dismissProgressDialog();
			isRefresh = false;
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {

		}

		@Override
		public void onWaiting() {

		}
	}




}
