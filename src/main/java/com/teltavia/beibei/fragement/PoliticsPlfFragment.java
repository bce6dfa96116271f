/*
 * Hosts a web page inside the header of a pull-to-refresh list, wires the page's JavaScript
 * bridges and link routing, and uploads photos the page asks for. initWebView builds everything
 * once, when the view is first inflated. The WebViewClient records each started page URL so that a
 * pull-to-refresh reloads it, and it ends the refresh state when loading finishes. Camera and
 * gallery results arriving in onActivityResult are compressed, Base64-encoded and posted, and
 * callBack hands the returned image URL back to the bridge object. A layout listener and
 * visibility changes show or hide the main activity's bottom menu.
 */
package com.teltavia.beibei.fragement;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseFragement;
import com.teltavia.beibei.activity.main.MainActicityBottomMenu;
import com.teltavia.beibei.bean.response.UrlResponseBean;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.MainCallBack;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.http.HttpsUtils;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.AppUtil;
import com.teltavia.beibei.util.Base64Code;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.ImageFactory;
import com.teltavia.beibei.util.JavascriptInterfaceUtils;
import com.teltavia.beibei.util.JavascriptInterfaceUtils_New;
import com.teltavia.beibei.util.ScreenUtils;
import com.teltavia.beibei.util.WebViewUtils;
import com.teltavia.beibei.view.XListView;

