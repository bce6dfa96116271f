/*
 * Holds the radio or TV channel-list answer as a three-level tree: the data holds one entry per
 * category, each entry pairs a category name with that category's channels, and each channel
 * carries its name, icon and URL. None of the classes has setters or constructors taking values,
 * so their private fields can only be filled by reflection.
 */
package com.teltavia.beibei.dataclass;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of info/getRadioOrTelevisionCategoryList.html: the radio (or TV) channels grouped by
 * category.
 */
public class RadioDataBean implements Serializable {

    private int code;
    private String message;
    /**
     * Any level of the tree is null when the answer leaves it out, so walk getData, getDataList
     * and getCategoryData with null checks.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /** One entry per category. */
        private List<DataSecondLevelBean> dataList;

        public List<DataSecondLevelBean> getDataList() {
            return dataList;
        }
    }

    /** One category and its channels. */
    public static class DataSecondLevelBean implements Serializable {
        private CategoryDataBean categoryData;
        /**
         * Two lists share the name dataList: DataBean's holds categories, while this one holds the
         * channels of a single category.
         */
        private List<DataListBean> dataList;

        public CategoryDataBean getCategoryData() {
            return categoryData;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }
    }

    public static class CategoryDataBean implements Serializable {
        private String categoryName;

        public String getCategoryName() {
            return categoryName;
        }
    }

    /** One channel: its name, logo and stream URL. */
    public static class DataListBean implements Serializable {
        private String name;
        private String icon;
        private String url;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }
    }
}
