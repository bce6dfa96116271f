package com.teltavia.beibei.fragement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.activity.ReleaseMessageActivity;
import com.teltavia.beibei.activity.firstpage.LoginActivity;
import com.teltavia.beibei.activity.main.MainActicityBottomMenu;
import com.teltavia.beibei.adapter.NewsListAdapter;
import com.teltavia.beibei.adapter.NewsListAdapterTwoItem;
import com.teltavia.beibei.adapter.ReadilyShootAdapterNew;
import com.teltavia.beibei.adapter.VideoAdapter;
import com.teltavia.beibei.bean.response.VideoBean;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.GetColumnRequestDataClass;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.db.DatabaseHelper;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.JavascriptInterfaceUtils;
import com.teltavia.beibei.util.JavascriptInterfaceUtils_New;
import com.teltavia.beibei.util.MediaHelp;
import com.teltavia.beibei.util.ScreenUtils;
import com.teltavia.beibei.util.WebViewUtils;
import com.teltavia.beibei.view.XListView;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NewListFragement extends BaseFragement implements
        View.OnClickListener,Serializable {
	
	private XListView xlvinformationitem;

	private String shootType="1";
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInforight;
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoleft;
	private ArrayList<NewListItemDataClass.NewListInfo> mListReadilyShootData;
	private NewsListAdapter mNewsListAdapter;
	private NewsListAdapterTwoItem mNewsListAdapterTwoItem;
	private NewListFragement mNewListFragement;
	private ReadilyShootAdapterNew mReadilyShootAdapter;
	
	
	private WebView nomal_link_web;
	
	private WebSettings settings;
	
	private View viewNoMyShootView;
	
	public static NewListFragement instance = null;
	private ArrayList<VideoBean> mListVideo;
	private List<String> mListDefaultImg;
	public VideoAdapter mAdapterVideo;
	private LinearLayout llhomeview;
	//与音频有关的
		private AudioManager.OnAudioFocusChangeListener listener;
		private GetColumnRequestDataClass.ColumnsInfo columnsInfo;
		public ValueCallback<Uri> mUploadMessage;
		public ValueCallback<Uri[]> mUploadMessageForAndroid5;
		
		/**
		 * 显示我要爆料数据
		 * 
		 * @param list
		 * @param islistmore
		 * @param type
		 * @param status
		 * @param msg
		 */
		private void dealShootInfoData(List<NewListItemDataClass.NewListInfo> list, boolean islistmore, String type, String status , String msg) {
			if (list != null && list.size() > 0) {
				if (!islistmore) {
					// 刷新
					xlvinformationitem.setSelection(0);
					mListReadilyShootData.clear();
				}
				for (int i = 0; i < list.size(); i++) {
					list.get(i).informationId = list.get(i).id;
				}
				mListReadilyShootData.addAll(list);
				mReadilyShootAdapter.notifyDataSetChanged();
			} else {
				if (!islistmore) {
					mListReadilyShootData.clear();
					mReadilyShootAdapter.notifyDataSetChanged();
				}
					
				if(!TextUtils.isEmpty(status) && status.equals("2") && mListReadilyShootData.size() == 0 ){
					xlvinformationitem.addHeaderView(viewNoMyShootView);
				}
				if (!TextUtils.isEmpty(msg)) {
					showToast(msg);
				}
			
			}

		}
		
		/** 数据库重建数据 */
		private void writeDatabase(String isMore, String ios_channelType, List<NewListItemDataClass.NewListInfo> mListmResult,GetColumnRequestDataClass.ColumnsInfo columnsInfo,String threeindexname,String TempletCode ,String channelType, boolean isDelete) {
			if (mListmResult != null && mListmResult.size() > 0) {
				try {
					Dao<NewListItemDataClass.NewListInfo, Integer> userDaoOpe = DatabaseHelper
							.getHelper(getActivity()).getDao(NewListItemDataClass.NewListInfo.class);
					if (isDelete) {
						// 如果是刷新必须删除保存的所有此栏目的内容
						DeleteBuilder<NewListItemDataClass.NewListInfo, Integer> deleteBuilder = userDaoOpe
								.deleteBuilder();
						Where<NewListItemDataClass.NewListInfo, Integer> where = deleteBuilder.where();
						where.eq("indexname", columnsInfo.name).and()
								.eq("isDataType", isMore);
						deleteBuilder.delete();
					}

					NewListItemDataClass.NewListInfo userInfo = new NewListItemDataClass.NewListInfo();
					userInfo.setDao(userDaoOpe);
					for (int j = 0; j < mListmResult.size(); j++) {}
					for (int i = 0; i < mListmResult.size(); i++) {
						userInfo.setId(mListmResult.get(i).id);
						
						// 这两种模板存三级栏目名，其余存栏目名
						if (TextUtils.isEmpty(TempletCode)||!TempletCode.equals("NEWS_CHILD_NOTOP_PLF") && !TempletCode.equals("NEWS_CHILD_PLF")) {
							userInfo.setIndexname(columnsInfo.name);
						}else {
							userInfo.setThreeindexname(threeindexname);
						}

						userInfo.setSortNo(mListmResult.get(i).sortNo);
						userInfo.setTitlename(mListmResult.get(i).titlename);
						userInfo.setListViewType(mListmResult.get(i).listViewType);
						userInfo.setTitle(mListmResult.get(i).title);
						userInfo.setInfoSource(mListmResult.get(i).infoSource);
						userInfo.setOnlineDate(mListmResult.get(i).onlineDate);
						userInfo.setOnlineTime(mListmResult.get(i).onlineTime);
						userInfo.setReplyCount(mListmResult.get(i).replyCount);
						userInfo.setViewCount(mListmResult.get(i).viewCount);
						if (!TextUtils.isEmpty(ios_channelType) && ios_channelType.equals("FORUM_PLF"))
						{
							userInfo.setType(channelType);
						}else {
							userInfo.setType(mListmResult.get(i).type);
						}
						userInfo.setInfoLabel(mListmResult.get(i).infoLabel);
						userInfo.setImages(mListmResult.get(i).images);
						userInfo.setMultipleImgCount(mListmResult.get(i).multipleImgCount);
						userInfo.setInformationId(mListmResult.get(i).informationId);
						userInfo.setContentUrl(mListmResult.get(i).contextType);
					
						userInfo.setIsDataType(isMore);
						
  			          userInfo.setDetailViewType(mListmResult.get(i).detailViewType);
  			          userInfo.setSourceType(mListmResult.get(i).sourceType);
  			          userInfo.setContent(mListmResult.get(i).content);
  			          //处理爆料投稿显示数据
  			          userInfo.setUserId(mListmResult.get(i).userId);
  			          userInfo.setPriseCount(mListmResult.get(i).priseCount);
  			          userInfo.setShootType(mListmResult.get(i).shootType);
  			          userInfo.setCreateTime(mListmResult.get(i).createTime);
  			          userInfo.setPlace(mListmResult.get(i).place);
  			          userInfo.setUserImg(mListmResult.get(i).userImg);
  			          userInfo.setNickname(mListmResult.get(i).nickname);
  			          userInfo.setDescs(mListmResult.get(i).descs);
  			          userInfo.setIsPraised(mListmResult.get(i).isPraised);
  			          userInfo.setStatus(mListmResult.get(i).status);
						userInfo.create();
					}

				} catch (SQLException e) {
					e.printStackTrace();
				}

			}

		}
		
		private void jumpWebview(String url){
			WebViewIntentParam paramsNew = new WebViewIntentParam();
			paramsNew.setHideTop(false);
			paramsNew.setHideTopMore(true);
			IntentManager.intentToX5WebView(mContext, paramsNew, IntentManager.setInfoUrl(url));
		}
		

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
		
			case R.id.llRegister:
				jumpWebview("http://static.newsapp.example/tl/yuyue/");
				break;
			case R.id.llIllegalquery:
				jumpWebview("http://www.weiwubao.com/traffic/YOUR_APP_ID/add_bind/?btype=2&client=YOUR_CLIENT_KEY");
				break;
			case R.id.llNetworkpolitics:
				MainActicityBottomMenu.instance.setChioceItem(2);
				break;
			case R.id.llMobilephonecalls:
				jumpWebview("http://h5.newsapp.example/life/toLife.html?appId=10&type=4");
				break;
			case R.id.ivwrite_shoot:
                if (TextUtils.isEmpty(Configs.getUserToken())) {
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 1003);
                    return;
                }
                intent = new Intent(mContext, ReleaseMessageActivity.class);
                startActivityForResult(intent,1000);
				break;
			case R.id.rlShowMsgNote:
				// 显示数据
				refreshOrReload();
				break;
			case R.id.llclick_send_my_shoot:
                if (TextUtils.isEmpty(Configs.getUserToken())) {
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 1003);
                    return;
                }
                intent = new Intent(mContext, ReleaseMessageActivity.class);
				 startActivityForResult(intent,1000);
				break;

			default:
				break;
			}
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent intent) {
			super.onActivityResult(requestCode, resultCode, intent);
			if (resultCode == -1) {

				int index = 0;
				if (intent != null) {
					index = intent.getIntExtra("position", 0);
					VideoAdapter.setVideoPlay(index);
				}

				switch (requestCode) {
				case 1000:
					getShootInfoList(false, Configs.appId, "", shootType, "", columnsInfo, null);
					break;
				case 1003:
					intent = new Intent(mContext, ReleaseMessageActivity.class);
					startActivityForResult(intent,1000);
					break;

				default:
					break;
				}
			}
		}
	
		private NewsListAdapter getNewsListAdapter() {
			if (mNewsListAdapter == null) {
				try {
					mNewsListAdapter = new NewsListAdapter(getActivity(), mListArticleListInfo,columnsInfo.name,columnsInfo.id,columnsInfo.templetCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return mNewsListAdapter;
		}
		
		private ReadilyShootAdapterNew getReadilyShootAdapter() {
			mReadilyShootAdapter = new ReadilyShootAdapterNew(getActivity(), mListReadilyShootData,mNewListFragement);
			return mReadilyShootAdapter;
		}
		
		private VideoAdapter getAdapterVideo() {
			if (mAdapterVideo == null) {
				mAdapterVideo = new VideoAdapter(getActivity(), mListVideo,mListDefaultImg,mListArticleListInfo,llhomeview);
			}
			return mAdapterVideo;
		}
		
		private NewsListAdapterTwoItem getNewsListAdapterTwoItem() {
			if (mNewsListAdapterTwoItem == null) {
				mNewsListAdapterTwoItem = new NewsListAdapterTwoItem(getActivity(), mListArticleListInfoleft,mListArticleListInforight,columnsInfo.name,columnsInfo.id);
			}
			return mNewsListAdapterTwoItem;
		}
		private void pauseVideo() {
			  if(null!=mAdapterVideo){
				  mAdapterVideo.setindexPostion(-1);
				  mAdapterVideo.setisPlaying(false);
				  mAdapterVideo.notifyDataSetChanged();
				  MediaHelp.release();
		        }
			
		}
		/**
		 * webview的处理
		 * @param view
		 * @param id
		 * @return
		 */
		private WebView getWebview(View view,int id) {
			if(nomal_link_web==null){
				
				nomal_link_web = (WebView) view.findViewById(id);
				settings = nomal_link_web.getSettings();
				nomal_link_web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		        listener = new AudioManager.OnAudioFocusChangeListener() {
		            @Override
		            public void onAudioFocusChange(int focusChange) {
		            }
		        };
		  
				settings.setSupportZoom(true);
				settings.setBuiltInZoomControls(true);
				settings.setDisplayZoomControls(false);
				settings.setDomStorageEnabled(true);
				settings.setAppCacheMaxSize(1024*1024*9);
		  		settings.setAllowFileAccess(true);
				settings.setAppCacheEnabled(true);
				settings.setJavaScriptEnabled(true);
				WebViewUtils.setUserAgentString(nomal_link_web,getActivity().getApplicationContext());
				  
				
				int screenHeight = ScreenUtils.getScreenHeight(mContext);// 获取屏幕高度
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nomal_link_web.getLayoutParams();
				if (!TextUtils.isEmpty(getType())&&getType().equals("NEWS_CHILD_SLIDER_PLF")) {
					layoutParams.height = screenHeight - BaseTools.getInstance().dip2px(mContext, 275);
					nomal_link_web.setLayoutParams(layoutParams);
				}else if (!TextUtils.isEmpty(getType())&&getType().equals("NEWS_CHILD_NOTOP_PLF")) {
					layoutParams.height = screenHeight - BaseTools.getInstance().dip2px(mContext, 180);
					nomal_link_web.setLayoutParams(layoutParams);
				}else {
					layoutParams.height = screenHeight - BaseTools.getInstance().dip2px(mContext, 180);
					nomal_link_web.setLayoutParams(layoutParams);
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					nomal_link_web.getSettings().setMediaPlaybackRequiresUserGesture(false);
		        }
			
				nomal_link_web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);  // 设置 缓存模式
				nomal_link_web.getSettings().setUseWideViewPort(true);
				nomal_link_web.getSettings().setLoadWithOverviewMode(true);
				nomal_link_web.getSettings().setAllowFileAccess(true);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					WebSettings webSettings = nomal_link_web.getSettings();
					// 0：始终允许混合内容
					webSettings.setMixedContentMode(0);
				}
				nomal_link_web.getSettings().setLoadWithOverviewMode(true);
				nomal_link_web.addJavascriptInterface(new JavascriptInterfaceUtils(
						null, getActivity(),
						nomal_link_web, null, null,null),
						"AppJsObj");
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					WebSettings webSettings = nomal_link_web.getSettings();
					webSettings.setMixedContentMode(0);
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					nomal_link_web.getSettings().setMediaPlaybackRequiresUserGesture(false);
		        }
				nomal_link_web.addJavascriptInterface(new JavascriptInterfaceUtils_New(mContext,nomal_link_web), "New_AppJsObj");
				
				  nomal_link_web.setWebViewClient(new WebViewClient() {

		              @Override
		              public void onPageStarted(WebView view, String url, Bitmap favicon) {
		                  settings.setBlockNetworkImage(true);
		                  super.onPageStarted(view, url, favicon);
		                  showProgressDialog();
		              }

		              @Override
		              public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		                  super.onReceivedError(view, errorCode, description, failingUrl);
		              }

		              @Override
		              public void onPageFinished(WebView view, String url) {
		                  super.onPageFinished(view, url);
		                  settings.setBlockNetworkImage(false);
		                  dismissProgressDialog();

		                  if(url.startsWith("tel:")){
		                      Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		                      startActivity(intent);
		                  }

		              }

		              @Override
		              public boolean shouldOverrideUrlLoading(WebView view, String url) {
		                  super.shouldOverrideUrlLoading(view, url);
		                  if(url.startsWith("tel:")){
		                      Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		                      startActivity(intent);
		                      return true;
		                  }
		                  view.loadUrl(url);
		                  return false;
		              }
		          });
			}
			
			nomal_link_web.setWebChromeClient(new MyWebChromeClient());
			F1_firstf_new.instance.webViewNormal = nomal_link_web;
			F1_firstf_new.instance.mContextNormal = mContext;
			return nomal_link_web;
		}
		private void openFileChooserImpl(ValueCallback<Uri> uploadMsg, String acceptType) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
			startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
		}

		    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams){
		        mUploadMessageForAndroid5 = uploadMsg;
		        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		        intent.addCategory(Intent.CATEGORY_OPENABLE);
		        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0 && !TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0])) {
					if (fileChooserParams.getAcceptTypes()[0].contains("video") || fileChooserParams.getAcceptTypes()[0].contains("mp4")) {
						intent.setType("video/*");
					}else {
						intent.setType(fileChooserParams.getAcceptTypes()[0]);
					}
				}else {
					intent.setType("*/*");
				}
		        ((Activity)mContext).startActivityForResult(Intent.createChooser(intent, "File Chooser"), 2);
		    }
		
		// 触摸网页时禁止列表拦截滑动事件，抬起后恢复
		private void  noSlidingListView(final  XListView listView,WebView webview){
			webview.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						listView.requestDisallowInterceptTouchEvent(false);
					} else {
						listView.requestDisallowInterceptTouchEvent(true);
					}
					return false;
				}
			});
		}
		private void getImageFromNet(ImageView imageView,String url) {
			if (!TextUtils.isEmpty(url)) {
				imageView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(url, imageView);
			} else {
				imageView.setVisibility(View.GONE);
			}
		}
	}
