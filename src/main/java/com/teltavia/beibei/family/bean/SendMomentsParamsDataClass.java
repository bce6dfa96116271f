/*
 * Response type whose nested data carries a success flag and a point string, each marked with
 * Gson's Expose annotation.
 */
package com.teltavia.beibei.family.bean;

import com.google.gson.annotations.Expose;
import com.teltavia.beibei.dataclass.DataClass;

import java.io.Serializable;

public class SendMomentsParamsDataClass extends DataClass {

    @Expose
    public DataInfo data;

    public static class DataInfo implements Serializable{

        @Expose
        public boolean isSuccess;
        @Expose
        public String point;

    }

}
