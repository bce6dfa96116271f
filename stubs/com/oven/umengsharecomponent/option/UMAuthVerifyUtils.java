/* Stand-in for the share helper module's third-party sign-in helper
   (com.oven.umengsharecomponent.option.UMAuthVerifyUtils): hands on to the share service
   (UMShareAPI), which answers whether the platform's sign-in can happen. */
package com.oven.umengsharecomponent.option;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMAuthVerifyUtils {
    private static final UMAuthVerifyUtils INSTANCE = new UMAuthVerifyUtils();

    private UMAuthVerifyUtils() {
    }

    public static UMAuthVerifyUtils getInstance() {
        return INSTANCE;
    }

    /** Signs in with the platform and asks for the user's profile; the answer comes to listener. */
    public void doAuthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(null).onActivityResult(requestCode, resultCode, data);
    }
}
