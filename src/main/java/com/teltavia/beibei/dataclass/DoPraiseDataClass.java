package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Answer of the praise request: code 0 when praised, with the points earned.
 */
public class DoPraiseDataClass extends DataClass {

    @Expose
    public DataInfo data;

    public static class DataInfo implements Serializable {
        /** Points the user earned by the action; empty or absent when none. */
        @Expose
        public String point;
    }
}
