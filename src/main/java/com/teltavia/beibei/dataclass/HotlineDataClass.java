package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of hotline.html: the service hotlines of one hotline type.
 */
public class HotlineDataClass extends DataClass {

    @Expose
    public DataInfo data;

    public static class DataInfo implements Serializable {
        @Expose
        public List<HotlineInfo> dataList;
    }

    /** One hotline: who answers it and the number to call. */
    public static class HotlineInfo implements Serializable {
        @Expose
        public String name;
        @Expose
        public String phone;
    }
}
