/*
 * Models a response whose data object holds dataList, an ArrayList of MomentsParamsDataLisInfo
 * items. Java leaves both data and dataList null until something assigns them, so check each
 * before use.
 */
package com.teltavia.beibei.family.speakOut.bean;

import com.google.gson.annotations.Expose;
import com.teltavia.beibei.dataclass.DataClass;

import java.io.Serializable;
import java.util.ArrayList;

public class MomentsParamsDataClass extends DataClass {

    @Expose
    public MomentsParamsDataInfo data;

    public class MomentsParamsDataInfo implements Serializable {
        @Expose
        public ArrayList<MomentsParamsDataLisInfo> dataList;

    }
}
