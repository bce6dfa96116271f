package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;

/**
 * Answer of the advert request (Net.GET_ADVER_DATA): the advert for the asked position, or no
 * data when there is none.
 */
public class AdverBack extends DataClass {

    @Expose
    public AdverDataClass data;
}
