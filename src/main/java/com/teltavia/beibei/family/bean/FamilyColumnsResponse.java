package com.teltavia.beibei.family.bean;

import java.io.Serializable;

/**
 * Answer of hlome/getColumns.html: code 0 and the columns of a home (family) page, or a failure
 * explained by message.
 */
public class FamilyColumnsResponse implements Serializable {

    private int code;
    private String message;
    private FamilyColumnsData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public FamilyColumnsData getData() {
        return data;
    }
}
