package com.teltavia.beibei.bean.response;

import java.io.Serializable;

/**
 * One comment of the user's comment lists (my comments / replies to me): the comment, the article
 * it was made on, and the comment it replied to (passiveReply*). Pictures are stored as URLs to
 * which listSuffix (list size) or detailSuffix (full size) is appended.
 */
public class CommentItem implements Serializable {

    public String replyId;
    public String userId;
    public String userName;
    public String headerImg;
    public String content;
    public String commentTime;
    /** Where the comment was written from. */
    public String ipLocal;
    public String imageUrl;
    public String sourceId;
    public String sourceType;
    /** Title of the article commented on. */
    public String sourceTitle;
    public String passiveReplyName;
    public String passiveReplyContent;
    public String passiveReplyImageUrl;
    /** Status of the comment replied to; "99" when it has been deleted. */
    public String passiveRelpsyStatus;
    public String listSuffix;
    public String detailSuffix;

    public String getReplyId() {
        return replyId;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getIpLocal() {
        return ipLocal;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }
}
