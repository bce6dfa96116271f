package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The floating advert on the home tab, as the advert server sends it (AdverBack.data) and as it
 * is cached in row 1 together with the time the user last closed it (colseTime), which keeps it
 * hidden for the rest of that day.
 */
@DatabaseTable(tableName = "adver")
public class AdverDataClass {
    @DatabaseField(id = true)
    public int id;
    @Expose
    @DatabaseField
    public int positionId;
    @Expose
    @DatabaseField
    public String title;
    @Expose
    @DatabaseField
    public String imageUrl;
    /** Page the advert opens. */
    @Expose
    @DatabaseField
    public String link;
    @Expose
    @DatabaseField
    public String shareTitle;
    @Expose
    @DatabaseField
    public String shareDescription;
    @Expose
    @DatabaseField
    public String shareUrlQQ;
    @Expose
    @DatabaseField
    public String shareImgUrl;
    /** When the user closed the advert, as BaseTools.getUnFormatTime() writes it; null if never. */
    @DatabaseField
    public String colseTime;

    public AdverDataClass() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getColseTime() {
        return colseTime;
    }

    public void setColseTime(String colseTime) {
        this.colseTime = colseTime;
    }
}
