package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Answer of the my-points request: the user points account, level and whether the user has signed today.
 */
public class GetIntegralMyInfo extends DataClass {

    @Expose
    public DataInfo data;

    public static class DataInfo implements Serializable {
        /** 0 for a normal user. */
        @Expose
        public int userType;
        @Expose
        public String homeId;
        @Expose
        public String homeName;
        @Expose
        public String homeLogo;
        /** True when the user has signed today. */
        @Expose
        public boolean sign;
        @Expose
        public String level;
        @Expose
        public String iconSmall;
        @Expose
        public String currentPoint;
    }
}
