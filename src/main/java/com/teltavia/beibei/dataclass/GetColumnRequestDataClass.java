package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the start request (initStart.html): the column tree, the app version, the splash
 * (loading) image and a few switches.
 */
public class GetColumnRequestDataClass extends DataClass {

    @Expose
    public DataInfo data;

    public static class DataInfo implements Serializable {
        /** False when the token the app sent is no longer valid (the app then logs the user out). */
        @Expose
        public boolean isTokenFail;
        @Expose
        public int colVersionNo;
        @Expose
        public int imgVersion;
        @Expose
        public boolean isExpired;
        /** 1 shows the floating advert on the home tab. */
        @Expose
        public int isShowAdver;
        @Expose
        public AppInfo app;
        @Expose
        public LoadingImgInfo loadingImg;
        @Expose
        public List<ColumnsInfo> columns;
    }

    /** Latest app release. */
    public static class AppInfo implements Serializable {
        @Expose
        public int vesionNo;
        @Expose
        public String viewVersion;
        @Expose
        public int minVersion;
        @Expose
        public String updateContext;
        @Expose
        public String url;
        @Expose
        public String name;
        @Expose
        public String publishTime;

        public String getPublishTime() {
            return publishTime;
        }
    }

    /** Splash image; when it is an advert, a tap opens the source it names. */
    public static class LoadingImgInfo implements Serializable {
        @Expose
        public String imageUrl;
        @Expose
        public String fullImageUrl;
        @Expose
        public String linkUrl;
        /** Seconds the splash stays, as a whole number. */
        @Expose
        public String showTime;
        @Expose
        public String title;
        @Expose
        public String sourceId;
        @Expose
        public String sourceType;
        @Expose
        public String detailViewType;
    }

    /**
     * One column. Also the cached column table: the screens read the columns of one parent
     * (parentCode), the ones the user keeps (isSelected 1) in the user's order (sortid).
     */
    @DatabaseTable(tableName = "columnsinfo")
    public static class ColumnsInfo extends BaseDaoEnabled<ColumnsInfo, Integer> implements Serializable {

        /** Row number in the local table, given by the database. */
        @DatabaseField(generatedId = true)
        private int index;

        /** Column id. */
        @Expose
        @DatabaseField
        public String id;
        /** Column title shown on its tab. */
        @Expose
        @DatabaseField
        public String name;
        /** Column code; children name it as their parentCode. */
        @Expose
        @DatabaseField
        public String code;
        /** Code of the parent column, "0" for a top-level (bottom-menu) column. */
        @Expose
        @DatabaseField
        public String parentCode;
        /** Template the column's page uses (NEWS_NORMAL_PLF, NEWS_VIDEO_PLF, ...). */
        @Expose
        @DatabaseField
        public String templetCode;
        @Expose
        @DatabaseField
        public String sortNo;
        /** Icon URL prefix; the code appends the size ("3.png", "30.png"). */
        @Expose
        @DatabaseField
        public String imageUrl;
        @Expose
        @DatabaseField
        public String columnsType;
        /** Page of a link column. */
        @Expose
        @DatabaseField
        public String columnsUrl;
        /** 1 when the user keeps the column on the tab bar. */
        @DatabaseField
        public int isSelected;
        /** Position the user gave the column on the tab bar. */
        @DatabaseField
        public int sortid;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getParentCode() {
            return parentCode;
        }

        public void setParentCode(String parentCode) {
            this.parentCode = parentCode;
        }

        public String getTempletCode() {
            return templetCode;
        }

        public void setTempletCode(String templetCode) {
            this.templetCode = templetCode;
        }

        public String getSortNo() {
            return sortNo;
        }

        public void setSortNo(String sortNo) {
            this.sortNo = sortNo;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getColumnsType() {
            return columnsType;
        }

        public void setColumnsType(String columnsType) {
            this.columnsType = columnsType;
        }

        public String getColumnsUrl() {
            return columnsUrl;
        }

        public void setColumnsUrl(String columnsUrl) {
            this.columnsUrl = columnsUrl;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }

        public int getSortid() {
            return sortid;
        }

        public void setSortid(int sortid) {
            this.sortid = sortid;
        }

    }
}
