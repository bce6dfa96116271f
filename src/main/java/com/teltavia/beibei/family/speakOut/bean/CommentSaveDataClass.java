/*
 * Models a response whose data object carries point, status and isCheck as strings plus an
 * isSuccess boolean. FindPraiseDataClass has an inner type with the same fields, but the two
 * classes are separate and not interchangeable.
 */
package com.teltavia.beibei.family.speakOut.bean;

import com.google.gson.annotations.Expose;
import com.teltavia.beibei.dataclass.DataClass;

public class CommentSaveDataClass extends DataClass {
    @Expose
    public CommentSaveDataInfo data;

    public static class CommentSaveDataInfo {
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
