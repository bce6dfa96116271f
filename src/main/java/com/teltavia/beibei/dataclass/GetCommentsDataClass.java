package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of comments.html: one page of the comments of an article.
 */
public class GetCommentsDataClass extends DataClass {

    @Expose
    public DataInfo data;

    public static class DataInfo implements Serializable {
        @Expose
        public List<CommentsInfo> dataList;
    }

    /** One comment, or a reply to another comment (passiveReply*). */
    public static class CommentsInfo implements Serializable {
        /** Id of the comment; replies and praises name it. */
        @Expose
        public String replyId;
        @Expose
        public String userId;
        @Expose
        public String userName;
        @Expose
        public String headerImg;
        @Expose
        public String content;
        /** Picture attached to the comment. */
        @Expose
        public String imageUrl;
        @Expose
        public String commentTime;
        @Expose
        public String place;
        @Expose
        public String praise;
        @Expose
        public String praiseCount;
        @Expose
        public String replyCount;
        /** "1" when the user has praised the comment. */
        @Expose
        public String isPraised;
        /** Author of the comment replied to; empty for a first-level comment. */
        @Expose
        public String passiveReplyName;
        @Expose
        public String passiveReplyContent;
    }
}
