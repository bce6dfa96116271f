package com.teltavia.beibei.mall.vo.addr;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the region request (Net.MALL_GET_ADDR_REGID): the whole province / city / county
 * tree the address form picks from.
 */
public class AreaInfo implements Serializable {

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

    public static class DataInfo implements Serializable {
        private List<Province> dataList;

        public List<Province> getDataList() {
            return dataList;
        }
    }
}