import java.io.File;
import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PoliticsPlfFragment extends BaseFragement implements View.OnClickListener{
	
	private View view;
	private View mGovernMentView;
	private WebView mWebView;
	private String strRefreshUrl;
	private WebSettings settings;
	private XListView mxlvGoverMment;
	private View rlFragmentPolitics;
	private RelativeLayout rlcommentview,comment_bg;
	private EditText etinputcommont;
	private LinearLayout lleditcontent;
	private TextView tv_top_titile,tvcommentcancel;
	/**
	 * Finger positions from the web view's touch listener, used to decide whether the list or the
	 * page receives a vertical drag.
	 */
	float actionDown_y=0,actionScroll_y=0;
	private JavascriptInterfaceUtils javascriptInterfaceUtils;
	/**
	 * screenHeight is filled in initWebView and sizes the web view; keyHeight is one third of it.
	 */
	private int screenHeight=0,keyHeight=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The inflated tree is cached, so recreating the fragment's view reuses the same web view
		// and its loaded page instead of loading again.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_government_affairs, container, false);
			mGovernMentView = inflater.inflate(R.layout.item_government_webview,null);
			initWebView();
		}
		
		// A cached view may still be attached to its previous container, and adding a child that
		// already has a parent throws IllegalStateException, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		dismissProgressDialog();
	}
	
	
	private void initWebView(){
		tv_top_titile=(TextView)view.findViewById(R.id.tv_top_title);
		tv_top_titile.setText("问政");
		view.findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
		view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDetach();
			}
		});
		final UserClass user = Configs.getUserInfo(); 
		mxlvGoverMment = (XListView)view.findViewById(R.id.xlvGoverMment);
		rlFragmentPolitics = view.findViewById(R.id.rlFragmentPolitics);
		rlcommentview=(RelativeLayout)view.findViewById(R.id.rlcommentview);
		comment_bg=(RelativeLayout)view.findViewById(R.id.comment_bg);
		etinputcommont=(EditText)view.findViewById(R.id.etinputcommont);
		lleditcontent=(LinearLayout)view.findViewById(R.id.lleditcontent);
		tvcommentcancel=(TextView) view.findViewById(R.id.tvcommentcancel);
		tvcommentcancel.setOnClickListener(this);
		rlcommentview.setVisibility(View.GONE);
		comment_bg.setVisibility(View.GONE);
		
		mxlvGoverMment.setPullLoadEnable(false);
		
		screenHeight = ScreenUtils.getScreenHeight(getActivity());//获取屏幕高度
        keyHeight = screenHeight/3;//弹起高度为屏幕高度的1/3
		mWebView = (WebView) mGovernMentView.findViewById(R.id.mWebView);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mWebView.getLayoutParams();
		layoutParams.height = screenHeight-BaseTools.getInstance().dip2px(getActivity(),65);//底部导航高65
		mWebView.setLayoutParams(layoutParams);
		// The web view sits in the list as a header, so the list's pull-to-refresh gesture wraps
		// the page.
		mxlvGoverMment.addHeaderView(mGovernMentView);
		mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_UP resets both positions and lets the list intercept again; ACTION_DOWN
                // records the start. Any other action lets the list take over only when the finger
                // moves down while the page is scrolled to its top. For example, down at y=300 and
                // move to y=350 with getScrollY()==0 gives 50>0, so the list may start a refresh.
                // Otherwise the web view keeps the gesture.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    actionDown_y = 0;
                    actionScroll_y = 0;
                    mxlvGoverMment.requestDisallowInterceptTouchEvent(false);
                }else if(event.getAction() == MotionEvent.ACTION_DOWN){
                    actionDown_y = event.getY();
                }else{
                    actionScroll_y = event.getY();
                    if(actionScroll_y-actionDown_y>0&&mWebView.getScrollY()==0){
                        mxlvGoverMment.requestDisallowInterceptTouchEvent(false);
                    }else{
                        mxlvGoverMment.requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Returning false leaves the event to the WebView's own handling, so the page
                // still scrolls and receives taps.
                return false;
            }
        });
		mxlvGoverMment.setAdapter(null);
		mxlvGoverMment.setPullLoadEnable(true);
		mxlvGoverMment.setPullRefreshEnable(true);
		mxlvGoverMment.mFooterView.hide();
		etinputcommont.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MainActicityBottomMenu.instance.setMainBottomGone();
			}
		});
		mxlvGoverMment.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Reloads the URL saved by onPageStarted, or the initial URL set at the end of
				// initWebView.
				mWebView.loadUrl(strRefreshUrl);
			}
			@Override
			public void onLoadMore() {
			}
		});
		
		
		settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		WebViewUtils.setUserAgentString(mWebView, mContext);
		settings.setDomStorageEnabled(true);//dom storage
		settings.setAppCacheEnabled(true);//应用缓存
		settings.setAllowFileAccess(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAppCacheMaxSize(1024*1024*9);
		settings.setLoadWithOverviewMode(true); // 正确匹配手机屏幕宽度
	    settings.setUseWideViewPort(true);// 正确匹配手机屏幕宽度

		// The first bridge also gets the comment panel and the list. onActivityResult and callBack
		// use it later through mCurrentPhotoPath and its upload methods.
		javascriptInterfaceUtils=new JavascriptInterfaceUtils(PoliticsPlfFragment.this,getActivity(), mWebView, rlcommentview,mxlvGoverMment);
		mWebView.addJavascriptInterface(javascriptInterfaceUtils, "AppJsObj");
		mWebView.addJavascriptInterface(new JavascriptInterfaceUtils_New(this.mContext,mWebView), "New_AppJsObj");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links whose host matches the host of Net.WEBURLNEWF2 (ignoring case) load in
				// this WebView. Any other link, including one with no host, is handed to an
				// ACTION_VIEW activity. If no activity can handle it, the exception is caught and
				// only printed. Returning true stops the WebView from loading the URL on its own.
				String host = Uri.parse(url).getHost();
				if (host != null && host.equalsIgnoreCase(Uri.parse(Net.WEBURLNEWF2).getHost())) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mxlvGoverMment.setPullRefreshEnable(true);
				// Remembered so that the list's onRefresh reloads the page currently being shown.
				strRefreshUrl = url;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				stopLoadAndRefresh();
				dismissProgressDialog();
			}
		});
		
		//添加布局监听器
		rlFragmentPolitics.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// A root taller than half the screen counts as the normal layout and shows the
				// bottom menu. For example, with a 1920px screen, a height of 800 is below 960, so
				// the menu is hidden.
				int rootBottom = rlFragmentPolitics.getHeight();
				if (rootBottom > screenHeight / 2) {//判定高度差值  实现界面的改变
					MainActicityBottomMenu.instance.setMainBottomVisible();
				} else {
					MainActicityBottomMenu.instance.setMainBottomGone();
				}
			}
		});
		
		// A logged-in user's sessionId goes into the query; otherwise the parameter is sent empty.
		String webUrl = "";
		if (user != null) {
			webUrl = Net.WEBURLNEWF2 + "?appId="+Configs.appId+"&sessionId=" + user.sessionId;
		} else {
			webUrl = Net.WEBURLNEWF2 +"?appId="+Configs.appId+"&sessionId="; 
		}
		strRefreshUrl = webUrl;
		showProgressDialog();
		mWebView.loadUrl(webUrl);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 291 makes the bridge fetch the session token again; the other two codes are
		// the bridge's own camera and gallery constants.
		if(requestCode==291){
			javascriptInterfaceUtils.getSessionToken();
		}else if(requestCode==javascriptInterfaceUtils.CAMER_UPLOAD_SUCCESS){
			//拍照成功
			if(resultCode==Activity.RESULT_OK&&javascriptInterfaceUtils.mCurrentPhotoPath!=null){
				uploadImg(Base64Code.encodeImageToBase64String(getCompressImg(javascriptInterfaceUtils.mCurrentPhotoPath)));
				galleryAddPic(javascriptInterfaceUtils.mCurrentPhotoPath);
				javascriptInterfaceUtils.mCurrentPhotoPath=null;
			}
		}else if(requestCode==javascriptInterfaceUtils.GRALLY_UPLOAD_SUCCESS){
			//从相册进来
			if(data!=null&&data.getData()!=null){
				Uri selectedImage = data.getData();
		        // The gallery content URI is resolved to a file path through the MediaStore DATA
		        // column. The method returns without uploading if the cursor is null, has no row,
		        // lacks the column, or holds a null value.
		        String[] filePathColumn = { MediaStore.Images.Media.DATA };
		        Cursor cursor = getActivity().getContentResolver().query(selectedImage,filePathColumn, null, null, null);
		        if(cursor==null){
		        	return;
		        }
		        boolean found=cursor.moveToFirst();
		        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		        String picturePath = found&&columnIndex>=0?cursor.getString(columnIndex):null;
		        cursor.close();
		        if(picturePath==null){
		        	return;
		        }
		        // The bridge now holds the compressed copy's path, not the original gallery file.
		        javascriptInterfaceUtils.mCurrentPhotoPath=getCompressImg(picturePath);//可以对图片进行处理
		        uploadImg(Base64Code.encodeImageToBase64String(javascriptInterfaceUtils.mCurrentPhotoPath));
			}
		}
	}
	private String getCompressImg(String filePath){
		// Drops the last four characters (a ".jpg"-style extension) and appends "_beifen.jpg", so
		// "/sdcard/a.png" becomes "/sdcard/a_beifen.jpg". The name is returned even when
		// compression throws IOException.
		String newImgName=filePath.substring(0,filePath.length()-4)+"_beifen.jpg";
		try {
			ImageFactory.compressAndGenImage(filePath,newImgName,1024,false);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return newImgName;
	}
	private void galleryAddPic(String mSavePicPath) {
	    // Broadcasts the file URI so the media scanner indexes the new photo.
	    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	    File f = new File(mSavePicPath);
	    Uri contentUri = Uri.fromFile(f);
	    mediaScanIntent.setData(contentUri);
	    // 将上面准备好的图片地址发送出去
	    getActivity().sendBroadcast(mediaScanIntent);
	}
	//上传图片
	private void uploadImg(String imgStr){
		// The Base64 image goes in the body parameter "pic", and flag 2 marks the callback as an
		// image upload.
		RequestParams params = new RequestParams(Net.URL+"my/uploadImg.html");
		params.addBodyParameter("pic", imgStr);
		try {
			params = HttpsUtils.setXtuilsHttps(params);
			x.http().post(params,new callBack(2,null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private class callBack extends MainCallBack{
		/**
		 * Only flag 2 is used here and selects the upload texts. The retume_data argument is not
		 * stored.
		 */
		int flag=-1;
		public callBack(int flag,String retume_data) {
			this.flag=flag;
		}
		@Override
		public void onWaiting() {
			if(flag==2){
				BaseTools.getInstance().openProgressDialog(getActivity(), null, "正在上传图片，请稍后...");
			}else{
				BaseTools.getInstance().openProgressDialog(getActivity(), null, "网络交互中，请稍后...");
			}
		}
		
		@Override
		public void onMySuccess(String results) {
			try {
				if (flag == 2) {
					// A code of 0 passes data.url to the page through the bridge; any other code
					// shows the server message. A null bean throws at bean.message and ends in the
					// "数据解析错误" toast.
					UrlResponseBean bean=new Gson().fromJson(results, UrlResponseBean.class);
					if (bean!=null && bean.code==0) {
						javascriptInterfaceUtils.getPhotoUploadMethod(bean.data.url);
					}else{
						BaseTools.getInstance().showToast(getActivity(),bean.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				BaseTools.getInstance().showToast(getActivity(), "数据解析错误");
			}
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			if (flag == 2) {
				BaseTools.getInstance().showToast(getActivity(),
						"图片上传中发送错误");
			} else {
				BaseTools.getInstance()
						.showToast(getActivity(), "当前网络不佳");
			}
			
		}

		@Override
		public void onFinished() {
			// Runs after either success or error, so the progress dialog closes in both cases.
			dismissProgressDialog();
		}

		@Override
		public void onStarted() {
			
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
			
		}

		@Override
		public void onCancelled(Callback.CancelledException arg0) {
			
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		dismissProgressDialog();
		// When the fragment stops being visible, the bottom menu is restored and the keyboard
		// closed. The null check covers a visibility change that comes before onCreateView has
		// run.
		if(!isVisibleToUser){
			MainActicityBottomMenu.instance.setMainBottomVisible();
			if(etinputcommont!=null){
				AppUtil.KeyBoard(etinputcommont, "close");
			}
		}
	}
	private void closeRefresh(){
		mxlvGoverMment.setPullRefreshEnable(false);
	}
	/**
	 * Called from onPageFinished to end the pull-to-refresh state and hide the footer.
	 */
	private void stopLoadAndRefresh(){
		mxlvGoverMment.stopRefresh();
        mxlvGoverMment.stopRefresh();
        mxlvGoverMment.mFooterView.hide();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tvcommentcancel:
			// Cancel hides the comment panel and closes the keyboard.
			rlcommentview.setVisibility(View.GONE);
			AppUtil.KeyBoard(etinputcommont, "close");
			break;
		}
	}
	
}
