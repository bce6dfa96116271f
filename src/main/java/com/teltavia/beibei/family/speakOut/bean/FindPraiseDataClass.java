/*
 * Models a response whose data object carries point, status and isCheck strings and an isSuccess
 * flag. It has the same shape as CommentSaveDataClass's inner type but is a separate class.
 */
package com.teltavia.beibei.family.speakOut.bean;

import com.google.gson.annotations.Expose;
import com.teltavia.beibei.dataclass.DataClass;

public class FindPraiseDataClass extends DataClass {
    @Expose
    public FindPraiseDataInfo data;

    public static class FindPraiseDataInfo {
        @Expose
        public String point;
        @Expose
        public String status;
        @Expose
        public String isCheck;
        @Expose
        public boolean isSuccess;
    }
}
