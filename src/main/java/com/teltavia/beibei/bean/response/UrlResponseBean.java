package com.teltavia.beibei.bean.response;

import java.io.Serializable;

/**
 * Answer that hands back a URL (e.g. the photo-upload page): code 0 and data.url, or a failure
 * explained by message.
 */
public class UrlResponseBean implements Serializable {

    public int code;
    public String message;
    public DataInfo data;

    public static class DataInfo implements Serializable {
        public String url;
    }
}
