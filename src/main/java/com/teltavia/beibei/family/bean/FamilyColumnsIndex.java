package com.teltavia.beibei.family.bean;

import java.io.Serializable;

/**
 * The column whose news the home (family) page lists: its id is sent as the news request's
 * columnId.
 */
public class FamilyColumnsIndex implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
