/*
 * Maps a list answer onto DataInfo and its items, and doubles as the ORMLite entity for the local
 * list cache, so one NewListInfo object travels from the parsed answer into the table and back to
 * the screens. The special-topic detail answer reuses DataInfo as its first page. Because
 * NewListInfo extends BaseDaoEnabled, its own create, update and delete helpers work only once a
 * Dao has been set on the object.
 */
package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the news list requests (info/news.html and the like): "news" and "carousels" for
 * columns, "dataList" for the other lists (shoots, special topics, comments of one article).
 */
public class NewListItemDataClass extends DataClass {

    /**
     * Stays null when the answer carries no "data" key, since Gson leaves absent fields unset;
     * check it before reaching the lists.
     */
    @Expose
    public DataInfo data;

    /**
     * Only the list a given request returns is filled; the other two stay null rather than empty,
     * so each must be null-checked before iterating.
     */
    public static class DataInfo implements Serializable {
        @Expose
        public List<NewListInfo> news;
        @Expose
        public List<NewListInfo> carousels;
        @Expose
        public List<NewListInfo> dataList;
        /** Points earned, when the request was an action that gives points. */
        @Expose
        public String point;
    }

    /**
     * One news item. Also the cached row of the lists (table "newlistinfo"): the lists store the
     * items they show under indexname / threeindexname (the column), isDataType ("banner",
     * "newslist", ...) and type, and read them back in insertion order through the generated
     * "index" column. The lists hand it their Dao with Integer or Long ids, so the ORMLite
     * base is taken raw.
     */
    @DatabaseTable(tableName = "newlistinfo")
    @SuppressWarnings("rawtypes")
    public static class NewListInfo extends BaseDaoEnabled implements Serializable {

        /** Row number in the local cache, given by the database. */
        @DatabaseField(generatedId = true, columnName = "index")
        private int index;

        /**
         * Every field name here is both the JSON key Gson matches and the column name ORMLite
         * uses, so renaming one stops it being read from the answer and no longer matches the
         * column of an already created table.
         */
        @Expose
        @DatabaseField
        public String id;
        @Expose
        @DatabaseField
        public String informationId;
        @Expose
        @DatabaseField
        public String title;
        @Expose
        @DatabaseField
        public String titlename;
        @Expose
        @DatabaseField
        public String indexname;
        @Expose
        @DatabaseField
        public String threeindexname;
        @Expose
        @DatabaseField
        public String isDataType;
        @Expose
        @DatabaseField
        public String sortNo;
        @Expose
        @DatabaseField
        public String listViewType;
        @Expose
        @DatabaseField
        public String detailViewType;
        @Expose
        @DatabaseField
        public String contextType;
        @Expose
        @DatabaseField
        public String contentUrl;
        @Expose
        @DatabaseField
        public String infoSource;
        @Expose
        @DatabaseField
        public String infoLabel;
        @Expose
        @DatabaseField
        public String onlineDate;
        @Expose
        @DatabaseField
        public String onlineTime;
        /**
         * Counts are kept as the text the server sends; arithmetic needs Integer.parseInt or
         * similar, which throws on null, empty or non-numeric text, and the cache stores them as
         * text columns.
         */
        @Expose
        @DatabaseField
        public String replyCount;
        @Expose
        @DatabaseField
        public String viewCount;
        /**
         * Spelled as the key it reads; correcting the spelling breaks both the JSON mapping and
         * the cached column.
         */
        @Expose
        @DatabaseField
        public String priseCount;
        /**
         * A String here, unlike the boolean isPraised of the article detail answer, so a value
         * copied between the two needs converting.
         */
        @Expose
        @DatabaseField
        public String isPraised;
        @Expose
        @DatabaseField
        public String type;
        @Expose
        @DatabaseField
        public String status;
        @Expose
        @DatabaseField
        public String images;
        /**
         * images and imgs both arrive as plain strings and are stored as sent; nothing here splits
         * them into separate URLs.
         */
        @Expose
        @DatabaseField
        public String imgs;
        @Expose
        @DatabaseField
        public String multipleImgCount;
        @Expose
        @DatabaseField
        public String sourceType;
        @Expose
        @DatabaseField
        public String sourceId;
        @Expose
        @DatabaseField
        public String synopsis;
        @Expose
        @DatabaseField
        public String summary;
        @Expose
        @DatabaseField
        public String url;
        @Expose
        @DatabaseField
        public String shareUrl;
        @Expose
        @DatabaseField
        public String shareTitle;
        @Expose
        @DatabaseField
        public String shareImgUrl;
        @Expose
        @DatabaseField
        public String commentType;
        @Expose
        @DatabaseField
        public String userId;
        @Expose
        @DatabaseField
        public String userImg;
        @Expose
        @DatabaseField
        public String nickname;
        @Expose
        @DatabaseField
        public String content;
        @Expose
        @DatabaseField
        public String createTime;
        @Expose
        @DatabaseField
        public String place;
        @Expose
        @DatabaseField
        public String descs;
        @Expose
        @DatabaseField
        public String shootType;
        @Expose
        @DatabaseField
        public String detailTitle;
        @Expose
        @DatabaseField
        public String liveType;
        @Expose
        @DatabaseField
        public String liveStatus;
        @Expose
        @DatabaseField
        public String isCheckState;
        @Expose
        @DatabaseField
        public String favoriteId;
        @Expose
        @DatabaseField
        public String videoImg;
        @Expose
        @DatabaseField
        public String videoImgDirection;
        @Expose
        @DatabaseField
        public String videoUrl;
        /** Server's video format; 2 is a short video opened in the native player page. */
        @Expose
        @DatabaseField
        public int videoFormat;
        /** Set by the server for items followed by a "recommended" divider line. */
        @Expose
        @DatabaseField
        public boolean recommendViewLineIsShow;

