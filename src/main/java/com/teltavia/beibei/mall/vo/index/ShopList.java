package com.teltavia.beibei.mall.vo.index;

import java.io.Serializable;
import java.util.List;

/**
 * A group of goods of the mall (one goods type, or "全部" with an empty type id): its type id and
 * name, its goods and its sort number, which pages the groups.
 */
public class ShopList implements Serializable {

    private String configCommonTypeId;
    private String configCommonTypeName;
    private String categorySortNo;
    private List<GoodsDetail> goodsList;

    public String getConfigCommonTypeId() {
        return configCommonTypeId;
    }

    public void setConfigCommonTypeId(String configCommonTypeId) {
        this.configCommonTypeId = configCommonTypeId;
    }

    public String getConfigCommonTypeName() {
        return configCommonTypeName;
    }

    public void setConfigCommonTypeName(String configCommonTypeName) {
        this.configCommonTypeName = configCommonTypeName;
    }

    public String getCategorySortNo() {
        return categorySortNo;
    }

    public List<GoodsDetail> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsDetail> goodsList) {
        this.goodsList = goodsList;
    }
}
