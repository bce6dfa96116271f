package com.teltavia.beibei.bean.response;

import java.io.Serializable;

/**
 * A playable video of a news list: the video file's URL.
 */
public class VideoBean implements Serializable {

    private String url;

    public VideoBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
