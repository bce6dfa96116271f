/*
 * Models a single-topic detail response whose data object gives the topic's identity, description,
 * icon, view type, image URLs, expiry flag, item count and per-platform share URLs with share
 * title, image and description. Every field is a String, including values that are numbers or
 * flags.
 */
package com.teltavia.beibei.family.speakOut.bean;

import com.google.gson.annotations.Expose;
import com.teltavia.beibei.dataclass.DataClass;

import java.io.Serializable;

public class MomentsTopicDetailDataClass extends DataClass{
    @Expose
    public MomentsTopicDetailDataInfo data;

    public static class  MomentsTopicDetailDataInfo implements Serializable {
        @Expose
        public String lableName;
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
        @Expose
        public String listViewType;//展示样式 0：纯文本；1：单图小；2：单图大 3：多图4：好文
        @Expose
        public String configCommonTypeId;
        @Expose
        public String imgCount;//图片数量
        @Expose
        public String listImgUrl;//'列表用的单图图片地址'
        @Expose
        public String imgUrlMax;//'大图图片地址'
        /**
         * Because isExpire is a String, an expired topic is detected with "1".equals(isExpire),
         * not an int comparison.
         */
        @Expose
        public String isExpire;//是否过期  1:过期，0:没有过期
        @Expose
        public String imgUrlMin;//""小图图片地址
        /**
         * These share fields pair one URL per target with the shared title, image and description
         * below.
         */
        @Expose
        public String shareUrlWeibo;
        @Expose
        public String shareUrlWx;
        @Expose
        public String shareUrlQzone;
        @Expose
        public String shareUrlQQ;
        @Expose
        public String shareUrlWxMoments;
        @Expose
        public String shareDescription;
        @Expose
        public String shareImgUrl;
        @Expose
        public String shareTitle;
        @Expose
        public String momentsInfoCount;
    }
}
