package com.teltavia.beibei.view.banner.entity;

/**
 * One page of a banner: the image to show (a URL or anything the image loader takes) and its
 * title.
 */
public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();

    public abstract String getXBannerTitle();
}
