/*
 * Shows a pull-to-refresh list of shoot posts fetched from the server, with an offline cache in a
 * local ORMLite database. Every refresh or load-more goes through getShootInfoListRequest, whose
 * CallBackShootInfoList either feeds the server data to dealShootInfoData and writeDatabase or, on
 * error, pages cached rows back in through dealShootInfoData. The isAdd flag runs through the
 * whole path: false replaces the list and the cache, true appends using the last item's id as the
 * page cursor. onResume applies reply and praise changes that other screens leave in
 * SPreferencesmyy.
 */
package com.teltavia.beibei.fragement;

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
import android.widget.ImageView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.umeng.socialize.UMShareAPI;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.activity.ReleaseMessageActivity;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.adapter.ReadilyShootAdapterNew;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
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

public class ShootFragment extends BaseFragement{

	private static final long serialVersionUID = 1L;
	private XListView xlvinformationitem;
	/**
	 * Backing list owned by the adapter; it is cleared and refilled in place, so the adapter
	 * always sees the same instance.
	 */
	private ArrayList<NewListItemDataClass.NewListInfo> mListReadilyShootData;
	public static ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoTemp;
	private ReadilyShootAdapterNew mReadilyShootAdapter;
	private ImageView ivReadilyIssue;
	public static final int RELEASECODE = 1000 ;
	private BaseAdapter mBaseAdapter;
    public static ShootFragment instance ;

