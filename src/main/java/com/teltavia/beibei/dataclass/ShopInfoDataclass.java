package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the business-information request: one page of shops.
 */
public class ShopInfoDataclass extends DataClass {

    @Expose
    public DataInfo data;

    public static class DataInfo implements Serializable {
        @Expose
        public List<ShopInfoDataInfo> dataList;
    }

    /** One shop, and the article (detail page) that presents it. */
    public static class ShopInfoDataInfo implements Serializable {
        @Expose
        public String id;
        @Expose
        public String name;
        @Expose
        public String address;
        @Expose
        public String label;
        /** "1" for a shop pinned to the top. */
        @Expose
        public String topType;
        @Expose
        public String coverImg;
        /** Appended to coverImg for the list-size picture. */
        @Expose
        public String listSuffix;
        @Expose
        public String replyCount;
        @Expose
        public String title;
        @Expose
        public String synopsis;
        @Expose
        public String url;
        @Expose
        public String shareUrl;
        @Expose
        public String detailViewType;
        @Expose
        public String sourceType;
        @Expose
        public String commentType;
    }
}
