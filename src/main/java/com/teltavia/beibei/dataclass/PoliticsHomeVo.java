/*
 * Holds one question as a plain Serializable value, so the whole object can be put into an Intent
 * extra and rebuilt in the next screen; fields are public and read through getters only. It
 * declares no serialVersionUID, so changing its fields changes the default one Java computes.
 */
package com.teltavia.beibei.dataclass;

import java.io.Serializable;

/**
 * One question (wenzheng) as the governance lists give it; PoliticsDetailsActivity shows it
 * (extra "politcsdetail") and GovernancePoliticsIssueActivity edits it (extra "politicsHomeVo").
 */
public class PoliticsHomeVo implements Serializable {

    public long id;
    public String title;
    public String content;
    /** Comma-separated image URLs. */
    public String images;
    public String createTime;
    public String status;
    /**
     * sourceType and detailViewType are ints here, while NewListInfo keeps them as Strings, so
     * values moved between the two need converting.
     */
    public int sourceType;
    public int detailViewType;
    public int replyCount;
    public int viewCount;
    public String url;
    public String shareUrl;
    public String shareTitle;
    public String shareImgUrl;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getDetailViewType() {
        return detailViewType;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getUrl() {
        return url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }
}