        /**
         * There is no setter: ORMLite writes this private field by reflection when it creates or
         * reads a row, and a new item keeps the default 0 until stored, so the value cannot tell
         * two unsaved items apart.
         */
        public int getIndex() {
            return index;
        }

        /**
         * False both when the server sent false and when the key was missing, as Gson leaves the
         * Java default; the same holds for videoFormat, which reads 0 when absent.
         */
        public boolean getRecommendViewLineIsShow() {
            return recommendViewLineIsShow;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInformationId() {
            return informationId;
        }

        public void setInformationId(String informationId) {
            this.informationId = informationId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Only some fields have accessors, and several such as titlename are write-only here; code
         * reads them through the public fields, which Gson and ORMLite also use directly.
         */
        public void setTitlename(String titlename) {
            this.titlename = titlename;
        }

        public void setIndexname(String indexname) {
            this.indexname = indexname;
        }

        public void setThreeindexname(String threeindexname) {
            this.threeindexname = threeindexname;
        }

        public String getIsDataType() {
            return isDataType;
        }

        public void setIsDataType(String isDataType) {
            this.isDataType = isDataType;
        }

        /**
         * sortNo is text, so comparing two values as strings orders "10" before "9"; parse it
         * first when sorting by number.
         */
        public String getSortNo() {
            return sortNo;
        }

        public void setSortNo(String sortNo) {
            this.sortNo = sortNo;
        }

        public String getListViewType() {
            return listViewType;
        }

        public void setListViewType(String listViewType) {
            this.listViewType = listViewType;
        }

        public String getDetailViewType() {
            return detailViewType;
        }

        public void setDetailViewType(String detailViewType) {
            this.detailViewType = detailViewType;
        }

        public String getContextType() {
            return contextType;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public void setInfoSource(String infoSource) {
            this.infoSource = infoSource;
        }

        public void setInfoLabel(String infoLabel) {
            this.infoLabel = infoLabel;
        }

        public void setOnlineDate(String onlineDate) {
            this.onlineDate = onlineDate;
        }

        /**
         * onlineDate and onlineTime are stored as the text received; nothing here parses or orders
         * by them, so sorting by time needs parsing first.
         */
        public String getOnlineTime() {
            return onlineTime;
        }

        public void setOnlineTime(String onlineTime) {
            this.onlineTime = onlineTime;
        }

        public void setReplyCount(String replyCount) {
            this.replyCount = replyCount;
        }

        public void setViewCount(String viewCount) {
            this.viewCount = viewCount;
        }

        public void setPriseCount(String priseCount) {
            this.priseCount = priseCount;
        }

        public void setIsPraised(String isPraised) {
            this.isPraised = isPraised;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setMultipleImgCount(String multipleImgCount) {
            this.multipleImgCount = multipleImgCount;
        }

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        /**
         * These setters assign without any check, so an item assembled by hand holds only what is
         * set and leaves every other field null.
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public void setDescs(String descs) {
            this.descs = descs;
        }

        public void setShootType(String shootType) {
            this.shootType = shootType;
        }

        public void setDetailTitle(String detailTitle) {
            this.detailTitle = detailTitle;
        }

        /**
         * Like the other setters it only assigns, so a hand-built item must set everything its row
         * needs before it is stored; unset String fields are saved as null.
         */
        public void setIsCheckState(String isCheckState) {
            this.isCheckState = isCheckState;
        }

    }
}
