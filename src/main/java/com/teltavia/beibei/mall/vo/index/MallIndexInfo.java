package com.teltavia.beibei.mall.vo.index;

import java.io.Serializable;
import java.util.List;

/**
 * The mall's front page: the user's points, the banner, the goods types (tabs), the first goods
 * and the goods groups. categoryType "0" pages the groups by goods, any other value by group.
 */
public class MallIndexInfo implements Serializable {

    private String currentPoint;
    private String categoryType;
    private List<RecommendGoods> recommendImgList;
    private List<TypeInfo> typeList;
    private List<GoodsDetail> goodsList;
    private List<ShopList> shopList;

    public String getCurrentPoint() {
        return currentPoint;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public List<RecommendGoods> getRecommendImgList() {
        return recommendImgList;
    }

    public List<TypeInfo> getTypeList() {
        return typeList;
    }

    public List<GoodsDetail> getGoodsList() {
        return goodsList;
    }

    public List<ShopList> getShopList() {
        return shopList;
    }

    /** A goods type: one tab of the mall. */
    public static class TypeInfo implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
