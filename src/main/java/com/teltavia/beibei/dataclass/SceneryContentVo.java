package com.teltavia.beibei.dataclass;

import java.io.Serializable;
import java.util.Locale;

/**
 * One entry of the scenery (sights) lists: a sight, a special topic and the like. Travels to the
 * outer-link page in the extra "sceneryContentVo".
 */
public class SceneryContentVo implements Serializable {

    private long id;
    private String name;
    /** Kind of entry as shown ("景点", "专题", ...). */
    private String typeName;
    private String synopsis;
    private String imageUrl;
    /** "2" large image row, "3" three-image row, anything else single-image row. */
    private String listViewType;
    private int detailViewType;
    private int sourceType;
    private int commentType;
    /** Ticket price as shown; empty when free or unknown. */
    private String price;
    private String url;
    private String linkUrl;
    /** Distance from the user in metres; 0 or less when unknown. */
    private double distance;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getListViewType() {
        return listViewType;
    }

    public int getDetailViewType() {
        return detailViewType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getCommentType() {
        return commentType;
    }

    public String getPrice() {
        return price;
    }

    public String getUrl() {
        return url;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * The distance as shown: whole metres below a kilometre ("350m"), kilometres with one decimal
     * above ("1.2km"), "" when unknown.
     */
    public String getDistanceFormatted() {
        if (distance <= 0) {
            return "";
        }
        if (distance < 1000) {
            return Math.round(distance) + "m";
        }
        return String.format(Locale.US, "%.1fkm", distance / 1000);
    }
}
