package com.teltavia.beibei.mall.vo;

import java.io.Serializable;

/**
 * Answer of the mall-information request (Net.MALL_MAIN_INFO): the URL of the page that explains
 * the mall.
 */
public class MallInfoResult implements Serializable {

    private int code;
    private String message;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
