/*
 * Holds one news item for the short-video pages: title, images, video and share addresses,
 * publisher, counts and the user's praise state, each with a plain getter and setter and no logic.
 * It is Serializable, so a whole item can travel in an Intent or Bundle.
 */
package com.teltavia.basecomponet.entity;

import java.io.Serializable;

/**
 * A news item as the short-video pages show it. The list screens make one from a news list item
 * by a JSON round trip, so its fields carry the news item's JSON names.
 */
public class NewsEntity implements Serializable {

    /**
     * Field names must stay equal to the news item's JSON names, since the round trip fills fields
     * by name; a renamed field is no longer filled.
     */
    private String id;
    private String title;
    private String images;
    /** Video file URL. */
    private String contentUrl;
    private String synopsis;
    private String onlineDate;
    /**
     * The three counts are text as the JSON carries them. Code that adds to one, e.g. after a
     * praise, has to parse it and cope with null.
     */
    private String praiseCount;
    private String replyCount;
    private String viewCount;
    /** Name shown as the publisher. */
    private String publisherName;
    /** 1 when the user has praised the video, 0 otherwise. */
    private int thumbsUpState;
    private String shareUrl;
    private String shareTitle;
    private String shareImgUrl;
    private String sourceType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getOnlineDate() {
        return onlineDate;
    }

    public void setOnlineDate(String onlineDate) {
        this.onlineDate = onlineDate;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    /**
     * This is an int, so it is never null; an item where it was never set reads 0, the not-praised
     * value.
     */
    public int getThumbsUpState() {
        return thumbsUpState;
    }

    /**
     * Nothing here limits the value to 1 or 0; a caller toggling the praise writes one of those
     * itself.
     */
    public void setThumbsUpState(int thumbsUpState) {
        this.thumbsUpState = thumbsUpState;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    /**
     * sourceType is passed on as given; this class gives it no meaning.
     */
    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

}
