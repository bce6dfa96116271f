/*
 * Describes one comment: its author, text, optional image, praise and reply counts, and the
 * content, author, image and id of the comment it replies to. Every field is a String, counts and
 * the isPraised flag included, so callers parse or compare them as text. MomentsParamsDataLisInfo
 * and MoreMomentsCommentsDataClass hold these in ArrayLists.
 */
package com.teltavia.beibei.family.speakOut.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CommentsDatasInfo implements Serializable {

    @Expose
    public String userId;
    @Expose
    public String place;
    @Expose
    public String content;
    @Expose
    public String commentTime;
    @Expose
    public String imageUrl;
    @Expose
    public String praiseCount;
    @Expose
    public String replyCount;
    @Expose
    public String userName;
    @Expose
    public String headerImg;
    @Expose
    public String isPraised;
    @Expose
    public String level;
    @Expose
    public String levelImage;
    @Expose
    public String replyId;//回复一个人的评论需要的id
    @Expose
    public String passiveReplyContent;//被回复的评论内容
    @Expose
    public String passiveReplyName;//被回复的评论人
    @Expose
    public String passiveReplyImageUrl;//被回复的图片地址
    @Expose
    public String passiveReplyUserId;//被回复的人的id

}
