package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Answer of info/getVideoDetail.html: the short video of a news item.
 */
public class VideoDouyinDataClass extends DataClass {

    @Expose
    public Data data;

    public static class Data implements Serializable {
        /** Video file URL. */
        @Expose
        public String contentUrl;
        @Expose
        public String onlineDate;
    }
}