	private View view;
	private Context context;
	/**
	 * Type sent by pull-to-refresh, load-more and post-release reloads; refreshShootList(String)
	 * uses its argument for one request without changing this value.
	 */
	private String shootType = "1";
	private UMShareAPI mShareAPI;
    /**
     * Paging cursor for the offline cache: rows with an index above this value are read next.
     */
    private int  queryCurrentId = 0 ;
    /**
     * Set when a load-more request starts and cleared in onFinished, so a second pull-up cannot
     * send an overlapping page request.
     */
    public boolean isLoadMoreStatus = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps the list data, adapter and cursor across activity re-creation, while
        // onDestroyView still drops the cached view.
        setRetainInstance(true);//设置Fragment是否缓存
    }
    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume, even before the adapter exists.
        SPreferencesmyy.setData(mContext, "isdeleteitem", "");
        if (mBaseAdapter != null) {
            Boolean isTrue = (Boolean) SPreferencesmyy.getData(mContext, "ischangereplycount", false);
            // The index and values below only apply when another screen has raised this flag.
            if (isTrue) {
                if (mListArticleListInfoTemp != null && mListArticleListInfoTemp.size() > 0) {
                    if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString())) {
                        // A stored index of -1 means no item was chosen; the size check keeps a
                        // stale index from going out of range, e.g. index 3 with a 3-item list is
                        // skipped.
                        if ((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) != -1) {
                            if ((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) < mListArticleListInfoTemp.size()) {
                                // Example: index 2 and count "12" set item 2's reply count to
                                // "12".
                                mListArticleListInfoTemp.get((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setReplyCount(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString());
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "").toString())) {
                        if ((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) != -1) {
                            if ((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) < mListArticleListInfoTemp.size()) {
                                mListArticleListInfoTemp.get((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setIsPraised(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "0").toString());
                                mListArticleListInfoTemp.get((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setPriseCount(SPreferencesmyy.getData(mContext, "isPraisedCount", "0").toString());
                            }
                        }
                    }
                }
            }
            // The keys are reset after each resume whether or not they were applied, so one change
            // is never applied twice.
            SPreferencesmyy.setData(mContext, "isPraisedCount", "0");
            SPreferencesmyy.setData(mContext, "isPraisedSuccess", "");
            SPreferencesmyy.setData(mContext, "ischangereplycount", false);
            SPreferencesmyy.setData(mContext, "listdatatypecount", "");
            SPreferencesmyy.setData(mContext, "listdatatypeindex", -1);
            mBaseAdapter.notifyDataSetChanged();
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view and adapter are built whenever no view is cached. onDestroyView drops the
		// cached view, so a new activity gets its own view and adapter.
		if (view == null) {
			context = getActivity();
            mShareAPI = UMShareAPI.get(getActivity());
            instance = this ;

			view = LayoutInflater.from(getActivity()).inflate(R.layout.readily_shoot_fragment, null);
			xlvinformationitem = (XListView) view.findViewById(R.id.xlvinformationitem);
			mListReadilyShootData = new ArrayList<NewListItemDataClass.NewListInfo>();
			ivReadilyIssue = (ImageView) view.findViewById(R.id.ivwrite_shoot);
			ivReadilyIssue.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					gotoWriteShoot();
				}
			});
			mReadilyShootAdapter = new ReadilyShootAdapterNew(getActivity(), mListReadilyShootData, null);
			mBaseAdapter = mReadilyShootAdapter;
			xlvinformationitem.setAdapter(mReadilyShootAdapter);
			xlvinformationitem.setOnKeyListener(backlistener);
			xlvinformationitem.setPullLoadEnable(true);
			xlvinformationitem.setPullRefreshEnable(true);
			xlvinformationitem.stopLoadMore();
			xlvinformationitem.mFooterView.hide();

			xlvinformationitem.setXListViewListener(new XListView.IXListViewListener() {
				@Override
				public void onRefresh() {

					if (!BaseActivity.isNetworkAvailable(mContext)) {
						Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
						stopLoadAndRefresh();
						return;
					}
					getShootInfoList(false, Configs.appId, "", shootType, "");
				}

				@Override
				public void onLoadMore() {
					if (!BaseActivity.isNetworkAvailable(mContext)) {
						Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG)
								.show();
						stopLoadAndRefresh();
						return;
					}
					// The last item's id is the server's page cursor; with an empty list there is
					// nothing to page from, so no request is sent.
					if (mListReadilyShootData.size() > 0 && !isLoadMoreStatus) {
						isLoadMoreStatus = true;
						getShootInfoList(true, Configs.appId, "", shootType, mListReadilyShootData.get(mListReadilyShootData.size() - 1).id);
					}
				}
			});
		}
		// Runs on every call, including when the retained view is reused.
		xlvinformationitem.mFooterView.hide();
		// A reused view may still be attached to the previous container; a View can have only one
		// parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// Every view creation starts a fresh first-page load.
		getShootInfoList(false, Configs.appId, "", shootType, "");
		return view;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		view = null;
	}
	private void stopLoadAndRefresh() {
		// Catches failures here so a finished callback cannot crash if the list view is in a bad
		// state.
		try {
			xlvinformationitem.stopLoadMore();
			xlvinformationitem.stopRefresh();
			xlvinformationitem.mFooterView.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void refreshShootList(String type) {
		// Clearing first shows an empty list while the request for the new type runs.
		mListReadilyShootData.clear();
		mReadilyShootAdapter.notifyDataSetChanged();
		getShootInfoList(false, Configs.appId, "", type, "");
	}
	public void refreshShootList() {
		this.getShootInfoList(false, Configs.appId, "", shootType, "");
	}
	private void getShootInfoList(boolean isAdd,String appId,String shootInfoId,String type ,String lastId){

		getShootInfoListRequest(isAdd, shootInfoId, type, lastId);
	}
	private void getShootInfoListRequest(final boolean isAdd,String shootInfoId,String type,String lastId){
		// Builds a form POST; an empty lastId asks for the first page, and HttpsUtils returns the
		// params actually sent.
		RequestParams params = new RequestParams(Net.URL + "shootInfo.html");
		params.addBodyParameter("v", "1");
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("sessionId", Configs.getUserSession());
		params.addBodyParameter("token", Configs.getUserToken());
		params.addBodyParameter("shootInfoId", shootInfoId);
		params.addBodyParameter("type", type);
		params.addBodyParameter("lastId", lastId);
		RequestParams params2 = HttpsUtils.setXtuilsHttps(params);
         x.http().post(params2, new CallBackShootInfoList(isAdd, type));
	}
	/**
	 * Keeps the request's isAdd and type so that the result, the cache query and the cache write
	 * all use the values of that request.
	 */
	private class CallBackShootInfoList extends MainCallBack {
		private boolean isAdd;
		private String type;
		public CallBackShootInfoList(boolean isAdd,String type) {
			this.isAdd = isAdd;
			this.type = type;
		}
		@Override
		public void onFinished() {
            // Runs after success, error or cancel, so the spinners, dialog and load-more guard are
            // always reset.
            stopLoadAndRefresh();
			dismissProgressDialog();
			isLoadMoreStatus = false;
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			try {
				// A failed refresh restarts the cache paging from the beginning; a failed
				// load-more keeps paging from the current cursor.
				if (!isAdd) {
					mListReadilyShootData.clear();  //请求失败时，查询数据库
					queryCurrentId = 0 ;
				}
				Dao <NewListItemDataClass.NewListInfo,Integer>dao = DatabaseHelper.getHelper(mContext)
						.getDao(NewListItemDataClass.NewListInfo.class); 
				// Reads at most 10 cached rows past the cursor for this label and type.
				List<NewListItemDataClass.NewListInfo> list = dao.queryBuilder().limit(10)
								.where()
								.gt("index",queryCurrentId)
								.and()
								.eq("indexname", "随手拍")
								.and()
								.eq("type", type)
								.query();
				ArrayList<NewListItemDataClass.NewListInfo> mListTempItem = new ArrayList<NewListItemDataClass.NewListInfo>();
				if (list!= null && list.size() > 0) { //数据库数据
					mListTempItem.addAll(list);
					if (mListTempItem.size() > 0) {
						// Moves the cursor to the last returned row's index; e.g. rows with
						// indexes 1 to 10 set it to 10, so the next failure reads from 11 on.
						queryCurrentId = mListTempItem.get(mListTempItem.size()-1).getIndex();
					}
					// Only called when cached rows exist, so an empty cache leaves the list as
					// onStarted left it and shows no message.
					dealShootInfoData(mListTempItem, isAdd, "随手拍", type, Configs.NOTE_MSG);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}


		@Override
		public void onMySuccess(String result) {
			NewListItemDataClass mNewsListClass = new NewListItemDataClass();
			mNewsListClass.getDataClassFromStr(result);
			// code 为 999992 时不处理
			if (TextUtils.isEmpty(mNewsListClass.code) || !mNewsListClass.code.equals("999992")) {
				dealShootInfoData(mNewsListClass.data.dataList, isAdd,
						"随手拍"
						, type,mNewsListClass.msg);
				// A refresh replaces the cached rows, while a load-more appends to them.
				writeDatabase("", mNewsListClass.data.dataList, "随手拍", "FORUM_PLF",
							type,!isAdd);
			}
		}
		@Override
		public void onStarted() {
			// A refresh clears the list before the response arrives.
			if (!isAdd) {
				mListReadilyShootData.clear();
				mReadilyShootAdapter.notifyDataSetChanged();
			}
			// The progress dialog shows only when nothing is on screen; load-more starts with
			// items already listed, so it runs without the dialog.
			if (mListReadilyShootData != null && mListReadilyShootData.size() == 0) {
				showProgressDialog();
			}
		}


		@Override
		public void onLoading(long arg0, long arg1, boolean arg2) {

		}

		@Override
		public void onWaiting() {

		}

		@Override
		public void onCancelled(Callback.CancelledException arg0) {

		}
	}
	//加载数据
	private void dealShootInfoData(List<NewListItemDataClass.NewListInfo> list,boolean isAdd,String indexName,String type,String msg) {
		if (list != null && list.size() > 0) {
				if (!isAdd) {
					xlvinformationitem.setSelection(0);//返回顶部
					mListReadilyShootData.clear();
				}
				for (int i = 0; i < list.size(); i++) {
					// Each item's id is copied into informationId before display, and
					// writeDatabase stores that field too.
					list.get(i).informationId = list.get(i).id;
				}
			    mListReadilyShootData.addAll(list);
				mReadilyShootAdapter.notifyDataSetChanged();
		}else {
			if (!isAdd) {
				mListReadilyShootData.clear();
				mReadilyShootAdapter.notifyDataSetChanged();
			}
			if (!TextUtils.isEmpty(msg)) 
				showToast(msg);
			else if(isAdd)
				showToast("没有更多数据");
		}
	}


	private void writeDatabase(String isDataType,List<NewListItemDataClass.NewListInfo> list,String indexName,String listType, String type,boolean deleteOld) {
		// An empty or null page writes nothing, so it never deletes the old cache.
		if (list != null && list.size() > 0) {
			try {
				Dao<NewListItemDataClass.NewListInfo, Integer> dao =  DatabaseHelper.getHelper(getActivity())
						.getDao(NewListItemDataClass.NewListInfo.class);
				if (deleteOld) { // 刷新时先删除旧数据
					DeleteBuilder<NewListItemDataClass.NewListInfo, Integer> deleteBuilder = dao.deleteBuilder();
					// Deletes every row with this label, whatever its type.
					deleteBuilder.where().eq("indexname", "随手拍");
					deleteBuilder.delete();
				}
				// One entity object is refilled for each item and create() is called on it per
				// item, so each call inserts a row from the current field values.
				NewListItemDataClass.NewListInfo mArtListInfo = new NewListItemDataClass.NewListInfo();
				mArtListInfo.setDao(dao);
				for (int i = 0; i < list.size(); i++) {
				}
				for (int i = 0; i < list.size(); i++) {
					mArtListInfo.setId(list.get(i).id);
					// The NEWS_CHILD list types store the label in threeindexname; all others,
					// including FORUM_PLF from this class, store the shoot label in indexname,
					// which the cache query filters on.
					if (!TextUtils.isEmpty(listType) && listType.equals("NEWS_CHILD_NOTOP_PLF") || !TextUtils.isEmpty(listType) && listType.equals("NEWS_CHILD_PLF")) {
						mArtListInfo.setThreeindexname(indexName);
					}else{
						mArtListInfo.setIndexname("随手拍");
					}
					mArtListInfo.setSortNo(list.get(i).sortNo);
					mArtListInfo.setTitlename(list.get(i).titlename);
					mArtListInfo.setListViewType(list.get(i).listViewType);
					mArtListInfo.setTitle(list.get(i).title);
					mArtListInfo.setInfoSource(list.get(i).infoSource);
					mArtListInfo.setOnlineDate(list.get(i).onlineDate);
					mArtListInfo.setOnlineTime(list.get(i).onlineTime);
					mArtListInfo.setReplyCount(list.get(i).replyCount);
					mArtListInfo.setViewCount(list.get(i).viewCount);
					// For FORUM_PLF the stored type is the request's type, which keeps the cache
					// query's type filter matching the request that produced the rows.
					if (!TextUtils.isEmpty(listType) && listType.equals("FORUM_PLF")) {
						mArtListInfo.setType(type);
					}else{
						mArtListInfo.setType(list.get(i).type);
					}
					mArtListInfo.setInfoLabel(list.get(i).infoLabel);
					mArtListInfo.setImages(list.get(i).images);
					mArtListInfo.setMultipleImgCount(list.get(i).multipleImgCount);
					mArtListInfo.setInformationId(list.get(i).informationId);
					mArtListInfo.setContentUrl(list.get(i).contentUrl);
					mArtListInfo.setIsDataType(isDataType);
					mArtListInfo.setDetailViewType(list.get(i).detailViewType);
					mArtListInfo.setSourceType(list.get(i).sourceType);
					mArtListInfo.setContent(list.get(i).content);
					mArtListInfo.setUserId(list.get(i).userId);
					mArtListInfo.setPriseCount(list.get(i).priseCount);
					mArtListInfo.setShootType(list.get(i).shootType);
					mArtListInfo.setCreateTime(list.get(i).createTime);
					mArtListInfo.setPlace(list.get(i).place);
					mArtListInfo.setUserImg(list.get(i).userImg);
					mArtListInfo.setNickname(list.get(i).nickname);
					mArtListInfo.setDescs(list.get(i).descs);
					mArtListInfo.setIsPraised(list.get(i).isPraised);
					mArtListInfo.setStatus(list.get(i).status);
					mArtListInfo.create(); //保存
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * 点击相机按钮
     */
    private void gotoWriteShoot() {
        // With no token the user logs in first; request code 1003 makes onActivityResult open the
        // release screen after a successful login.
        if (TextUtils.isEmpty(Configs.getUserToken())) {
            startActivityForResult(new Intent(mContext, LoginActivity.class), 1003);
        } else {
            Intent intent = new Intent(mContext, ReleaseMessageActivity.class);
            startActivityForResult(intent, RELEASECODE);
        }
    }
	/**
	 * Returns false in every case, so the list still handles each key normally.
	 */
	private View.OnKeyListener backlistener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// On any key press an open report popup from the adapter is closed and isVideoPopShow
			// is set.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (mReadilyShootAdapter != null) {
					if (mReadilyShootAdapter.mPopuwindowReport
							!= null&&mReadilyShootAdapter.mPopuwindowReport. isShowing()) {
						mReadilyShootAdapter.clostPopWin();
						SPreferencesmyy.setData(getActivity(), "isVideoPopShow", true);

					}
				}
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP||keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				// Reached only for non-down actions, such as the release of a volume key.
				SPreferencesmyy.setData(getActivity(), "isVideoPopShow", true);

			}
			return false;
		}
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // The share API gets every result first, before the checks on this fragment's own request
        // codes.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
		Activity activity = getActivity();
		// Results other than RESULT_OK are ignored here.
		if (resultCode == activity.RESULT_OK) {
			if (data!=null) {
				// Any successful result that carries an Intent seeks the shared media player, to
				// position 0 when no position extra is present.
				MediaHelp.getInstance().seekTo(data.getIntExtra("position", 0));
			}
			switch (requestCode) {
			case RELEASECODE: // 刷新列表
					// After a post is released, the first page is reloaded with the current type.
					getShootInfoList(false, Configs.appId, "", shootType, "");
				break;
			case 1003: // 登录后进入发布页
				startActivityForResult(new Intent(mContext, ReleaseMessageActivity.class), RELEASECODE);
				break;
			default:
				break;
			}
		}
	}

}
