package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Answer of point/doSign.html: points for today and the continuous-sign bonus.
 */
public class UserSignDataClass extends DataClass {

    @Expose
    public DataInfo data;

    public static class DataInfo implements Serializable {
        /** Points given for signing today. */
        @Expose
        public String signPoint;
        /** Number of days signed in a row. */
        @Expose
        public String signContinuousDays;
        /** Bonus points for the continuous days; "0" or empty when none. */
        @Expose
        public String signContinuousPoint;
    }
}
