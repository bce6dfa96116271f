package com.teltavia.beibei.dataclass;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the special-topic detail request: the topic's header image and text, its themes
 * (the tabs of the topic page) and the first page of the first theme's news.
 */
public class GetSpecialDetailClass extends DataClass {

    public DataInfo data;

    public static class DataInfo implements Serializable {
        /** Header image of the topic. */
        public String contentUrl;
        public String synopsis;
        public List<Themes> themes;
        /** First page of news of the first theme. */
        public NewListItemDataClass.DataInfo firstPageData;
    }

    /** One theme (tab) of the topic. */
    public static class Themes implements Serializable {
        public String id;
        public String name;
        /** Tab colour, as Color.parseColor reads it ("#RRGGBB"). */
        public String color;
    }
}
