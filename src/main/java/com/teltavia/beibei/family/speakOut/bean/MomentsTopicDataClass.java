/*
 * Models a topic list response in which data.dataList holds MomentsTopicDataListInfo entries, each
 * with id, name, description, icon, counts, view type and image URLs. Numeric values such as
 * sortNo, momentsInfoCount, isExpire and imgCount are kept as strings, unlike the int fields in
 * MoreTopicDataClass.
 */
package com.teltavia.beibei.family.speakOut.bean;

import com.google.gson.annotations.Expose;
import com.teltavia.beibei.dataclass.DataClass;

import java.io.Serializable;
import java.util.ArrayList;

public class MomentsTopicDataClass extends DataClass{


    @Expose
    public DataInfo data;

    public static class DataInfo implements Serializable {
        @Expose
        public ArrayList<MomentsTopicDataListInfo> dataList;
    }

    public static class  MomentsTopicDataListInfo implements Serializable {
        @Expose
        public String id;
        @Expose
        public String name;
        @Expose
        public String description;
        @Expose
        public String icon;
        @Expose
        public String sortNo;
        @Expose
        public String createTime;
        /**
         * The view type is a String code, so compare it with equals("3") rather than as a number.
         */
        @Expose
        public String listViewType;//展示样式 0：纯文本；1：单图小；2：单图大 3：多图4：好文
        @Expose
        public String momentsInfoCount;
        @Expose
        public String isExpire;
        @Expose
        public String imgCount;//图片数量
        @Expose
        public String lableName;
        @Expose
        public String listImgUrl;//'列表用的单图图片地址'
        @Expose
        public String imgUrlMax;//'大图图片地址'
        @Expose
        public String imgUrlMin;//""小图图片地址
        public boolean isLastTopic;

    }

}
