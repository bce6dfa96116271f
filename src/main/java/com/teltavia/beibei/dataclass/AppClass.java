package com.teltavia.beibei.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * What the app knows from the last start answer (initStart.html): one row, id 1. The column and
 * loading-image versions are sent with the next start request, so the server only sends what
 * changed; the rest describes the newest app version and the welcome image.
 */
@DatabaseTable(tableName = "app")
public class AppClass {
    @DatabaseField(id = true)
    public int id;
    /** Version of the column list the columns table holds; 0 asks for the whole list. */
    @DatabaseField
    public int colVersionNo;
    /** Version of the loading (welcome) image; 0 asks for it again. */
    @DatabaseField
    public int imgVersion;
    /** 1 when the server says this app version has expired. */
    @DatabaseField
    public int isExpired;
    /** Version code of the newest app version (this one is 2054). */
    @DatabaseField
    public int vesionNo;
    @DatabaseField
    public String viewVersion;
    /** Oldest version code still allowed to run. */
    @DatabaseField
    public int minVersion;
    @DatabaseField
    public String updateContext;
    /** Download address of the newest app version. */
    @DatabaseField
    public String url;
    @DatabaseField
    public String name;
    @DatabaseField
    public String publishTime;
    @DatabaseField
    public String loadImageUrl;
    /** Page opened when the welcome image is tapped. */
    @DatabaseField
    public String loadLinkUrl;

    public AppClass() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getColVersionNo() {
        return colVersionNo;
    }

    public void setColVersionNo(int colVersionNo) {
        this.colVersionNo = colVersionNo;
    }

    public int getImgVersion() {
        return imgVersion;
    }

    public void setImgVersion(int imgVersion) {
        this.imgVersion = imgVersion;
    }

    public int getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(int isExpired) {
        this.isExpired = isExpired;
    }

    public int getVesionNo() {
        return vesionNo;
    }

    public void setVesionNo(int vesionNo) {
        this.vesionNo = vesionNo;
    }

    public String getViewVersion() {
        return viewVersion;
    }

    public void setViewVersion(String viewVersion) {
        this.viewVersion = viewVersion;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public String getUpdateContext() {
        return updateContext;
    }

    public void setUpdateContext(String updateContext) {
        this.updateContext = updateContext;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getLoadImageUrl() {
        return loadImageUrl;
    }

    public void setLoadImageUrl(String loadImageUrl) {
        this.loadImageUrl = loadImageUrl;
    }

    public String getLoadLinkUrl() {
        return loadLinkUrl;
    }

    public void setLoadLinkUrl(String loadLinkUrl) {
        this.loadLinkUrl = loadLinkUrl;
    }
}
