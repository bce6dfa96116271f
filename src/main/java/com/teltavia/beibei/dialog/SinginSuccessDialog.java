/*
 * Shows a sign-in reward dialog that lists the points just earned and an optional streak bonus.
 * The constructor stores both point strings and then builds the view. Each of the two buttons
 * opens a screen and then closes the dialog: one opens the mall, the other opens a web page for
 * the points task center.
 */
package com.teltavia.beibei.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.mall.activity.MallMainActivity;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.ScreenUtils;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

/*******************************************************************************
 * 签到广告
 ******************************************************************************/

public class SinginSuccessDialog extends Dialog implements View.OnClickListener {

	/**
	 * Root of the dialog content; its width is set from the screen width rather than from the
	 * layout file.
	 */
	private LinearLayout layout;
	private int screenWidget;
	/**
	 * Raw point strings from the caller, shown with a "+" prefix; an empty or null value either
	 * falls back to a default or hides its row.
	 */
	private String signPoint;
	private String signContinuousPoint;
	private RelativeLayout singinCountLayout;
	private TextView singinPoint;
	private TextView singinCount;

	/**
	 * The fields must be assigned before initWidget, because it reads them. setEventListener runs
	 * last, because findViewById only finds views once setContentView has run.
	 */
	public SinginSuccessDialog(Context context,String signPoint,String signContinuousPoint) {
		super(context, R.style.myDialogTheme);
		this.signPoint = signPoint;
		this.signContinuousPoint = signContinuousPoint;
		initWidget();
		setEventListener();
	}

	private void initWidget() {
		this.setContentView(R.layout.custom_home_dialog);
		layout = (LinearLayout) findViewById(R.id.custom_home_dialog_layout);
		ViewGroup.LayoutParams params = layout.getLayoutParams();
		screenWidget = ScreenUtils.getScreenWidth(getContext());
		// The cast truncates, so a screen 1080 px wide gives 1080 * 0.64 = 691.2, which becomes a
		// width of 691 px.
		params.width = (int) (screenWidget * 0.64);// 设置View宽度为屏幕的64%
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layout.setLayoutParams(params);

		singinCountLayout = (RelativeLayout) findViewById(R.id.home_dialog_singin_count_layout);
		singinPoint = (TextView) findViewById(R.id.home_dialog_singin_point);
		singinCount = (TextView) findViewById(R.id.home_dialog_singin_count);

		// An empty or null signPoint shows "+5"; otherwise the value is prefixed, so "10" shows
		// "+10".
		singinPoint.setText(TextUtils.isEmpty(signPoint) ? "+"+5 : "+"+signPoint);
		// The streak-bonus row is hidden completely when no bonus value is given, rather than
		// showing an empty "+".
		if (TextUtils.isEmpty(signContinuousPoint)){
			singinCountLayout.setVisibility(View.GONE);
		}else {
			singinCountLayout.setVisibility(View.VISIBLE);
			singinCount.setText("+"+signContinuousPoint);
		}
	}

	private void setEventListener() {
		findViewById(R.id.home_dialog_mall).setOnClickListener(this);
		findViewById(R.id.home_dialog_task).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Each branch dismisses the dialog after starting its screen, so it never stays open
		// behind the new page.
		switch (v.getId()) {
			case R.id.home_dialog_mall:
				getContext().startActivity(new Intent(getContext(), MallMainActivity.class));
				dismiss();
				break;
			case R.id.home_dialog_task:
				WebViewIntentParam param = new WebViewIntentParam();
				param.setHideBottom(true);
				param.setHideTop(false);
				param.setHideTopMore(true);
				param.setTitleTop("任务中心");
				// The task page URL is the shared HTML5 base plus a fixed path, with the app id as
				// its only query parameter.
				String myUrl = Net.HTML5 + "point/view.html?appId=" + Configs.appId;
				IntentManager.intentToX5WebView(getContext(), param, IntentManager.setInfoUrl(myUrl));
				dismiss();
				break;
			default:
				dismiss();
				break;
		}
	}
}
