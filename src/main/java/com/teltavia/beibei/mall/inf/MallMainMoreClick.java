package com.teltavia.beibei.mall.inf;

/**
 * Told when the user taps "more" on a goods group of the mall: the group's name and type id.
 */
public interface MallMainMoreClick {

    void onMoreClick(String configCommonTypeName, String configCommonTypeId);
}
