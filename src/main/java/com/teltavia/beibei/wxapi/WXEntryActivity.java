/*
 * Reuses the social library's WeChat callback screen; if the parent onCreate throws, the screen
 * finishes instead of letting the exception escape.
 */
package com.teltavia.beibei.wxapi;

import android.os.Bundle;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信分享回调Activity
 */
public class WXEntryActivity extends WXCallbackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            finish();
        }
    }
}
