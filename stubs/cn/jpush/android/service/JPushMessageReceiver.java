/* Stand-in for the push service's receiver base (cn.jpush.android.service.JPushMessageReceiver):
   turns the push broadcasts (JPushInterface.ACTION_*) into the callbacks an app overrides. With
   no push service here such broadcasts come only from the app itself or a test. */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotifyMessageOpened(context, toNotification(extras));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            onNotifyMessageArrived(context, toNotification(extras));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            CustomMessage message = new CustomMessage();
            message.messageId = extras.getString(JPushInterface.EXTRA_MSG_ID);
            message.title = extras.getString(JPushInterface.EXTRA_TITLE);
            message.message = extras.getString(JPushInterface.EXTRA_MESSAGE);
            message.contentType = extras.getString(JPushInterface.EXTRA_CONTENT_TYPE);
            message.extra = extras.getString(JPushInterface.EXTRA_EXTRA);
            onMessage(context, message);
        } else if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            onRegister(context, extras.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_NOTIFICATION_CLICK_ACTION.equals(action)) {
            onMultiActionClicked(context, intent);
        }
    }

    private static NotificationMessage toNotification(Bundle extras) {
        NotificationMessage message = new NotificationMessage();
        message.msgId = extras.getString(JPushInterface.EXTRA_MSG_ID);
        message.notificationId = extras.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        message.notificationTitle = extras.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        message.notificationContent = extras.getString(JPushInterface.EXTRA_ALERT);
        message.notificationExtras = extras.getString(JPushInterface.EXTRA_EXTRA);
        return message;
    }

    /** A custom message arrived. The base does nothing with it. */
    public void onMessage(Context context, CustomMessage message) {
    }

    /** A notification was shown. The base does nothing with it. */
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    /** The user opened a notification. The base does nothing with it. */
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    /** The push service issued a registration ID. The base does nothing with it. */
    public void onRegister(Context context, String registrationId) {
    }

    /** The user tapped one of a notification's action buttons. The base does nothing with it. */
    public void onMultiActionClicked(Context context, Intent intent) {
    }
}
