package com.teltavia.beibei.mall.vo.index;

import java.io.Serializable;

/**
 * One goods item of the mall: what the grids show (name, list image, points it costs), the page
 * it opens and its share texts. Lists page on the last item's sortNo and goodsId. Travels to the
 * goods page in the extra "goodsDetail".
 */
public class GoodsDetail implements Serializable {

    private String goodsId;
    private String goodsName;
    private String listImg;
    /** Points the goods costs, as shown. */
    private String consumePoint;
    private String sortNo;
    /** Page of the goods. */
    private String url;
    private String shareUrl;
    private String shareTitle;
    private String shareImg;
    private String shareContent;

    public GoodsDetail() {
    }

    /** A goods item known only by its id and share texts (as a banner entry gives it). */
    public GoodsDetail(String goodsId, String shareUrl, String shareTitle, String shareImg, String shareContent) {
        this.goodsId = goodsId;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareImg = shareImg;
        this.shareContent = shareContent;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getListImg() {
        return listImg;
    }

    public String getConsumePoint() {
        return consumePoint;
    }

    public String getSortNo() {
        return sortNo;
    }

    public String getUrl() {
        return url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareContent() {
        return shareContent;
    }
}
