/* Stand-in for the share service's share request (com.umeng.socialize.ShareAction): collects the
   content and hands the request to UMShareAPI, which reports the service's outcome. */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMImage image;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    /** Describes the content, e.g. "web https://a.b/c" or "text hello", for the service's log. */
    String describeContent() {
        if (web != null) {
            return "web " + web.getUrl();
        }
        if (image != null) {
            return "image " + image.getImageUrl();
        }
        return "text " + text;
    }

    public void share() {
        UMShareAPI.get(activity).share(activity, this, callback);
    }
}
