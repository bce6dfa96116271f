/*
 * Response wrapper for a topic list: data holds a DataInfo, whose dataList holds the topic
 * entries. The fields carry @Expose, so a Gson instance set to require that annotation reads and
 * writes only them. A topic entry works out its list item type when asked, from getListViewType
 * and FriendCircleConstans. It does not use a stored type.
 */
package com.teltavia.friendcirclecomponent.bean;

import com.google.gson.annotations.Expose;
import com.teltavia.basecomponet.entity.BaseEntity;
import com.teltavia.basecomponet.entity.XHLMultiRcItemEntity;
import com.teltavia.friendcirclecomponent.FriendCircleConstans;

import java.io.Serializable;
import java.util.ArrayList;

public class MomentsTopicDataClass extends BaseEntity {
    /**
     * Gson leaves this null when the response has no data member.
     */
    @Expose
    public DataInfo data;

    public static class DataInfo implements Serializable {
        @Expose
        public ArrayList<MomentsTopicDataListInfo> dataList;
    }

    public static class MomentsTopicDataListInfo extends XHLMultiRcItemEntity implements Serializable {
        @Expose
        public String name;
        @Expose
        public String sortNo;
        @Expose
        public String categoryCode;
        /**
         * It is declared as Object, so Gson fills it with whatever JSON shape arrives, such as a
         * string, number, map or list.
         */
        @Expose
        public Object icon;
        @Expose
        public String isExpire;
        @Expose
        public String imgCount;
        @Expose
        public String shareDescription;
        @Expose
        public String description;
        @Expose
        public String shareTitle;
        @Expose
        public String shareUrlWeibo;
        @Expose
        public String lableName;
        @Expose
        public String shareUrlQzone;
        @Expose
        public String shareUrlWxMoments;
        @Expose
        public String momentsInfoCount;
        @Expose
        public String listImgUrl;
        @Expose
        public String shareImgUrl;
        @Expose
        public String shareUrlWx;
        @Expose
        public String shareUrlQQ;
        @Expose
        public String imgUrlMax;
        @Expose
        public String imgUrlMin;
        @Expose
        public String shareUrl;
        @Expose
        public String createTime;
        @Expose
        private String ipLocal;
        @Expose
        private String creator;

        public boolean isLastTopic;//是否是最后一个话题，最后一个话题不需要显示分割线

        @Override
        public int getRcItemType() {
            // The int view type becomes a string through + "" before the lookup, so list view type
            // 3 is looked up as "3". Any value given to setRcItemType is ignored by this override.
            return FriendCircleConstans.INSTANCE.getTopicItemType(getListViewType() + "");
        }

        public String getIpLocal() {
            return ipLocal;
        }

        public void setIpLocal(String ipLocal) {
            this.ipLocal = ipLocal;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }
    }
}
