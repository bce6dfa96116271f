package com.teltavia.basecomponet.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * An item of a list that mixes row kinds: rcItemType says which kind of row shows it (the
 * multi-type adapters pick the row provider by it). Subclasses may compute it instead, e.g. from
 * listViewType, the display style the server gives the item.
 */
public class XHLMultiRcItemEntity implements Serializable {

    private int rcItemType;

    /** The item's id on the server (a post's, a topic's...). */
    @Expose
    public String id;

    /** The display style the server gives a list item (for topics: 0 text, 1 small picture, 2 big picture, 3 several pictures, 4 good article). */
    @Expose
    private int listViewType;

    public XHLMultiRcItemEntity() {
    }

    public XHLMultiRcItemEntity(int rcItemType) {
        this.rcItemType = rcItemType;
    }

    public int getRcItemType() {
        return rcItemType;
    }

    public void setRcItemType(int rcItemType) {
        this.rcItemType = rcItemType;
    }

    public int getListViewType() {
        return listViewType;
    }

    public void setListViewType(int listViewType) {
        this.listViewType = listViewType;
    }
}
