package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;

/**
 * Answer of the moments-count request: data is the number of activities, as shown.
 */
public class GetMomentDataClass extends DataClass {

    @Expose
    public String data;
}
