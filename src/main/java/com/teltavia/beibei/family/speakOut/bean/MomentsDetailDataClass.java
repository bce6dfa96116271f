/*
 * Wraps a single MomentsParamsDataLisInfo as data, the same item type that MomentsParamsDataClass
 * returns in a list.
 */
package com.teltavia.beibei.family.speakOut.bean;

import com.google.gson.annotations.Expose;
import com.teltavia.beibei.dataclass.DataClass;

public class MomentsDetailDataClass extends DataClass {


    @Expose
    public MomentsParamsDataLisInfo data;

}
