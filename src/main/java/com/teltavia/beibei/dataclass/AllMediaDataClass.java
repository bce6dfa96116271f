package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of getAllMedia.html: the media (official accounts) shown in the all-media grid.
 */
public class AllMediaDataClass extends DataClass {

    @Expose
    public DataInfo data;

    public static class DataInfo implements Serializable {
        @Expose
        public List<DataListAllMediaInfo> dataList;
    }

    /**
     * One medium. type "1" opens linkUrl in the web view; type "2" opens the column columnsId,
     * at the top-level tab topColumnsIndex when one is given.
     */
    public static class DataListAllMediaInfo implements Serializable {
        @Expose
        public String name;
        @Expose
        public String minImageUrl;
        @Expose
        public String type;
        @Expose
        public String linkUrl;
        @Expose
        public String columnsId;
        /** Index of the top-level tab, as a whole number; empty when none. */
        @Expose
        public String topColumnsIndex;
    }
}
