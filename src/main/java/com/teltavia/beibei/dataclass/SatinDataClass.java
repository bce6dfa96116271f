package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of jokeInfo.html: one page of jokes (satin), or the one joke asked for by id.
 */
public class SatinDataClass extends DataClass {

    @Expose
    public DataInfo data;

    public static class DataInfo implements Serializable {
        @Expose
        public List<SatinInfo> dataList;
    }

    /** One joke. The next page is asked for with the last joke's id and onlineTime. */
    public static class SatinInfo implements Serializable {
        @Expose
        public String id;
        @Expose
        public String content;
        @Expose
        public String onlineTime;
        @Expose
        public String replyCount;
        @Expose
        public String praiseCount;
        /** "1" when the user has praised the joke. */
        @Expose
        public String isPraised;
    }
}
