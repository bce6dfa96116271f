package com.teltavia.beibei.family.bean;

import com.google.gson.annotations.Expose;
import com.teltavia.beibei.dataclass.DataClass;

import java.io.Serializable;

/**
 * Answer of the advice-detail request: one piece of advice the user sent and the reply to it.
 */
public class AdviceDetailBean extends DataClass {

    @Expose
    public DataInfo data;

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo implements Serializable {
        @Expose
        public String title;
        @Expose
        public String content;
        @Expose
        public String createTime;
        /** Comma-separated picture URLs. */
        @Expose
        public String imgs;
        /** Descriptions of the pictures in imgs, in the same order, joined by "фи". */
        @Expose
        public String descs;
        @Expose
        public String videoUrl;
        @Expose
        public String videoImg;
        /** "1" for a landscape video cover, anything else for portrait. */
        @Expose
        public String videoImgDirection;
        @Expose
        public String replyContent;
        @Expose
        public String replyName;
        @Expose
        public String replyTime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getImgs() {
            return imgs;
        }

        public String getDescs() {
            return descs;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoImgDirection() {
            return videoImgDirection;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public String getReplyName() {
            return replyName;
        }

        public String getReplyTime() {
            return replyTime;
        }
    }
}
