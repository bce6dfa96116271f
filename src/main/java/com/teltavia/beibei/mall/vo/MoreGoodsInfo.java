/*
 * Gson target for one page of goods of a type: the answer's code and message, with the goods in
 * data.shopList.
 */
package com.teltavia.beibei.mall.vo;

import com.teltavia.beibei.mall.vo.index.GoodsDetail;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the more-goods request (Net.MALL_GET_MORE_CATEGORY): one page of the goods of a type.
 */
public class MoreGoodsInfo implements Serializable {

    private int code;
    private String message;
    private GoodsListInfo data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public GoodsListInfo getData() {
        return data;
    }

    /**
     * Wraps the list so that the JSON data object maps to shopList; Gson leaves it null when the
     * answer has no such key.
     */
    public static class GoodsListInfo implements Serializable {
        private List<GoodsDetail> shopList;

        public List<GoodsDetail> getShopList() {
            return shopList;
        }
    }
}
