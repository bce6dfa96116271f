package com.teltavia.beibei.mall.vo.index;

import java.io.Serializable;

/**
 * One image of the mall's banner: the picture, the goods it shows, the page it opens and the
 * goods' share texts.
 */
public class RecommendGoods implements Serializable {

    /** Banner picture. */
    private String imgUrl;
    private String goodsId;
    private String url;
    private String shareUrl;
    private String shareTitle;
    private String shareImg;
    private String shareContent;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getGoodsId() {
        return goodsId;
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
