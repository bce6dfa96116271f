package com.teltavia.beibei.mall.vo.index;

import com.teltavia.beibei.mall.vo.AddrInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the address-list request (Net.MALL_GET_SELECT_ADDR): the user's delivery addresses.
 */
public class AddrInfoResult implements Serializable {

    private int code;
    private String message;
    private List<AddrInfo> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<AddrInfo> getData() {
        return data;
    }
}
