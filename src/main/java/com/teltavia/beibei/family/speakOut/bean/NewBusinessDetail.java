/*
 * Holds a detail response as private fields read through getters: an int code, a message, a
 * sessionId and a NewBusinessDetailInfo payload. The outer class has no setters or constructor, so
 * its values can only arrive by reflection. The inner payload exposes both getters and setters, so
 * callers can update counts, praise and collect flags, share URLs and the title after parsing. Its
 * toString gives a one-line dump for logging.
 */
package com.teltavia.beibei.family.speakOut.bean;

import java.io.Serializable;

public class NewBusinessDetail implements Serializable {
    /**
     * Nothing in this class assigns these four fields, so they stay null or 0 unless a
     * reflection-based parser fills them.
     */
    private NewBusinessDetailInfo data;
    private int code;
    private String message;
    private String sessionId;

    public NewBusinessDetailInfo getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Payload type with private fields and a getter and setter for each field, with no
     * annotations.
     */
    public final class NewBusinessDetailInfo implements Serializable {
        private boolean allowShare;
        /**
         * The view, reply and praise counts are Strings, so incrementing one after a praise means
         * parsing the text, adding one and storing the result as text again.
         */
        private String replyCount;
        private String viewCount;
        private String praiseCount;
        private boolean isCollected;
        private boolean isPraised;
        private String shareTitle;
        private String shareImgUrl;
        private String shareDescription;
        private String shareUrlQQ;
        private String shareUrlQzone;
        private String shareUrlWx;
        private String shareUrlWxMoments;
        private String shareUrlWeibo;
        private String detailTitle;

        public boolean isAllowShare() {
            return allowShare;
        }

        public void setAllowShare(boolean allowShare) {
            this.allowShare = allowShare;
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

        public String getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(String praiseCount) {
            this.praiseCount = praiseCount;
        }

        public boolean isCollected() {
            return isCollected;
        }

        /**
         * The parameter is named collected, unlike the field isCollected, so the bare assignment
         * reaches the field without this.
         */
        public void setCollected(boolean collected) {
            isCollected = collected;
        }

        public boolean isPraised() {
            return isPraised;
        }

        public void setPraised(boolean praised) {
            isPraised = praised;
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

        public String getShareDescription() {
            return shareDescription;
        }

        public void setShareDescription(String shareDescription) {
            this.shareDescription = shareDescription;
        }

        public String getShareUrlQQ() {
            return shareUrlQQ;
        }

        public void setShareUrlQQ(String shareUrlQQ) {
            this.shareUrlQQ = shareUrlQQ;
        }

        public String getShareUrlQzone() {
            return shareUrlQzone;
        }

        public void setShareUrlQzone(String shareUrlQzone) {
            this.shareUrlQzone = shareUrlQzone;
        }

        public String getShareUrlWx() {
            return shareUrlWx;
        }

        public void setShareUrlWx(String shareUrlWx) {
            this.shareUrlWx = shareUrlWx;
        }

        public String getShareUrlWxMoments() {
            return shareUrlWxMoments;
        }

        public void setShareUrlWxMoments(String shareUrlWxMoments) {
            this.shareUrlWxMoments = shareUrlWxMoments;
        }

        public String getShareUrlWeibo() {
            return shareUrlWeibo;
        }

        public void setShareUrlWeibo(String shareUrlWeibo) {
            this.shareUrlWeibo = shareUrlWeibo;
        }

        public String getDetailTitle() {
            return detailTitle;
        }

        public void setDetailTitle(String detailTitle) {
            this.detailTitle = detailTitle;
        }

        @Override
        public String toString() {
            // Builds the text by concatenation, quoting String fields in single quotes and leaving
            // booleans bare. For example, with replyCount "5" and isPraised true it contains
            // replyCount='5' and isPraised=true. A null String prints as 'null', because
            // concatenation renders null as that text.
            return "NewBusinessDetailInfo{" +
                    "replyCount='" + replyCount + '\'' +
                    ", viewCount='" + viewCount + '\'' +
                    ", praiseCount='" + praiseCount + '\'' +
                    ", isCollected=" + isCollected +
                    ", isPraised=" + isPraised +
                    ", shareTitle='" + shareTitle + '\'' +
                    ", shareImgUrl='" + shareImgUrl + '\'' +
                    ", shareDescription='" + shareDescription + '\'' +
                    ", shareUrlQQ='" + shareUrlQQ + '\'' +
                    ", shareUrlQzone='" + shareUrlQzone + '\'' +
                    ", shareUrlWx='" + shareUrlWx + '\'' +
                    ", shareUrlWxMoments='" + shareUrlWxMoments + '\'' +
                    ", shareUrlWeibo='" + shareUrlWeibo + '\'' +
                    ", detailTitle='" + detailTitle + '\'' +
                    '}';
        }
    }

}
