/* Stand-in for the share service's WeChat callback screen (com.umeng.socialize.weixin.view.WXCallbackActivity).
   WeChat opens it to return a share or sign-in result; with no WeChat client here no result can
   arrive, so it logs what it was started with and closes. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class WXCallbackActivity extends Activity {
    private static final String TAG = "WXCallbackActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Log.i(TAG, "started with " + intent + "; no WeChat client is here to answer, closing");
        finish();
    }
}
