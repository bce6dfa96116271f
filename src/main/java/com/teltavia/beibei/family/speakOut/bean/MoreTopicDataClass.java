/*
 * Models a topic response in which data describes one parent topic, with its id, counts, view
 * type, images and share URLs. data.dataList holds child topics of type DataListBean with almost
 * the same fields. Numeric values such as id, sortNo, listViewType and isExpire are ints here,
 * whereas MomentsTopicDataClass keeps the equivalents as strings.
 */
package com.teltavia.beibei.family.speakOut.bean;

import com.google.gson.annotations.Expose;
import com.teltavia.beibei.dataclass.DataClass;

import java.io.Serializable;
import java.util.List;

/**
 * 文化话题更多话题二级列表
 */

public class MoreTopicDataClass extends DataClass {

    @Expose
    public DataBean data;

    /**
     * Parent-topic record that shares its field names with DataListBean, apart from its own
     * dataList and DataListBean's lastId.
     */
    public static class DataBean {

        @Expose
        public String createTime;
        /**
         * Because id is an int, a JSON value that is not a number, or one outside int range, makes
         * Gson's parse fail instead of storing it.
         */
        @Expose
        public int id;
        @Expose
        public String name;
        @Expose
        public String description;
        @Expose
        public String icon;
        @Expose
        public int sortNo;
        @Expose
        public int configCommonTypeId;
        @Expose
        public int listViewType;
        @Expose
        public int imgCount;
        @Expose
        public String listImgUrl;
        @Expose
        public String imgUrlMax;
        @Expose
        public String imgUrlMin;
        @Expose
        public int isExpire;
        @Expose
        public int momentsInfoCount;
        @Expose
        public String shareDescription;
        @Expose
        public String shareImgUrl;
        @Expose
        public String shareTitle;
        @Expose
        public String shareUrlQQ;
        @Expose
        public String shareUrlQzone;
        @Expose
        public String shareUrlWeibo;
        @Expose
        public String shareUrlWx;
        @Expose
        public String shareUrlWxMoments;
        @Expose
        public String lableName;
        /**
         * replyCount stays a String although the momentsInfoCount count is an int, so the two are
         * read differently.
         */
        @Expose
        public String replyCount;
        @Expose
        public int status;
        public boolean isLastTopic;
        /**
         * Child topics, left null until assigned, so check before iterating.
         */
        @Expose
        public List<DataListBean> dataList;

        public static class DataListBean implements Serializable {

            @Expose
            public int id;
            @Expose
            public String name;
            @Expose
            public String description;
            @Expose
            public String icon;
            @Expose
            public int sortNo;
            @Expose
            public int configCommonTypeId;
            @Expose
            public int listViewType;
            @Expose
            public int imgCount;
            @Expose
            public String imgUrlMax;
            @Expose
            public String imgUrlMin;
            @Expose
            public String createTime;
            /**
             * lastId is a String, while id is an int.
             */
            @Expose
            public String lastId;
            @Expose
            public int status;
            @Expose
            public int isExpire;
            @Expose
            public String replyCount;
            @Expose
            public String listImgUrl;
            @Expose
            public int momentsInfoCount;
            @Expose
            public String shareDescription;
            @Expose
            public String shareImgUrl;
            @Expose
            public String shareTitle;
            @Expose
            public String shareUrlQQ;
            @Expose
            public String shareUrlQzone;
            @Expose
            public String shareUrlWeibo;
            @Expose
            public String shareUrlWx;
            @Expose
            public String shareUrlWxMoments;
            @Expose
            public String lableName;
            public  boolean isLastTopic;
        }
    }

    }
