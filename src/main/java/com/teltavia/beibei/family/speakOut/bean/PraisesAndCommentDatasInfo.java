/*
 * Describes one praise or comment entry: its author, id, time, content, image, a type string and
 * the source item it points to. Every field is a String, and MomentsParamsDataLisInfo keeps a list
 * of these as praisesDatas.
 */
package com.teltavia.beibei.family.speakOut.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PraisesAndCommentDatasInfo implements Serializable{

    @Expose
    public String userId;
    @Expose
    public String id;
    @Expose
    public String content;
    @Expose
    public String praiseTime;
    @Expose
    public String imageUrl;
    @Expose
    public String nickName;
    @Expose
    public String type;

    @Expose
    public String sourceType;  // 来源类型（6课程，7班级，3帖子，2刻字日记）'
    @Expose
    public String sourceId;  //来源的Id'
    @Expose
    public String sourceUserImage;  //来源的用户头像''

}
