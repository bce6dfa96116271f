/*
 * Serializable holder for one comment entry: its ids, author, text, time, place, praise and reply
 * counts, images and level. There are also fields for the comment being replied to. Public fields
 * start as empty strings, while ipLocal is private and reached through its getter and setter.
 */
package com.teltavia.friendcirclecomponent.bean;

import java.io.Serializable;

//评论列表项数据集合
public class CommentsDatasInfo implements Serializable {
    public String replyId = "";

    public String userId = "";
    public String userName = "";
    public String headerImg = "";
    public String content = "";
    /**
     * The passiveReply fields carry the replied-to comment's user, name, content, status and image
     * alongside this entry.
     */
    public String passiveReplyUserId = "";
    public String passiveReplyName = "";
    public String passiveReplyContent = "";
    public String passiveReplsyStatus = "";
    public String passiveReplyImageUrl = "";
    public String commentTime = "";
    public String place = "";
    public String isPraised = "";
    public String praiseCount = "";
    public String replyCount = "";
    public String imageUrl = "";
    public String level = "";
    public String levelImage = "";
    /**
     * It has no default, unlike the public fields, so getIpLocal returns null until it is set.
     */
    private String ipLocal;

    public String getIpLocal() {
        return ipLocal;
    }

    public void setIpLocal(String ipLocal) {
        this.ipLocal = ipLocal;
    }
}
