/*
 * Opens the page for a push notification when the user taps it. The notification's extras JSON is
 * parsed into a news item and its Base64 title fields are decoded. The item and a page-layout
 * parameter object are then put in a Bundle and X5Activity is started with it. Custom messages are
 * passed to the base class, and multi-action clicks are ignored.
 */
package com.teltavia.beibei.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.GsonUtils;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.webview.controller.X5Activity;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

public class MyReceiver extends JPushMessageReceiver {
    private static final String TAG = "JPush";

    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {

    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "在线通知数据: " + message.toString());
        // GsonUtils maps the extras JSON onto NewListInfo fields. If the JSON has no title or
        // shareTitle, the decode on the following lines throws before the try block, so no
        // activity is started.
        NewListItemDataClass.NewListInfo newInfo = GsonUtils.fromJson(message.notificationExtras, NewListItemDataClass.NewListInfo.class);
        // Title and share title arrive Base64-encoded. They are turned back into text with the
        // platform default charset.
        newInfo.title = new String(Base64.decode(newInfo.title.getBytes(), Base64.DEFAULT));
        newInfo.shareTitle = new String(Base64.decode(newInfo.shareTitle, Base64.DEFAULT));
        WebViewIntentParam param = new WebViewIntentParam();
        param.setHideTop(false);
        param.setBackMenu(true);
        // A sourceType of exactly "1" shows the top "more" menu and the bottom bar. Any other
        // value, including null, hides both.
        param.setHideTopMore(!"1".equals(newInfo.sourceType));
        param.setTitleTop(newInfo.title);
        param.setHideBottom(!"1".equals(newInfo.sourceType));
        try {
            Intent intent = new Intent(context, X5Activity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("intentParam", param);
            bundle.putSerializable("newscontent", newInfo);
            // The receiver's context is not an Activity, so NEW_TASK is required for startActivity
            // to succeed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
