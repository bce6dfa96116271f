package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Answer of getBusinessDetail.html: the counts of an article, whether the user has collected and
 * praised it, and its share texts and per-platform share links.
 */
public class InfomationDetailDataClass extends DataClass {

    @Expose
    public DataInfo data;

    public static class DataInfo implements Serializable {
        @Expose
        public String replyCount;
        @Expose
        public String praiseCount;
        @Expose
        public boolean isCollected;
        @Expose
        public boolean isPraised;
        @Expose
        public String shareTitle;
        @Expose
        public String shareDescription;
        @Expose
        public String shareImgUrl;
        @Expose
        public String shareUrlQQ;
        @Expose
        public String shareUrlQzone;
        @Expose
        public String shareUrlWx;
        @Expose
        public String shareUrlWxMoments;
        @Expose
        public String shareUrlWeibo;
    }
}
