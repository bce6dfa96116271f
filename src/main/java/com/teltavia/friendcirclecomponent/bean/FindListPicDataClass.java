package com.teltavia.friendcirclecomponent.bean;

import java.io.Serializable;

/**
 * One picture of a friend-circle post: its URL, its list-size and full-size URLs (the URL with
 * the server's size suffix), the full-size suffix and the description the author gave it.
 */
public class FindListPicDataClass implements Serializable {

    public String picUrl;
    public String picListUrl;
    public String picDetailUrl;
    public String detailSuffix;
    public String descs;
}
