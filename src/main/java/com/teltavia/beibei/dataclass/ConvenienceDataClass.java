package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the convenience-services request: the service entries of the services grid.
 */
public class ConvenienceDataClass extends DataClass {

    @Expose
    public DataInfo data;

    public static class DataInfo implements Serializable {
        @Expose
        public List<ConvenienceInfo> dataList;
    }

    /** One service: its name, its icon and the page it opens. */
    public static class ConvenienceInfo implements Serializable {
        @Expose
        public String name;
        @Expose
        public String iconMaxUrl;
        @Expose
        public String linkUrl;
    }
}
