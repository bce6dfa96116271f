package com.teltavia.beibei.dataclass;

import java.io.Serializable;

/**
 * What the share dialog shares and acts on: the article (newsId / informationId, sourceType),
 * the share texts and image, the per-platform share links (used before shareUrl when given),
 * and the article's collected / praised state, which the dialog shows and toggles.
 */
public class ShareDialogBean implements Serializable {

    public String newsId;
    public String informationId;
    public String sourceType;
    public String userId;
    public String communityId;

    public String shareTitle;
    /** Text shared when shareDescription is empty. */
    public String shareContext;
    public String shareDescription;
    public String shareUrl;
    /** Image shared when shareImgUrl is empty. */
    public String shareImageUrl;
    public String shareImgUrl;

    public String shareUrlQQ;
    public String shareUrlQzone;
    public String shareUrlWx;
    public String shareUrlWxMoments;
    public String shareUrlWeibo;

    public boolean isCollected;
    public boolean isPraised;

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrlQQ() {
        return shareUrlQQ;
    }

    public String getShareUrlQzone() {
        return shareUrlQzone;
    }

    public String getShareUrlWx() {
        return shareUrlWx;
    }

    public String getShareUrlWxMoments() {
        return shareUrlWxMoments;
    }

    public String getShareUrlWeibo() {
        return shareUrlWeibo;
    }

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    public void setPraised(boolean isPraised) {
        this.isPraised = isPraised;
    }
}
