/*
 * Serializable record of one praise entry: its id, source, type, category, user, image, time and
 * content. Every field is an @Expose String and starts as null, unlike the empty-string defaults
 * in CommentsDatasInfo.
 */
package com.teltavia.friendcirclecomponent.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

//点赞列表项数据集合
public class PraisesAndCommentDatasInfo implements Serializable {
    @Expose
    public String id;
    @Expose
    public String sourceId;
    @Expose
    public String type;
    @Expose
    public String sourceType;
    @Expose
    public String categoryCode;
    @Expose
    public String nickName;
    @Expose
    public String sourceUserImage;
    @Expose
    public String userId;
    @Expose
    public String imageUrl;
    @Expose
    public String praiseTime;
    @Expose
    public String content;
}
