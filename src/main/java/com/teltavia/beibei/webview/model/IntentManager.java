/*
 * Builds the arguments for the X5 web screen and opens it. The preset factories produce a
 * WebViewIntentParam, and setInfoUrl wraps a URL in a news item. The intentToX5WebView overloads
 * put that pair into a Bundle under intentParam and newscontent and start the activity.
 * getX5Fragment puts the same two keys into a fragment's arguments instead.
 */
package com.teltavia.beibei.webview.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.webview.controller.X5Activity;
import com.teltavia.beibei.webview.controller.X5Fragment;

public class IntentManager {

    /**
     * intent到x5内核的WebView
     */
    public static void intentToX5WebView(Context activity, WebViewIntentParam params ,NewListItemDataClass.NewListInfo newscontent) {
        Intent intent = new Intent(activity, X5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentParam", params);
        bundle.putSerializable("newscontent", newscontent);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * intent到x5内核的WebView  （带回调）
     */
    public static void intentToX5WebView(Activity activity,WebViewIntentParam params,NewListItemDataClass.NewListInfo newscontent,int requestCode) {
    	// Needs an Activity because startActivityForResult belongs to Activity; requestCode comes
    	// back in that Activity's onActivityResult so the reply can be matched.
    	Intent intent = new Intent(activity,X5Activity.class);
    	Bundle bundle = new Bundle();
    	bundle.putSerializable("intentParam", params);
    	bundle.putSerializable("newscontent", newscontent); 
    	intent.putExtras(bundle);
    	activity.startActivityForResult(intent, requestCode);
    }

    /**
     * intent到x5内核的WebView  （带回调）
     */
    public static void intentToX5WebView(Activity activity, WebViewIntentParam params, NewListItemDataClass.NewListInfo newscontent, int requestCode, Intent intent) {
        // No target is set here, so the supplied Intent must already name the screen to open; any
        // same-named extras it already holds are overwritten.
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentParam", params);
        bundle.putSerializable("newscontent", newscontent);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * intent到x5内核的WebView
     */
    public static void intentToX5WebView(Context activity, WebViewIntentParam params ,NewListItemDataClass.NewListInfo newscontent,String MallGridViewAdapter) {
        Intent intent = new Intent(activity, X5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentParam", params);
        bundle.putSerializable("newscontent", newscontent);
        // A String is Serializable, so putSerializable can store it; receivers read it under the
        // key MallGridViewAdapter.
        bundle.putSerializable("MallGridViewAdapter",MallGridViewAdapter);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    /**
     * intent到x5内核的WebView，附带来源
     */
    public static void intentToX5WebView(Context activity, WebViewIntentParam params ,NewListItemDataClass.NewListInfo newscontent,String MallGridViewAdapter,String source) {
        Intent intent = new Intent(activity, X5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentParam", params);
        bundle.putSerializable("newscontent", newscontent);
        bundle.putSerializable("MallGridViewAdapter",MallGridViewAdapter);
        bundle.putSerializable("source",source);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

	/**
	 * 顶部条和底部条都不隐藏
	 */
	public static WebViewIntentParam nothideTopAndBottom(String titleTop){
		// Both hide flags default to true, so each is cleared explicitly to show both bars.
		final WebViewIntentParam intentParam = new WebViewIntentParam();
		intentParam.setHideTop(false);
		intentParam.setHideBottom(false);
		intentParam.setTitleTop(titleTop);
		return intentParam;
	}
    /**
     * 去除底部条
     */
    public static WebViewIntentParam hideBottom(String titleTop) {
        final WebViewIntentParam intentParam = new WebViewIntentParam();
        // isHideBottom is left at its default of true, which hides the bottom bar; the top bar
        // shows the title with its more button hidden.
        intentParam.setHideTop(false);
        intentParam.setTitleTop(titleTop);
        intentParam.setHideTopMore(true);
        return intentParam;

    }

    /**
     * 不显示顶部条
     */
    public static WebViewIntentParam hideTop() {
        final WebViewIntentParam intentParam = new WebViewIntentParam();
        // No title is set, so titleTop stays null.
        intentParam.setHideBottom(false);
        intentParam.setHideTop(true);

        return intentParam;
    }

    public static NewListItemDataClass.NewListInfo setInfoUrl(final String url) {
        // Only the URL is set; every other field keeps NewListInfo's own defaults.
        NewListItemDataClass.NewListInfo newsInfo = new NewListItemDataClass.NewListInfo();
        newsInfo.setUrl(url);
        return newsInfo;
    }




    public static X5Fragment getX5Fragment(final String url, String templet) {
        X5Fragment fragment = new X5Fragment();

        final WebViewIntentParam params = new WebViewIntentParam();

        // All other values keep their defaults, so both bars stay hidden; only
        // isSOFT_INPUT_ADJUST_RESIZE is turned off and the template code copied in.
        params.isSOFT_INPUT_ADJUST_RESIZE = false;
        params.templetCode = templet;

        NewListItemDataClass.NewListInfo info = setInfoUrl(url);
        Bundle bundle = new Bundle();

        bundle.putSerializable("intentParam", params);
        bundle.putSerializable("newscontent", info);

        // Arguments are attached before the fragment is returned, ahead of it being added
        // anywhere.
        fragment.setArguments(bundle);

        return fragment;

    }


}
