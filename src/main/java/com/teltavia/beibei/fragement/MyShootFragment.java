/*
 * Shows the signed-in user's own 随手拍 posts in a pull-to-refresh XListView, fetched by xUtils POSTs
 * to Net.URL + "shootInfo.html" and paged by sending the last shown item's id as lastId. A fresh
 * load (isAdd false) replaces mListReadilyShootData and the rows cached through ORMLite. A
 * load-more appends to the list. When a request fails, the list is filled from that cache ten rows
 * at a time, with queryCurrentId as the cursor. The isUpdate flag is set when each request
 * callback is built and cleared in onPause, so onResume fetches again only after a request was
 * started since the last pause. onResume also copies reply and praise changes left in
 * SPreferencesmyy into mListArticleListInfoTemp, then clears those keys.
 */
package com.teltavia.beibei.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.activity.ReleaseMessageActivity;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.adapter.ReadilyShootAdapterNew;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.NewListItemDataClass.NewListInfo;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.MediaHelp;
import com.teltavia.beibei.util.SPreferencesmyy;
import com.teltavia.beibei.view.XListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyShootFragment extends BaseFragement implements View.OnClickListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Same object as mReadilyShootAdapter; it stays null until onCreateView runs, which is what
	 * lets onResume skip its preference sync before then.
	 */
	private BaseAdapter mBaseAdapter;
	private ArrayList<NewListInfo> mListReadilyShootData;
	private ReadilyShootAdapterNew mReadilyShootAdapter;
	private RelativeLayout icErrorView;
	private FrameLayout flHomeReadily;
	private ImageView ivReadilyIssue;
	public static final int RELEASECODE = 1000;
	/**
	 * Default type sent with every request except refreshShootList(String), which does not store
	 * the type it is given.
	 */
	private String shootType = "2";
	private XListView xlvinformationitem;
	private View viewNoMyShootView;
	private LinearLayout llclick_send_my_shoot;
	public static ArrayList<NewListInfo> mListArticleListInfoTemp;
	private Context context;
	/**
	 * Cache cursor for the offline fallback: the largest "index" value read from the database so
	 * far; reset to 0 on a fresh load.
	 */
	private int queryCurrentId = 0;

	/**
	 * Read by onResume to decide whether to fetch, cleared by onPause, and set again by each
	 * CallBackShootInfoList constructor.
	 */
	public boolean isUpdate = true;
	/**
	 * Guards onLoadMore against overlapping page requests; onFinished clears it.
	 */
	public boolean isLoadMoreStatus = false;
	/**
	 * Holds the fragment that most recently built its view; onPause clears isUpdate through this
	 * reference.
	 */
	public static MyShootFragment instance;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is not retained across configuration changes, so the cached root view and
		// its listeners are built again for each new activity.
		setRetainInstance(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets the "isdeleteitem" preference each time the fragment becomes visible.
		SPreferencesmyy.setData(mContext, "isdeleteitem", "");
		// 显示的是我的随手拍时，详情页的更多菜单提供删除
		SPreferencesmyy.setData(mContext, "isMyShoot", !isHidden());
		// Runs after onCreateView, so the error view and content frame it toggles already exist.
		initControl(context);
		if (isUpdate) {
			getShootInfoList(false, Configs.appId, "", shootType, "");
		}
		/** 不做网络请求，直接把保存的评论数、点赞状态和点赞数更新到列表中，然后清除保存的值 */
		if (mBaseAdapter != null) {
			// The detail screen's reply and praise results arrive only through these preference
			// keys; ischangereplycount gates the whole update.
			boolean ischangereplycount = (boolean) SPreferencesmyy.getData(mContext, "ischangereplycount", false);
			if (ischangereplycount) {
				if (mListArticleListInfoTemp !=null && mListArticleListInfoTemp.size() > 0) {
					// The stored index must not be -1 and must be below the list size; for
					// example, an index of 5 with 5 items is skipped rather than throwing
					// IndexOutOfBoundsException.
					if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString()) 
							&& (Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) != -1 
							&& (Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) < mListArticleListInfoTemp.size()){
						mListArticleListInfoTemp.get((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setReplyCount(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString());
					}
					if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "").toString())
							&& (Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) != -1 
							 && (Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) < mListArticleListInfoTemp.size()){
						mListArticleListInfoTemp.get((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setIsPraised(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "0").toString());
						mListArticleListInfoTemp.get((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setPriseCount(SPreferencesmyy.getData(mContext, "isPraisedCount", "0").toString());
					}
				}
			}
			// The keys are reset even when nothing was applied, so a saved change is used at most
			// once.
			SPreferencesmyy.setData(mContext, "isPraisedCount", "0");
			SPreferencesmyy.setData(mContext, "isPraisedSuccess", "");
			SPreferencesmyy.setData(mContext, "ischangereplycount", false);
			SPreferencesmyy.setData(mContext, "listdatatypecount", "");
			SPreferencesmyy.setData(mContext, "listdatatypeindex", -1);
			mBaseAdapter.notifyDataSetChanged();
		}
	}

	@SuppressLint("CutPasteId")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached in the field, so the listeners, adapter and data list are
		// created only on the first call.
		if (view == null) {
			context = getActivity();
			instance = this;
			view = LayoutInflater.from(getActivity()).inflate(R.layout.readily_myshoot_fragment, null);
		    //得到随手拍局部视图容器
			flHomeReadily = (FrameLayout) view.findViewById(R.id.flHomeReadily);
			xlvinformationitem = (XListView) view.findViewById(R.id.xlvinformationitem);
			//网络错误提示视图
			icErrorView = (RelativeLayout) view.findViewById(R.id.icErrorView);
			icErrorView.setOnClickListener(this);
			//得到写随手拍按钮
			ivReadilyIssue = (ImageView) view.findViewById(R.id.ivwrite_shoot);
			ivReadilyIssue.setOnClickListener(this);
			//数据容器
			mListReadilyShootData = new ArrayList<NewListInfo>();
			initControl(context);

			// Empty-state view, inflated once; it is shown by adding it as a list header whenever
			// the list is empty.
			if (viewNoMyShootView == null) {
				viewNoMyShootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_no_my_readily_shoot, null);
				llclick_send_my_shoot = (LinearLayout) viewNoMyShootView.findViewById(R.id.llclick_send_my_shoot);
				llclick_send_my_shoot.setOnClickListener(this);
			}
			//容器动态条目适配器
			mReadilyShootAdapter = new ReadilyShootAdapterNew(getActivity(), mListReadilyShootData,null);
			mBaseAdapter = mReadilyShootAdapter;
			xlvinformationitem.setAdapter(mReadilyShootAdapter);
			//列表的按键监听
			xlvinformationitem.setOnKeyListener(backlistener);
			xlvinformationitem.setPullLoadEnable(true);
			xlvinformationitem.setPullRefreshEnable(true);
			// The footer stays hidden until a load-more actually runs.
			xlvinformationitem.stopLoadMore();
			xlvinformationitem.mFooterView.hide();
			
			xlvinformationitem.setXListViewListener(new XListView.IXListViewListener() {

				/**
				 * 刷新
				 */
				@Override
				public void onRefresh() {
					// When offline, the pull indicator is stopped right away; otherwise it would
					// keep spinning, because no request would reach onFinished.
					boolean isConnect = BaseActivity.isNetworkAvailable(mContext);
					if (!isConnect) {
						Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
						stopLoadAndRefresh();
						return;
					}
					
					getShootInfoList(false, Configs.appId, "", shootType, "");
				}

				/**
				 * 加载
				 */
				@Override
				public void onLoadMore() {
					boolean isConnect = BaseActivity.isNetworkAvailable(mContext);
					if (!isConnect) {
						Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
						stopLoadAndRefresh();
						return;
					}
					
					// With an empty list there is no item to use as the lastId anchor, so no
					// request is sent.
					if (mListReadilyShootData.size() > 0) {
						if (isLoadMoreStatus)
							return;

						isLoadMoreStatus = true;
						// The last item's id is the paging anchor. If it is "42", for example, the
						// server is asked for the posts after 42.
						getShootInfoList(true, Configs.appId, "", shootType, mListReadilyShootData.get(mListReadilyShootData.size() - 1).id);
					}

				}
			});

		}
		xlvinformationitem.mFooterView.hide();
		// The cached view may still be attached to a parent from an earlier onCreateView. Android
		// throws when a view that already has a parent is added again, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		return view;
	}

	/**
	 * 停止加载和刷新
	 */
	private void stopLoadAndRefresh() {
		// Any exception from the list calls is printed and ignored.
		try {
			xlvinformationitem.stopLoadMore(); 
			xlvinformationitem.stopRefresh();
			xlvinformationitem.mFooterView.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化
	 * @param context
	 */
	private void initControl(Context context) {

		// Reads connectivity through mContext and shows either the error view or the content
		// frame. The check is repeated on each resume.
		boolean isConnect = BaseActivity.isNetworkAvailable(mContext);
		if (!isConnect) { 
			icErrorView.setVisibility(View.VISIBLE);
			flHomeReadily.setVisibility(View.GONE);
			showToast("网络不可用");
			return;
		} else {
			icErrorView.setVisibility(View.GONE);
			flHomeReadily.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Empties the list on screen before the request starts, so stale items do not stay visible
	 * while it runs.
	 */
	public void refreshShootList(String type) {
		mListReadilyShootData.clear();
		mReadilyShootAdapter.notifyDataSetChanged();
		getShootInfoList(false, Configs.appId, "", type, "");
	}
	
	public void refreshShootList() {
		getShootInfoList(false, Configs.appId, "" ,shootType,"");
	}
	
	/**
	 * 得到随手拍列表
	 */
	private void getShootInfoList(final boolean isAdd, String appId ,String shootInfoId, String type,String lastId) {
		getShootInfoListRequest(isAdd, appId, shootInfoId, type, lastId);
	}
	
	/**
	 * 得到随手拍列表网络请求
	 */
	private void getShootInfoListRequest(final boolean isAdd, String appId ,String shootInfoId, String type,String lastId) {
		
		// Each request is a form POST. shootInfoId is always empty from the callers here, and an
		// empty lastId asks for the first page.
		RequestParams requestParams = new RequestParams(Net.URL+ "shootInfo.html");
		requestParams.addBodyParameter("v", "1");
		requestParams.addBodyParameter("appId", Configs.appId);
		requestParams.addBodyParameter("sessionId", Configs.getUserSession());
		requestParams.addBodyParameter("token", Configs.getUserToken());
		requestParams.addBodyParameter("shootInfoId", shootInfoId);
		requestParams.addBodyParameter("type", type);
		requestParams.addBodyParameter("lastId", lastId);// 分页的锚点
		requestParams = HttpsUtils.setXtuilsHttps(requestParams);
		// The callback keeps isAdd and type, so the response is merged and cached under the type
		// that was requested.
		x.http().post(requestParams, new CallBackShootInfoList(isAdd,type));
	}
	
	/**
	 * 得到随手拍回调类
	 */
	private class CallBackShootInfoList extends MainCallBack {
		private boolean isAdd;
		private String type;
		public CallBackShootInfoList(boolean isAdd, String type) {
			this.isAdd = isAdd;
			this.type = type;
			// Marks that a request was started, so the next onResume fetches again. Because
			// onActivityResult runs before onResume, a reload started there also leads to a second
			// fetch on resume.
			isUpdate = true;
		}
		
		@Override
		public void onStarted() {
			// The empty-state header is taken off before each request and added back only if the
			// result turns out to be empty.
			xlvinformationitem.removeHeaderView(viewNoMyShootView);
			if (!isAdd) {
				mListReadilyShootData.clear();
				mReadilyShootAdapter.notifyDataSetChanged();
			}
			// The progress dialog is shown only when the list is empty, so a load-more on a filled
			// list shows no dialog.
			if (mListReadilyShootData != null && mListReadilyShootData.size() == 0) {
				showProgressDialog();
			}
		}
		
		@Override
		public void onMySuccess(String result) {
			NewListItemDataClass dataClass = new NewListItemDataClass();
			dataClass.getDataClassFromStr(result);
			// For this response code, or when no user token is set, only the empty-state header is
			// shown and nothing is written to the database. Removing the header before adding it
			// keeps it from being added twice.
			if (!TextUtils.isEmpty(dataClass.code) && dataClass.code.equals("999992")) {
				
				xlvinformationitem.removeHeaderView(viewNoMyShootView);
				xlvinformationitem.addHeaderView(viewNoMyShootView);
				return;
			}else if(TextUtils.isEmpty(Configs.getUserToken())){
				xlvinformationitem.removeHeaderView(viewNoMyShootView);
				xlvinformationitem.addHeaderView(viewNoMyShootView);
			}else{
				icErrorView.setVisibility(View.GONE);
				flHomeReadily.setVisibility(View.VISIBLE);
				dealShootInfoData(dataClass.data.dataList, isAdd, "随手拍",type, dataClass.msg);
				// ischange is the inverse of isAdd: a fresh load wipes the cached 随手拍 rows before
				// saving the new page, while a load-more appends to them.
				writeDatabase("", dataClass.data.dataList,"随手拍","FORUM_PLF",type,isAdd == true ? false : true);
			}
		} 
		
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			try {
				// A failed fresh load restarts the cache cursor. For example, the first failure
				// reads rows with index 1 to 10 and moves queryCurrentId to 10, and a later
				// load-more failure reads the rows after 10.
				if (!isAdd) {
					mListReadilyShootData.clear();
					queryCurrentId = 0;
				}
				DatabaseHelper helper = DatabaseHelper.getHelper(mContext);
				Dao<NewListInfo, Long> daoInformation = helper.getDao(NewListInfo.class);
				// The filters match what writeDatabase stores for this screen: indexname "随手拍" and
				// the requested type.
				List<NewListInfo> informationList = daoInformation.queryBuilder().limit(10).where().gt("index", queryCurrentId).and().eq("indexname", "随手拍").and().eq("type", type).query();
				ArrayList<NewListInfo> arrayListTemp = new ArrayList<NewListInfo>();
				// When the cache has no matching rows, dealShootInfoData is not called, so no
				// toast or empty-state header appears.
				if (informationList != null && informationList.size() > 0) {
					arrayListTemp.addAll(informationList);
					if (arrayListTemp.size() > 0) {
						queryCurrentId = arrayListTemp.get(arrayListTemp.size() - 1).getIndex();
					}
					dealShootInfoData(arrayListTemp, isAdd, "随手拍",type, Configs.NOTE_MSG);
				}
			} catch (SQLException e) {
				e.printStackTrace(); 
			}
		}
		
		@Override
		public void onFinished() {
			// Runs after the request ends, so the pull indicators stop, the dialog closes and the
			// next load-more is allowed.
			stopLoadAndRefresh();
			dismissProgressDialog();
			isLoadMoreStatus = false;
		}
		
		@Override
		public void onWaiting() {}

		@Override
		public void onCancelled(Callback.CancelledException cex) {}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {}
	
	}

	/**
	 * 处理随手拍列表数据
	 * @param datalist 数据
	 * @param isadd 是加载 还是 刷新
	 * @param dataType 数据类型
	 * @param msg 提示信息
	 */
	private void dealShootInfoData(List<NewListInfo> datalist, boolean isadd, String dataType,String indexName, String msg) {
		// Empty result: a fresh load clears the list. A toast shows the server message, or
		// "没有更多数据" for a load-more that has no message. The empty-state header is added only if
		// the list is still empty.
		if (datalist == null || datalist.size() <= 0) {
			if (!isadd) {	
				mListReadilyShootData.clear();
				mReadilyShootAdapter.notifyDataSetChanged();
			}
			if (!TextUtils.isEmpty(msg)) {
				showToast(msg);
			} else if (isadd) {
				showToast("没有更多数据");
			}
			if (mListReadilyShootData.size() < 1) {
				xlvinformationitem.removeHeaderView(viewNoMyShootView);
				xlvinformationitem.addHeaderView(viewNoMyShootView);
			}
		} else {
			xlvinformationitem.removeHeaderView(viewNoMyShootView);
			if (!isadd) {
				// A fresh load scrolls back to the top before the list is replaced.
				xlvinformationitem.setSelection(0);
				mListReadilyShootData.clear();
			}
				
			for (int i = 0; i < datalist.size(); i++) {
				NewListInfo infoItem = datalist.get(i);
				// Copies each item's id into informationId; writeDatabase then saves that field
				// with the row.
				infoItem.informationId = datalist.get(i).id;
			}
			
			mListReadilyShootData.addAll(datalist);
			mReadilyShootAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 保存数据
	 */
	private void writeDatabase(String isDataType, List<NewListInfo> datalist,
			String threeindex, String indexName,String type, boolean ischange) {
		if (datalist == null || datalist.size() <= 0) {
			return;
		}
		Dao<NewListInfo, Long> daoNewListInfo;
		try {
			daoNewListInfo = DatabaseHelper.getHelper(getActivity()).getDao(NewListInfo.class);
			if (ischange) {
				// Deletes every cached row whose indexname is "随手拍", whatever its type, so a fresh
				// load of one type also drops cached rows of other types.
				DeleteBuilder<NewListInfo, Long> deleteBuilder = daoNewListInfo.deleteBuilder();
				Where<NewListInfo, Long> wereBuilder = deleteBuilder.where();
				wereBuilder.eq("indexname", "随手拍");
				deleteBuilder.delete();
			}
			// One entity object is reused for every row. Each field is overwritten before create()
			// inserts the current values.
			NewListInfo mNewListInfo = new NewListInfo();
			mNewListInfo.setDao(daoNewListInfo);
			int i = 0;
			for (i = 0; i < datalist.size(); i++) {
				mNewListInfo.setId(datalist.get(i).id);
				// The only caller passes "FORUM_PLF", so this takes the else branch: indexname
				// becomes "随手拍" and, further down, type is set to the request type instead of the
				// item's own type.
				if  (!TextUtils.isEmpty(indexName) && indexName.equals("NEWS_CHILD_NOTOP_PLF") || 
						!TextUtils.isEmpty(indexName) && indexName.equals("NEWS_CHILD_PLF")){
					mNewListInfo.setThreeindexname(threeindex);
				}else{
					mNewListInfo.setIndexname("随手拍");
				}
				mNewListInfo.setSortNo(datalist.get(i).sortNo);
				mNewListInfo.setTitlename(datalist.get(i).titlename);
				mNewListInfo.setListViewType(datalist.get(i).listViewType);
				mNewListInfo.setTitle(datalist.get(i).title);
				mNewListInfo.setInfoSource(datalist.get(i).infoSource);
				mNewListInfo.setOnlineDate(datalist.get(i).onlineDate);
				mNewListInfo.setOnlineTime(datalist.get(i).onlineTime);
				mNewListInfo.setReplyCount(datalist.get(i).replyCount);
				mNewListInfo.setViewCount(datalist.get(i).viewCount);
				if (!TextUtils.isEmpty(indexName) && indexName.equals("FORUM_PLF")){
					mNewListInfo.setType(type);
				}else{
					mNewListInfo.setType(datalist.get(i).type);
				}
				mNewListInfo.setInfoLabel(datalist.get(i).infoLabel);
				mNewListInfo.setImages(datalist.get(i).images);
				mNewListInfo.setMultipleImgCount(datalist.get(i).multipleImgCount);
				mNewListInfo.setInformationId(datalist.get(i).informationId);
				mNewListInfo.setContentUrl(datalist.get(i).contentUrl);
				mNewListInfo.setIsDataType(isDataType);
				mNewListInfo.setDetailViewType(datalist.get(i).detailViewType);
				mNewListInfo.setSourceType(datalist.get(i).sourceType);
				
				mNewListInfo.setContent(datalist.get(i).content);
				mNewListInfo.setUserId(datalist.get(i).userId);
				mNewListInfo.setPriseCount(datalist.get(i).priseCount);
				mNewListInfo.setShootType(datalist.get(i).shootType);
				mNewListInfo.setCreateTime(datalist.get(i).createTime);
				mNewListInfo.setPlace(datalist.get(i).place);
				mNewListInfo.setUserImg(datalist.get(i).userImg);
				mNewListInfo.setNickname(datalist.get(i).nickname);
				mNewListInfo.setDescs(datalist.get(i).descs);
				mNewListInfo.setIsPraised(datalist.get(i).isPraised);
				mNewListInfo.setStatus(datalist.get(i).status);
				mNewListInfo.create();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	  
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the error view checks the network again and reloads the first page only when
		// connected.
		case R.id.icErrorView: {
			boolean isConnect = BaseActivity.isNetworkAvailable(mContext);
			if (!isConnect) { 
				icErrorView.setVisibility(View.VISIBLE);
				flHomeReadily.setVisibility(View.GONE);
				showToast("网络不可用");
				return;
			} else {
				icErrorView.setVisibility(View.GONE);
				flHomeReadily.setVisibility(View.VISIBLE);
			}
			getShootInfoList(false,Configs.appId,"",shootType,"");
		}
			break;
		case R.id.ivwrite_shoot:{
			gotoWriteShoot();
		}
			break;
		case R.id.llclick_send_my_shoot:{
			// Without a token the user is sent to login with request code 1003. A successful login
			// is then forwarded to the release page in onActivityResult.
			if (TextUtils.isEmpty(Configs.getUserToken())) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivityForResult(intent, 1003);
			} else {
				Intent intent = new Intent(mContext, ReleaseMessageActivity.class);
				startActivityForResult(intent, RELEASECODE);
			}
		}
			break;
		default:
			break;
		}
	}

	private void gotoWriteShoot(){
		if (TextUtils.isEmpty(Configs.getUserToken())) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivityForResult(intent, 1003);
		} else {
			Intent intent = new Intent(mContext, ReleaseMessageActivity.class);
			startActivityForResult(intent, RELEASECODE);
		}
	}
	
	/**
	 * 从发布页面或登录页面返回后的处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results that are not RESULT_OK are ignored, including a cancelled login or release.
		if (resultCode == Activity.RESULT_OK) {

			// 恢复视频播放位置
			if (data != null) {
				// When the result carries no "position" extra, the player is sought to 0.
				int position = data.getIntExtra("position", 0);
				MediaHelp.getInstance().seekTo(position);
			}
			switch (requestCode) {

			case RELEASECODE:
				// After a successful release the first page is reloaded, so the new post is shown.
				getShootInfoList(false, Configs.appId, "" ,shootType,"");
				break;
			case 1003:
				Intent intent = new Intent(mContext, ReleaseMessageActivity.class);
				startActivityForResult(intent, RELEASECODE);
				break;
			}
			return;
		}

	}

	private View.OnKeyListener backlistener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			/** 按键按下时关闭正在显示的举报弹窗 */
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// A key press closes the report popup if it is showing, and sets the
				// isVideoPopShow preference to true.
				if (mReadilyShootAdapter != null && mReadilyShootAdapter.mPopuwindowReport != null && mReadilyShootAdapter.mPopuwindowReport.isShowing()) {
					mReadilyShootAdapter.clostPopWin();
					SPreferencesmyy.setData(getActivity(), "isVideoPopShow", true);
				}
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				SPreferencesmyy.setData(getActivity(), "isVideoPopShow", true);
			}
			// Returns false, so the list still gets its usual key handling.
			return false;
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		// Stops the next onResume from fetching again unless a new request is started in the
		// meantime.
		if (instance!=null) {
			instance.isUpdate = false;
		}
	}
}
