/*
 * Shows the mall description page in an X5 WebView. onCreate inflates the layout, initWidget binds
 * the back button and title and configures the WebView, and getInfo posts the app id to the
 * mall-info endpoint. On success, the returned string is loaded into the WebView as a URL.
 */
package com.teltavia.beibei.mall.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.http.HttpCallBack;
import com.teltavia.beibei.http.HttpHelper;
import com.teltavia.beibei.mall.vo.MallInfoResult;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.WebViewUtils;

import java.util.HashMap;

public class MallInfoActivity extends BaseActivity {

	private TextView tv_top_title;
	private LinearLayout ll_back;

	private WebView infoContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mall_main_info);

		initWidget();
		// Must run after initWidget, because the success callback dereferences infoContent.
		getInfo();
	}

	private void initWidget() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("商城说明");

		infoContent = (WebView) findViewById(R.id.mall_main_info_content);

		// Lets the loaded page run its scripts.
		infoContent.getSettings().setJavaScriptEnabled(true);

		//设置WebView的User-Agent
		WebViewUtils.setUserAgentString(infoContent,getApplicationContext());

		//1.本设置将图片调整到适合webview的大小
		infoContent.getSettings().setUseWideViewPort(true);// 关键点
		// The page is laid out at its own declared viewport width and then zoomed out to fit the
		// screen width, so wide images are not cropped.
		infoContent.getSettings().setLoadWithOverviewMode(true); // 关键点
		// The setter exists from API 17 on; with false, media on the page can start without a tap.
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			infoContent.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From API 21 on, an HTTPS page here never loads HTTP subresources.
			infoContent.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
	}

	private void getInfo() {

		mParams = new HashMap<String, String>();
		mParams.put("appId", Configs.appId);

		HttpHelper.getInstance().post(null, Net.MALL_MAIN_INFO, mParams, new HttpCallBack<MallInfoResult>() {

			@Override
			public void onSuccess(MallInfoResult data) {
				// The response's data field is taken as the address to load.
				infoContent.loadUrl(data.getData());
			}

			@Override
			public void onFailure(String errorCode) {
				// Only the base callback's handling runs, and the WebView stays blank.
				super.onFailure(errorCode);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back always closes the screen rather than stepping back through the WebView's history.
		finish();
	}
	
}
