/*
 * Models a response whose data.dataList holds objects keyed by the digit strings "820" and "821".
 * A Java identifier cannot begin with a digit, so @SerializedName binds those keys to the fields
 * _$820 and _$821.
 */
package com.teltavia.beibei.family.speakOut.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltavia.beibei.dataclass.DataClass;

import java.util.List;

public class MoreTopicTitleDataClass extends DataClass {

    @Expose
    public DataBean data;

    public static class DataBean {
        @Expose
        public List<DataListBean> dataList;

        public static class DataListBean {

            @Expose
            @SerializedName("820")
            public String _$820;
            @Expose
            @SerializedName("821")
            public String _$821;
        }
    }
}
