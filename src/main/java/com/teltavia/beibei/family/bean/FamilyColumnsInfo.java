package com.teltavia.beibei.family.bean;

import java.io.Serializable;

/**
 * One column of a home (family) page. Top-level entries have parentCode "0"; the menu shows the
 * others.
 */
public class FamilyColumnsInfo implements Serializable {

    private String id;
    private String name;
    private String code;
    private String parentCode;
    /** Template of the column's page, e.g. "SHAIYISHAI_NOMAR". */
    private String templetCode;
    /** Icon URL prefix; the menu appends the size ("30.png"). */
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getParentCode() {
        return parentCode;
    }

    public String getTempletCode() {
        return templetCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
