/*
 * Handles a tap on a JPush notification. It reads the notification JSON from the launching
 * intent's data URI, or else from the JMessageExtra extra, and reports the open back to JPush. The
 * extras string is parsed into a MyReceiveDataClass and copied into a NewListInfo. When a detail
 * view type is present, the article opens in X5Activity for a result. A RESULT_OK for that request
 * starts MainActicityBottomMenu and finishes this screen. With no data, malformed JSON or no
 * detail view type, the activity stays on its plain layout.
 */
package com.teltavia.beibei.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.main.MainActicityBottomMenu;
import com.teltavia.beibei.dataclass.MyReceiveDataClass;
import com.teltavia.beibei.dataclass.NewListItemDataClass;
import com.teltavia.beibei.webview.controller.X5Activity;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushWhiteMessageActivity extends Activity {

    /**
     * Set to this activity in onCreate; jump casts it back to Activity to call
     * startActivityForResult.
     */
    private Context context;

    private static final String TAG = "lk";

    /**
     * These keys name fields of the notification JSON that handleOpenClick reads.
     */
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_white_message);
        handleOpenClick();
    }

    private void handleOpenClick() {
        // The data URI takes priority; the extras bundle is read only when the URI is absent or
        // its string form is empty.
        String data = null;
        //jpush信息附带在intent的data中
        if (getIntent().getData() != null) {
            data = getIntent().getData().toString();
        }

        //否则从extras中获取jpush信息
        if (TextUtils.isEmpty(data) && getIntent().getExtras() != null) {
            data = getIntent().getExtras().getString("JMessageExtra");
        }

        Log.e(TAG,"msg content is " + data );

        // With nothing to parse, the activity stays open showing only its layout.
        if (TextUtils.isEmpty(data)) {

            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(data);
            String msgId = jsonObject.optString(KEY_MSGID);
            // optInt returns 0 when rom_type is missing, and getPushSDKName maps 0 to "jpush".
            byte pushSdkType = (byte) jsonObject.optInt(KEY_WHICH_PUSH_SDK);
            String title = jsonObject.optString(KEY_TITLE);
            String content = jsonObject.optString(KEY_CONTENT);
            String extras = jsonObject.optString(KEY_EXTRAS);

            StringBuilder sb = new StringBuilder();
            sb.append("msgId:").append(String.valueOf(msgId)).append("\n");
            sb.append("title:").append(String.valueOf(title)).append("\n");
            sb.append("content:").append(String.valueOf(content)).append("\n");
            sb.append("extras:").append(String.valueOf(extras)).append("\n");
            sb.append("platform:").append(getPushSDKName(pushSdkType));
            // The report is sent before jump, so the open is recorded whether or not a detail
            // screen is launched.
            JPushInterface.reportNotificationOpened(this, msgId, pushSdkType);
            jump(extras);

        } catch (JSONException e) {
            // For malformed JSON the error is only logged; because the report and jump come after
            // parsing, neither of them runs.
            Log.e(TAG, "parse notification error");
        }

    }
    private void jump(String extrasStr){
        MyReceiveDataClass receiveDataClass = new MyReceiveDataClass();
        // An empty extras string leaves receiveDataClass with its default field values.
        if(!TextUtils.isEmpty(extrasStr)){
            receiveDataClass.getDataClassFromStr(extrasStr);

        }

        NewListItemDataClass.NewListInfo classes = new NewListItemDataClass.NewListInfo();
        // The title arrives Base64-encoded. Flag 0 is Base64.DEFAULT, and the decoded bytes become
        // a String in the platform's default charset.
        classes.title = new String(Base64.decode(receiveDataClass.title.getBytes(),0));
        classes.informationId = receiveDataClass.sourceId;
        classes.summary = receiveDataClass.summary;
        classes.contextType = receiveDataClass.contextType;
        classes.type = receiveDataClass.type;
        classes.images = receiveDataClass.images;
        classes.id = receiveDataClass.id;
        classes.detailViewType = receiveDataClass.detailViewType;
        classes.sourceType = receiveDataClass.sourceType;
        classes.id = receiveDataClass.id;
        classes.sourceId = receiveDataClass.sourceId;
        classes.url = receiveDataClass.url;
        classes.shareUrl = receiveDataClass.shareUrl;
        classes.synopsis = new String(Base64.decode(receiveDataClass.title.getBytes(),0));
        classes.shareImgUrl = receiveDataClass.shareImgUrl;



        // Without a detail view type, no screen is opened and this activity stays up.
        if(!TextUtils.isEmpty(receiveDataClass.detailViewType)){
            try {
                WebViewIntentParam intentParam = new WebViewIntentParam();
                intentParam.setHideTop(false);
                intentParam.setBackMenu(true);
                // A sourceType of "1" shows both the top-bar more button and the bottom bar; any
                // other value, including null, hides both.
                intentParam.setHideTopMore(!"1".equals(classes.sourceType));
                intentParam.setTitleTop(classes.title);
                intentParam.setHideBottom(!"1".equals(classes.sourceType));
                Intent intentTo = new Intent(context,X5Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("intentParam",intentParam);
                bundle.putSerializable("newscontent",classes);
                intentTo.putExtras(bundle);
                ((Activity) context).startActivityForResult(intentTo,11);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with request code 11, the code jump uses for X5Activity, moves the user
        // to MainActicityBottomMenu; any other result leaves this activity open.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == 11){
                startActivity(new Intent(this,MainActicityBottomMenu.class));
                finish();
            }
        }
    }

    /**
     * Maps the ROM type byte to a push channel label. Values 1 to 5 and 8 have their own labels,
     * while 0 and any unlisted value give "jpush".
     */
    private String getPushSDKName(byte type) {
        String pushSdk = "jpush";
        switch (type) {
            case 1:
                pushSdk = "xiaomi";
                break;
            case 2:
                pushSdk = "huawei";
                break;
            case 3:
                pushSdk = "meizu";
                break;
            case 4:
                pushSdk = "oppo";
                break;
            case 5:
                pushSdk = "vivo";
                break;
            case 8:
                pushSdk = "fcm";
                break;
        }
        return pushSdk;
    }
}
