/*
 * Shows a detail screen for a special topic: a header image and synopsis, a row of theme tabs, a
 * paginated news list in an XListView, and a comment bar at the bottom. onCreate reads the
 * serialized list item from the intent, and initControl wires up the list and posts the
 * getSpecialDetail request. That request's callback fills the header, builds two copies of the
 * theme tabs (one inside the list header, one in a pinned top bar) and appends the first page of
 * items. Tab clicks and load-more call getNewsList, whose callback appends to the same
 * mListArticleListInfo that backs the adapter. Scrolling near the top sets isDown, and showView
 * uses it to switch between the header tabs and the pinned bar.
 */
package com.teltavia.beibei.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.teltavia.beibei.R;
import com.teltavia.beibei.adapter.CommonAdapter;
import com.teltavia.beibei.adapter.NewsListAdapter;
import com.teltavia.beibei.common.UserIntegralSystem;
import com.teltavia.beibei.common.VisitRecord;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dao.SettingDao;
import com.teltavia.beibei.dataclass.GetSpecialDetailClass;
import com.teltavia.beibei.dataclass.InfomationDetailDataClass;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.dataclass.ShareDialogBean;
import com.teltavia.beibei.dataclass.ShareItemDataClass;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.family.speakOut.bean.NewBusinessDetail;
import com.teltavia.beibei.http.HttpCallBack;
import com.teltavia.beibei.http.HttpHelper;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.interfacer.IsCollectedInterface;
import com.teltavia.beibei.interfacer.NewDetailZhuanTiInterface;
import com.teltavia.beibei.interfacer.PickPhotoInterface;
import com.teltavia.beibei.interfacer.TakePhotoInterface;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.DataTools;
import com.teltavia.beibei.util.ScreenUtils;
import com.teltavia.beibei.view.XListView;
import com.teltavia.beibei.webview.view.CommentBottomView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewDetailZhuanTiActivity_AndroidCreate  extends BaseActivity implements OnClickListener,NewDetailZhuanTiInterface, IsCollectedInterface {

	/**
	 * Holds this activity and is used as the Context for every tab view built at runtime.
	 */
	private Activity activityLiangping;
	
	/**
	 * sessionId and token are refreshed by getSessionIdAndToken and set to an empty string when
	 * the user has none.
	 */
	private String sessionId = "";
	private String token = "";
	private UserClass user;
	
	private NewsListAdapter mNewsListAdapter;
	/**
	 * Backs mNewsListAdapter. Tab switches and refreshes clear it, both request callbacks append
	 * to it, and its last element supplies the paging cursor for load-more.
	 */
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
	
	private String columnsId;
	
	/**
	 * Set once in onCreate and passed to VisitRecord on every onStart and onStop, so the time
	 * recorded at stop counts from creation, not from the latest start.
	 */
	Date intoDate;
	private int newsIndex;// 新闻信息的index
	private String newsid;// 新闻id
	private String informationId;
	private String newsTitle = "";
	
	private LinearLayout linear_type_title_listHeader;

	private ImageView iv_zhuanti_detail;
	private TextView tv_zhuanti_detail_describe;
	
	
	/**
	 * The four tab lists are indexed by theme position. The underline lists (mlist_view_*) are
	 * filled only when each tab's text is first laid out, so they stay empty until layout has run.
	 */
	private ArrayList<TextView> mlist_tv_top;
	private ArrayList<TextView> mlist_tv_listHeader;
	private ArrayList<View> mlist_view_top;
	private ArrayList<View> mlist_view_listHeader;
	/**
	 * Id of the theme whose items are listed. It is empty until the detail response sets it to the
	 * first theme, and a tab click changes it.
	 */
	private String themeId = "";
	
	private String mCamerPath;
	
	/**
	 * Theme order here matches the child order of both tab rows, which clearColor and
	 * clearColorActivity rely on when they read mThemes.get(i).color.
	 */
	private ArrayList<GetSpecialDetailClass.Themes> mThemes = new ArrayList<GetSpecialDetailClass.Themes>();

	
	
	private View mXlistViewHeadView;
	
	/**
	 * Scroll-direction state for showView. isDown starts true so the full header is shown before
	 * any scroll.
	 */
	private int oldVisibleItem = 0;
	private boolean isDown = true;
	
	private CommentBottomView commentBottomView;
	
	private NewListItemDataClass.NewListInfo mNewListInfo;
	
	private int textViewWidth = 0;
	/**
	 * Measured text widths of the list-header tabs, appended as each one is laid out. The
	 * pinned-bar tabs read it by theme index to size their underlines.
	 */
	private List<Integer> integerList = new ArrayList<>();
	private LinearLayout llZhuantiTopView;
	private HorizontalScrollView hsHeader;
	private View line1;
	private View line2;

	@ID("iv_back")
	private ImageView iv_back;

	@ID("tv_right")
	private TextView tv_right;

	@ID("tv_top_title")
	private TextView tv_top_title;

	@ID("xListView")
	private XListView xListView;

	@ID("linear_type_title_top")
	private LinearLayout linear_type_title_top;


	/**
	 * Redraws the list rows each time the screen returns to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (mNewsListAdapter != null) {
			mNewsListAdapter.notifyDataSetChanged();
		}

		// 用户积分体系增加积分
		if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.sourceType) &&
				mNewListInfo.sourceType.equals("1")) {
			UserIntegralSystem.getInstance().userIntegralAddPointOfReadArticle(
					NewDetailZhuanTiActivity_AndroidCreate.this, newsid,
					mNewListInfo.sourceType);
		}

	}

	/**
	 * Order matters here. The intent extras must be read before initControl, which uses newsTitle
	 * and newsid. initBottom must run before getBusinessDetail, whose callback writes to
	 * commentBottomView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_newdetailzhuanti_androidcreate);
		intoDate = new Date();
		activityLiangping = this;
		
		mlist_tv_listHeader = new ArrayList<TextView>();
		mlist_view_listHeader = new ArrayList<View>();
		mlist_tv_top = new ArrayList<TextView>();
		mlist_view_top = new ArrayList<View>();

		// Inflated with a null parent, so the header's root layout params come from the XListView
		// when it is added as a header, not from the XML.
		mXlistViewHeadView = LayoutInflater.from(mContext).inflate(R.layout.item_androidcreatzhuanti, null);
		iv_zhuanti_detail = (ImageView) mXlistViewHeadView.findViewById(R.id.iv_zhuanti_detail);
		tv_zhuanti_detail_describe = (TextView) mXlistViewHeadView.findViewById(R.id.tv_zhuanti_detail_describe);
		linear_type_title_listHeader = (LinearLayout) mXlistViewHeadView.findViewById(R.id.linear_type_title_listHeader);
		llZhuantiTopView = (LinearLayout) mXlistViewHeadView.findViewById(R.id.llZhuantiTopView);

		hsHeader = (HorizontalScrollView) mXlistViewHeadView.findViewById(R.id.hsHeader);
		line1 = mXlistViewHeadView.findViewById(R.id.line1);
		line2 = mXlistViewHeadView.findViewById(R.id.line2);


		

		newsIndex = getIntent().getIntExtra("newsIndex", 0);
		columnsId = getIntent().getStringExtra("columnsId");
		// If the extras are missing or hold another type, the exception is caught and mNewListInfo
		// stays null. In that case newsid is null and newsTitle stays "".
		try {
			mNewListInfo = (NewListItemDataClass.NewListInfo) getIntent()
					.getExtras().getSerializable("newscontent");
			if (mNewListInfo != null) {
				newsid = mNewListInfo.id;
				informationId = mNewListInfo.informationId;
				newsTitle = mNewListInfo.title;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		initControl();
		
		initBottom();

		getBusinessDetail();

		if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.sourceType) &&
				mNewListInfo.sourceType.equals("1")) {
			UserIntegralSystem.getInstance().userIntegralAddPointOfReadArticle(
					NewDetailZhuanTiActivity_AndroidCreate.this, newsid,
					mNewListInfo.sourceType);
		}
	}

	private void initBottom() {
		commentBottomView = (CommentBottomView) findViewById(R.id.comment_bottom_view);
		commentBottomView.setData(mNewListInfo, this);
	}

	/**
	 * The progress dialog opened here is closed in CallBackZhuanTiDetail.onFinished.
	 */
	private void initControl() {

		showProgressDialog();

		getSessionIdAndToken();
		iv_back.setOnClickListener(this);
		tv_top_title.setVisibility(View.INVISIBLE);
		tv_top_title.setText(newsTitle);

		// An ImageSpan covering all four characters (0 to 4) of the placeholder "icon" makes
		// tv_right show only the drawable, with no visible text.
		Bitmap icon123 = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_more_black );
		ImageSpan imgSpan = new ImageSpan(this, icon123);
		SpannableString spanString = new SpannableString("icon");
		spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(spanString);
		tv_right.setOnClickListener(this);


		// Sets the banner height to half the screen width, giving a 2:1 box. For example, a 1080
		// px screen gives a 540 px tall image. The cast requires the image's parent in the header
		// layout to be a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_zhuanti_detail.getLayoutParams();
		layoutParams.height = ScreenUtils.getScreenWidth(mContext)/2;
		iv_zhuanti_detail.setLayoutParams(layoutParams);

		mListArticleListInfo 	=	new ArrayList<NewListItemDataClass.NewListInfo>();
		mNewsListAdapter = getNewsListAdapter();

		// On older Android versions, header views must be added before setAdapter, so this order
		// has to be kept.
		xListView.addHeaderView(mXlistViewHeadView);
		xListView.setAdapter(mNewsListAdapter);
		// Pull-to-refresh is off and load-more is on. The footer is hidden until the list asks for
		// more.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(true);
		xListView.mFooterView.hide();

		xListView.setOnScrollListener(new XListView.OnXScrollListener() {
			
			@Override
			public void onXScrolling(View arg0) {
			}
			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				showView();
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// Direction is tracked only while the first visible position is 0 or 1. For
				// example, moving from 0 to 1 sets isDown false and moving from 1 to 0 sets it
				// true. Deeper scrolling leaves both fields unchanged.
				if (firstVisibleItem <= 1) {
					if (firstVisibleItem > oldVisibleItem) {
						isDown = false;
						System.out.println("上");
					}
					if (firstVisibleItem < oldVisibleItem) {
						isDown = true;
						System.out.println("下");
					}
					oldVisibleItem = firstVisibleItem;
				}
			}
		});
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (!isNetworkAvailable(mContext)) {
					Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
					stopLoadAndRefresh();
					return;
				}

				// Restarts the current theme from the first page, because empty cursor values ask
				// for the first page.
				mListArticleListInfo.clear();
				getNewsList(themeId, "", "", "");
			}
			
			@Override
			public void onLoadMore() {
				if (!isNetworkAvailable(mContext)) {
					Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
					stopLoadAndRefresh();
					return;
				}

				// The cursor is the last loaded item's id, sortNo and onlineTime. With an empty
				// list there is no cursor, so no request is made.
				if (mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
					getNewsList(themeId,
							mListArticleListInfo.get(mListArticleListInfo.size()-1).id,
							mListArticleListInfo.get(mListArticleListInfo.size()-1).sortNo,
							mListArticleListInfo.get(mListArticleListInfo.size()-1).onlineTime
							);
				}
			}
		});

		getZhuanTiDetail();

	}
	

	
	/**
	 * 是否显示标题（根据滚动事件）
	 */
	private void showView() {
		if (isDown) {
			linear_type_title_top.setVisibility(View.GONE);
			linear_type_title_listHeader.setVisibility(View.VISIBLE);
			iv_zhuanti_detail.setVisibility(View.VISIBLE);

			if (!tv_zhuanti_detail_describe.getText().toString().trim().equals("")) {
				tv_zhuanti_detail_describe.setVisibility(View.VISIBLE);
			}

			if (linear_type_title_top.getVisibility() != linear_type_title_listHeader.getVisibility()) {

			}else {
				linear_type_title_top.setVisibility(View.VISIBLE);
			}

		} else {
			linear_type_title_listHeader.setVisibility(View.GONE);
			linear_type_title_top.setVisibility(View.VISIBLE);
			iv_zhuanti_detail.setVisibility(View.GONE);
			tv_zhuanti_detail_describe.setVisibility(View.GONE);

		}
	}
	
	/**
	 * 获取sessionid和token
	 */
	private void getSessionIdAndToken() {
		try {
			user = Configs.getUserInfo();
			if (TextUtils.isEmpty(user.getSessionId())) {
				sessionId = "";
			}else {
				sessionId = user.getSessionId();
			}
			
			if (TextUtils.isEmpty(user.getToken())) {
				token = "";
			}else {
				token = user.getToken();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			finish();
		}else if(id == R.id.tv_right) {
			showShareDialog(false);
		}
	}


	/**
	 * Reacts only to the night-mode and day-mode entries. Every other share-dialog item is handled
	 * elsewhere or ignored here.
	 */
	ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {

		@Override
		public void onClick(ShareItemDataClass shareItem, Boolean isLocalVideo, int shareType) {

			if (shareItem.getShareName().equals("夜间模式")||shareItem.getShareName().equals("日间模式")){
				showNightStyle();
			}
		}
	};

	/**
	 * Requires mNewListInfo to be non-null, because every share field is read from it. Extra
	 * buttons are offered only when isLocalVideo is false. Otherwise buttonTitles stays null.
	 */
	private void showShareDialog(Boolean isLocalVideo) {
		String[] buttonTitles = null;

		if (isLocalVideo==false){
			buttonTitles = new String[]{"夜间模式","举报","收藏"};
		}


		ShareDialogBean shareDialogBean = new ShareDialogBean();

		String img = "";
		// The share image is the first entry of the comma-separated images string, so
		// "a.jpg,b.jpg" gives "a.jpg". An empty string falls back to Configs.shareImageUrl.
		if (!TextUtils.isEmpty(mNewListInfo.images)) {
			img = mNewListInfo.images.split(",")[0];
		} else {
			img = Configs.shareImageUrl;
		}

		shareDialogBean.shareUrl = mNewListInfo.shareUrl;
		shareDialogBean.shareImageUrl = img;
		shareDialogBean.shareTitle = mNewListInfo.title;
		shareDialogBean.shareContext = mNewListInfo.synopsis;

		shareDialogBean.newsId = mNewListInfo.id;
		shareDialogBean.informationId = mNewListInfo.informationId;
		shareDialogBean.sourceType = mNewListInfo.sourceType;

		BaseTools.getInstance().openShareDialog(this,null,buttonTitles,shareDialogBean,shareListener,0,null,null,this);
	}

	@Override
	public void settinglldaynighmode() {

	}

	/**
	 * Reads settings row 1. A flag of 1 makes the lldaynighmode overlay fully transparent, and any
	 * other value makes it black at alpha 0x99 (153 of 255). A missing row or view throws, and the
	 * exception is caught so the screen is left unchanged.
	 */
	private void showNightStyle() {
		try {
			SettingDao settingDao = new SettingDao(mContext);

			if (settingDao.queryForId(1).getIsNightStyle() == 1) {
				LinearLayout lldaynighmode = (LinearLayout) findViewById(R.id.lldaynighmode);
				lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
			} else {
				LinearLayout lldaynighmode = (LinearLayout) findViewById(R.id.lldaynighmode);
				lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 获取专题详情
	 */
	private void getZhuanTiDetail() {
		getSessionIdAndToken();
		RequestParams params = new RequestParams(Net.URL+"info/getSpecialDetail.html");
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("infoClassifyId", newsid);
		params = HttpsUtils.setXtuilsHttps(params);

		x.http().post(params, new CallBackZhuanTiDetail());
	}
	

	/**
	 * Requests one page of a theme's items. Empty lastId, lastSortNo and lastOnlineTime ask for
	 * the first page, and values from the last loaded item ask for the page after it.
	 */
	private void getNewsList(String themeId,String lastId,String lastSortNo,String lastOnlineTime){
		getSessionIdAndToken();
		RequestParams params = new RequestParams(Net.URL+"info/getSpecialSubList.html");
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("infoClassifyId", newsid);
		params.addBodyParameter("themeId", themeId);
		params.addBodyParameter("lastId", lastId);
		params.addBodyParameter("lastSortNo", lastSortNo);
		params.addBodyParameter("lastOnlineTime", lastOnlineTime);
		params = HttpsUtils.setXtuilsHttps(params);
		x.http().post(params, new CallBackNewsList());
	}
	
	/**
	 * Parses the topic detail and builds the header. If data is null, the outer catch skips
	 * everything that follows for this response.
	 */
	private class CallBackZhuanTiDetail extends MainCallBack{

		@Override
		public void onMySuccess(String result) {

			try {
				GetSpecialDetailClass gsdc = new Gson().fromJson(result,GetSpecialDetailClass.class);

				if (gsdc!=null){

					// The image load has its own try, so a failure there still lets the synopsis,
					// tabs and items be filled.
					try {
						ImageLoader.getInstance().displayImage(gsdc.data.contentUrl,iv_zhuanti_detail);
					}catch (Exception e){
						e.printStackTrace();
					}

					tv_zhuanti_detail_describe.setText(gsdc.data.synopsis);

					//分类
					if (gsdc.data.themes!=null && gsdc.data.themes.size()>0){
						themeId = gsdc.data.themes.get(0).id;
						mThemes.addAll(gsdc.data.themes);
						createTypeTitleListHeader();
						createTypeTitleTop();
					}

					if (gsdc.data.firstPageData!=null){
						if (gsdc.data.firstPageData.dataList!=null && gsdc.data.firstPageData.dataList.size()>0){
							// Items pass through DataTools.filterOnSupportNews before being
							// appended, so the list may show fewer rows than the server sent.
							gsdc.data.firstPageData.dataList = DataTools.filterOnSupportNews(gsdc.data.firstPageData.dataList, "", "");
							mListArticleListInfo.addAll(gsdc.data.firstPageData.dataList);
							mNewsListAdapter.notifyDataSetChanged();
						}
					}

				}
			}catch (Exception e){
				e.printStackTrace();
			}

		}

		@Override
		public void onWaiting() {

		}

		@Override
		public void onStarted() {

		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {

		}



		/**
		 * Ends the list's loading state and closes the dialog opened in initControl. The
		 * description is hidden if it ended up blank.
		 */
		@Override
		public void onFinished() {
			stopLoadAndRefresh();
			dismissProgressDialog();

			if (tv_zhuanti_detail_describe.getText().toString().trim().equals("")){
				tv_zhuanti_detail_describe.setVisibility(View.GONE);
			}

			// Waits one second so the tab row has been laid out, since getWidth returns 0 before
			// layout. If the row is narrower than the screen, both divider lines become screen
			// width minus 60 px by 2 px, for example 1020 by 2 on a 1080 px screen.
			linear_type_title_listHeader.postDelayed(new Runnable() {
				@Override
				public void run() {

					if (linear_type_title_listHeader.getWidth()<ScreenUtils.getScreenWidth(mContext)){
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
								(ScreenUtils.getScreenWidth(mContext)-60,2);

						line1.setLayoutParams(layoutParams);
						line2.setLayoutParams(layoutParams);
					}

				}
			},1000);

		}


		@Override
		public void onCancelled(CancelledException cex) {

		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {

		}


	}


	/**
	 * Appends one filtered page of items for the current theme to the shared list.
	 */
	private class CallBackNewsList extends MainCallBack{

		@Override
		public void onMySuccess(String result) {

			NewListItemDataClass nlidc = new NewListItemDataClass();
			nlidc.getDataClassFromStr(result);
			if (nlidc.data.dataList!=null && nlidc.data.dataList.size()>0){
				nlidc.data.dataList = DataTools.filterOnSupportNews(nlidc.data.dataList, "", "");
				mListArticleListInfo.addAll(nlidc.data.dataList);
				mNewsListAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onWaiting() {

		}

		@Override
		public void onStarted() {
			// Shows the dialog only when the list is empty, as on a tab switch. Load-more keeps
			// the items on screen without a dialog.
			if (mListArticleListInfo!=null && mListArticleListInfo.size() == 0){
				showProgressDialog();
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {

		}



		@Override
		public void onFinished() {
			stopLoadAndRefresh();
			dismissProgressDialog();
		}

		@Override
		public void onCancelled(CancelledException cex) {

		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {

		}


	}

	/**
	 * Records entry with intoDate and no exit time. onStop repeats the call with the current time
	 * as the exit.
	 */
	@Override
	public void onStart() {
		super.onStart();

		VisitRecord.visitIntoDetailRecord(NewDetailZhuanTiActivity_AndroidCreate.this, mNewListInfo, intoDate, null);
	}

	@Override
	public void onStop() {
		super.onStop();

		Date out3GDate = new Date();
		VisitRecord.visitIntoDetailRecord(NewDetailZhuanTiActivity_AndroidCreate.this, mNewListInfo, intoDate, out3GDate);
	}

	@Override
	public void goToCommentGallery() {
		// Asks for a single picked photo and hands the resulting path list to the comment bar.
		BaseTools.getInstance().getPicPickPhoto(1, new PickPhotoInterface() {
			@Override
			public void callBackPickPhoto(List<String> imgList) {
				commentBottomView.pickPhotoResult(imgList);
			}
		});
	}

	@Override
	public void takePhoto() {
		BaseTools.getInstance().getPicTakePhoto(new TakePhotoInterface() {
			@Override
			public void callBackTakePhoto(String imgPath) {
				commentBottomView.takePhotoResult(imgPath);
			}
		});
	}

	/**
	 * Builds one vertical cell per theme in the list header: a text label and, once that label is
	 * laid out, an underline below it. The first tab starts in the app theme color, and the others
	 * use the theme's own color string. Color.parseColor throws on a malformed color, and the
	 * detail callback's catch then stops the build.
	 */
	private void  createTypeTitleListHeader(){
		mlist_tv_listHeader.clear();
		mlist_view_listHeader.clear();

		for (int i = 0; i<mThemes.size(); i++){
			final int themeIndex = i;
			LinearLayout layout_tv = new LinearLayout(activityLiangping);
			layout_tv.setOrientation(LinearLayout.VERTICAL);
			layout_tv.setGravity(4);

			final TextView myTextView = new TextView(activityLiangping);
			mlist_tv_listHeader.add(myTextView);

			myTextView.setText(mThemes.get(i).name);

			if (i == 0) {
				myTextView.setTextColor(getResources().getColor(R.color.app_theme_color));
			}else
			{
				myTextView.setTextColor(Color.parseColor(mThemes.get(i).color));
			}

			myTextView.setGravity(Gravity.CENTER);
			myTextView.setPadding(5,0,5, 10);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp2.gravity = Gravity.CENTER;
			lp2.setMargins(20, 0, 20, 0);
			myTextView.setLayoutParams(lp2);

			layout_tv.addView(myTextView);

			// 文字布局完成后按其宽度添加下划线，并记录宽度供顶部标题栏使用
			myTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						myTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						myTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}

				textViewWidth = myTextView.getWidth();

				integerList.add(textViewWidth);

				final TextView myTextView_view = new TextView(activityLiangping);
				mlist_view_listHeader.add(myTextView_view);

				if (themeIndex == 0) {
					myTextView_view.setBackgroundResource(R.color.app_theme_color);
				}else
				{
					myTextView_view.setBackgroundResource(R.color.white);
				}
				LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
						textViewWidth + 20, 5);
				lp3.setMargins(20, 10, 20, 0);
					myTextView_view.setLayoutParams(lp3);
					layout_tv.addView(myTextView_view);
				}
			});

			// Switching theme highlights the tab and empties the list at once so old items
			// disappear. It then loads the new theme's first page.
			layout_tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					themeId =  mThemes.get(themeIndex).id;
					setSelectorTab(themeIndex);
					mListArticleListInfo.clear();
					mNewsListAdapter.notifyDataSetChanged();
					getNewsList(themeId, "", "", "");
				}
			});

			linear_type_title_listHeader.addView(layout_tv);
		}
	}
	
	
	/**
	 * Builds the same cells in the pinned top bar. The clicks behave the same way and the whole
	 * tab row stays in sync through setSelectorTab.
	 */
	private void createTypeTitleTop(){
		mlist_tv_top.clear();
		mlist_view_top.clear();


		for (int i = 0; i<mThemes.size(); i++){
			final int themeIndex = i;
			LinearLayout layout_tv = new LinearLayout(activityLiangping);
			layout_tv.setOrientation(LinearLayout.VERTICAL);
			layout_tv.setGravity(4);

			final TextView myTextView = new TextView(activityLiangping);
			mlist_tv_top.add(myTextView);

			myTextView.setText(mThemes.get(i).name);

			if (i == 0) {
				myTextView.setTextColor(getResources().getColor(R.color.app_theme_color));
			}else
			{
				myTextView.setTextColor(Color.parseColor(mThemes.get(i).color));
			}

			myTextView.setGravity(Gravity.CENTER);
			myTextView.setPadding(5,0,5, 10);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp2.gravity = Gravity.CENTER;
			lp2.setMargins(20, 0, 20, 0);
			myTextView.setLayoutParams(lp2);

			layout_tv.addView(myTextView);
			myTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						myTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						myTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}

					final TextView myTextView_view = new TextView(activityLiangping);
					mlist_view_top.add(myTextView_view);
					if (themeIndex == 0) {
						myTextView_view.setBackgroundResource(R.color.app_theme_color);
					}else
					{
						myTextView_view.setBackgroundResource(R.color.white);
					}

					// Expects integerList to already hold the list-header label width for this
					// index, so the top underline matches the header one.
					LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
							integerList.get(themeIndex)+20, 5);
					lp3.setMargins(20, 10, 20, 0);


					myTextView_view.setLayoutParams(lp3);
					layout_tv.addView(myTextView_view);

				}
			});
			
			layout_tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					themeId =  mThemes.get(themeIndex).id;
					setSelectorTab(themeIndex);
					mListArticleListInfo.clear();
					mNewsListAdapter.notifyDataSetChanged();
					getNewsList(themeId, "", "", "");
				}
			});
			
			linear_type_title_top.addView(layout_tv);
		}
	
	}
	
	
	/**
	 * Resets both tab rows, then marks tab i in each. It needs the underline for index i to exist
	 * in both underline lists.
	 */
	private void setSelectorTab(int i){
		clearColorActivity();
		clearColor();
		mlist_tv_listHeader.get(i).setTextColor(getResources().getColor(R.color.app_theme_color));
		mlist_view_listHeader.get(i).setBackgroundColor(getResources().getColor(R.color.app_theme_color));
		
		mlist_tv_top.get(i).setTextColor(getResources().getColor(R.color.app_theme_color));
		mlist_view_top.get(i).setBackgroundColor(getResources().getColor(R.color.app_theme_color));
	}
	
	
	/**
	 * Each cell has the label at child 0 and the underline at child 1. The label goes back to its
	 * theme color and the underline to white.
	 */
	private void clearColor(){
		for (int i = 0 ; i < linear_type_title_listHeader.getChildCount(); i++) {
			LinearLayout childAt = (LinearLayout) linear_type_title_listHeader.getChildAt(i);
			((TextView)childAt.getChildAt(0)).setTextColor(Color.parseColor(mThemes.get(i).color));
			childAt.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.white));
		}
	}
	
	private void clearColorActivity(){
		for (int i = 0 ; i < linear_type_title_top.getChildCount(); i++) {
			LinearLayout childAt = (LinearLayout) linear_type_title_top.getChildAt(i);
			((TextView)childAt.getChildAt(0)).setTextColor(Color.parseColor(mThemes.get(i).color));
			childAt.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	
	private CommonAdapter.HandleCallBack mHandleCallBackZhuantiTop = new CommonAdapter.HandleCallBack() {
		
		@Override
		public void handle(int type, View checkView, ViewGroup nullViewGroup,
							Object positionMark, Object object) {
			
		}
	};
	
	/**
	 * Creates the adapter only once. If construction throws, it returns null.
	 */
	private NewsListAdapter getNewsListAdapter() {
		if (mNewsListAdapter == null) {
			try {
				mNewsListAdapter = new NewsListAdapter(mContext,mListArticleListInfo,"源生专题",newsid,"NEWS_NOMAR");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mNewsListAdapter;
	}
	
	private void stopLoadAndRefresh() {
		try {
			xListView.stopLoadMore();
			xListView.stopRefresh();
			xListView.mFooterView.hide();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes results to the share SDK for share callbacks, and to the comment bar together with
	 * mCamerPath for photo results.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		
		commentBottomView.onActivityResult(requestCode, resultCode, data, mCamerPath);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

	}

	private NewBusinessDetail.NewBusinessDetailInfo newBusinessDetailInfo = null;
	/**
	 * Loads the business detail that the comment bar needs. Nothing is requested without a
	 * sourceType, and failures are ignored.
	 */
	private void getBusinessDetail() {
		if (mNewListInfo == null || mNewListInfo.sourceType==null || TextUtils.isEmpty(mNewListInfo.sourceType)){
			return;
		}

		UserClass userClass = Configs.getUserInfo();
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", Configs.appId);
		params.put("sessionId", (userClass == null || userClass.getSessionId() == null) ? "" : userClass.getSessionId());
		params.put("token", (userClass == null || userClass.getToken() == null) ? "" : userClass.getToken());
		// sourceId selection: advert items use informationId, sourceType "1" uses id, and every
		// other type uses informationId.
		if (Configs.isAdver(mNewListInfo)) {
			params.put("sourceId", mNewListInfo.informationId);
		} else {
			if (mNewListInfo!= null && !TextUtils.isEmpty(mNewListInfo.getSourceType()) && mNewListInfo.getSourceType().equals("1")) {
				params.put("sourceId", mNewListInfo.getId());
			} else {
				params.put("sourceId", mNewListInfo.getInformationId());
			}
		}
		params.put("sourceType", mNewListInfo.getSourceType());
		params.put("v", "1");
		String url = Net.URL + "getBusinessDetail.html";


		HttpHelper.getInstance().post(null, url, params, new HttpCallBack<InfomationDetailDataClass>() {
			@Override
			public void onSuccess(final InfomationDetailDataClass iddc) {

				commentBottomView.setBusinessDetail(iddc);

			}

			@Override
			public void onFailure(final String errorMessage1) {

			}
		});

	}

	@Override
	public void callBackIsCollected(Boolean isCollected) {

	}

	@Override
	public void callBackIsPraised(Boolean isPraised) {

	}


	/**
	 * The back key goes to the comment bar, and false is returned without calling super. The
	 * activity's default back handling is therefore not started here, and what back does is up to
	 * CommentBottomView.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			commentBottomView.onKeyDown(keyCode,event);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
		return false;
	}
}
