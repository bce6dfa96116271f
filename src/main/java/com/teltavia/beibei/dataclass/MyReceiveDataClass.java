package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;

/**
 * The extras of a push message: the article it points to. Read with getDataClassFromStr from the
 * message's JSON extras.
 */
public class MyReceiveDataClass extends DataClass {

    @Expose
    public String id;
    /** Base64-encoded title. */
    @Expose
    public String title;
    @Expose
    public String summary;
    @Expose
    public String sourceId;
    @Expose
    public String sourceType;
    @Expose
    public String contextType;
    @Expose
    public String type;
    @Expose
    public String images;
    @Expose
    public String detailViewType;
    @Expose
    public String url;
    @Expose
    public String shareUrl;
    @Expose
    public String shareImgUrl;
}
