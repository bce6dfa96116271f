package com.teltavia.beibei.mall.vo;

import java.io.Serializable;

/**
 * Answer of the exchange-preview request (Net.MALL_PROMPTLY_CONSUME): the goods about to be
 * exchanged, how it is received and the delivery address (the user may change it).
 */
public class ExchangeGoodsInfo implements Serializable {

    private int code;
    private String message;
    private ExchangeInfo data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ExchangeInfo getData() {
        return data;
    }

    public static class ExchangeInfo implements Serializable {
        private String goodsId;
        private String goodsName;
        private String goodsImageUrl;
        /** Points the exchange costs, as shown. */
        private String consumePoint;
        /** 1 when postage is free. */
        private int expressWay;
        /** "1" delivery, "2" pick up at receiveAddr. */
        private String receiveWaysStr;
        /** Where to pick the goods up. */
        private String receiveAddr;
        /** Delivery address chosen; empty when none. */
        private String addressId;
        private String recivier;
        private String cellphone;
        private String fullAddress;
        private String postcode;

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

        public int getExpressWay() {
            return expressWay;
        }

        public String getReceiveWaysStr() {
            return receiveWaysStr;
        }

        public String getReceiveAddr() {
            return receiveAddr;
        }

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getRecivier() {
            return recivier;
        }

        public void setRecivier(String recivier) {
            this.recivier = recivier;
        }

        public String getCellphone() {
            return cellphone;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }

        public String getFullAddress() {
            return fullAddress;
        }

        public void setFullAddress(String fullAddress) {
            this.fullAddress = fullAddress;
        }

        public String getPostcode() {
            return postcode;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }

    }
}
