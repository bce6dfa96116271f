package com.teltavia.beibei.dataclass;

import java.io.Serializable;

/**
 * One entry of the home page's row of third-level column shortcuts: its id, icon and title.
 */
public class HomeThirdColumnsBean implements Serializable {

    private String id;
    private String imageUrl;
    private String name;

    public HomeThirdColumnsBean(String id, String imageUrl, String name) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }
}
