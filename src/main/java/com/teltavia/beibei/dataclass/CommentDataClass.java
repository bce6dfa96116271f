package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Answer of commentSave.html: code 0 (published) or 1 (waiting for review), with the points earned.
 */
public class CommentDataClass extends DataClass {

    @Expose
    public DataInfo data;

    public static class DataInfo implements Serializable {
        /** Points the user earned by the action; empty or absent when none. */
        @Expose
        public String point;
    }
}
