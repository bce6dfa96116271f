package com.teltavia.beibei.mall.vo.index;

import java.io.Serializable;

/**
 * Answer of the mall front-page request (Net.MALL_SHOP_INDEX).
 */
public class ResponseIndex implements Serializable {

    private int code;
    private String message;
    private MallIndexInfo data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MallIndexInfo getData() {
        return data;
    }
}
