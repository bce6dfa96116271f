/*
 * Models a page of comments in which data.dataList holds CommentsDatasInfo items.
 */
package com.teltavia.beibei.family.speakOut.bean;

import com.google.gson.annotations.Expose;
import com.teltavia.beibei.dataclass.DataClass;

import java.io.Serializable;
import java.util.ArrayList;

public class MoreMomentsCommentsDataClass extends DataClass{
    @Expose
    public  MomentsCommentsInfo data;
    public static class MomentsCommentsInfo implements Serializable {
        /**
         * A fixed serialVersionUID of 1L means Java serialization does not compute one from the
         * class shape.
         */
        private static final long serialVersionUID = 1L;
        @Expose
        public ArrayList<CommentsDatasInfo> dataList;


    }
}
