package com.teltavia.beibei.mall.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the exchange-log request (Net.MALL_GET_CONSUME_LOG): one page of the goods the user
 * exchanged points for, newest first; the next page is asked for from the last id.
 */
public class ExchangeRecords implements Serializable {

    private int code;
    private String message;
    private List<ExchangeInfo> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ExchangeInfo> getData() {
        return data;
    }

    /** One exchange: the goods, the points spent and when. */
    public static class ExchangeInfo implements Serializable {
        private String id;
        private String goodsId;
        private String goodsName;
        private String goodsImageUrl;
        private String consumePoint;
        private String createTime;

        public String getId() {
            return id;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsImageUrl() {
            return goodsImageUrl;
        }

        public String getConsumePoint() {
            return consumePoint;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
