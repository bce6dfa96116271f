package com.teltavia.beibei.dataclass;

import org.json.JSONArray;

/**
 * A question (wenzheng) the user posted, as read back for editing: the issue screens fill their
 * form from it.
 */
public class PoliticsIssueUpdateVo {

    /** Id of the question being edited. */
    private long questionId;
    private String title;
    private String content;
    /** Comma-separated image URLs. */
    private String images;
    private String videoUrl;
    /** Event type. */
    private int type;
    /** Event type as shown. */
    private String typeStr;
    private String regionCode;
    private String regionName;
    /** Contact the asker left. */
    private String creatorPhone;
    private String place;
    /** Name of the body the question is addressed to. */
    private String wzObjName;
    /** The asker details the form collects, in the form's field order. */
    private JSONArray collectInfo;

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getCreatorPhone() {
        return creatorPhone;
    }

    public void setCreatorPhone(String creatorPhone) {
        this.creatorPhone = creatorPhone;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getWzObjName() {
        return wzObjName;
    }

    public void setWzObjName(String wzObjName) {
        this.wzObjName = wzObjName;
    }

    public JSONArray getCollectInfo() {
        return collectInfo;
    }

    public void setCollectInfo(JSONArray collectInfo) {
        this.collectInfo = collectInfo;
    }

}
