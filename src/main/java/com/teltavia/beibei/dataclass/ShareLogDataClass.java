package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Answer of shareLog.html: the points earned by sharing.
 */
public class ShareLogDataClass extends DataClass {

    @Expose
    public DataInfo data;

    public static class DataInfo implements Serializable {
        /** Points the user earned by the action; empty or absent when none. */
        @Expose
        public String point;
    }
}
