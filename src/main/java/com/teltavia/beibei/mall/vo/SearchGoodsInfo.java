/*
 * Gson target for a search answer: code, message and the goods found, nested under data.dataList.
 */
package com.teltavia.beibei.mall.vo;

import com.teltavia.beibei.mall.vo.index.GoodsDetail;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the goods search (Net.MALL_SEARCH_GOODS): one page of the goods found.
 */
public class SearchGoodsInfo implements Serializable {

    private int code;
    private String message;
    private DataInfo data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataInfo getData() {
        return data;
    }

    /**
     * Only dataList is read from the data object; Gson ignores its other keys.
     */
    public static class DataInfo implements Serializable {
        private List<GoodsDetail> dataList;

        public List<GoodsDetail> getDataList() {
            return dataList;
        }
    }
}
