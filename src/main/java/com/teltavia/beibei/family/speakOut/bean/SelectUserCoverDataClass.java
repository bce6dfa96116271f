/*
 * Response model whose data payload is a bare string, the same shape as AddUserCoverDataClass.
 */
package com.teltavia.beibei.family.speakOut.bean;

import com.google.gson.annotations.Expose;
import com.teltavia.beibei.dataclass.DataClass;

public class SelectUserCoverDataClass extends DataClass {
    @Expose
    public String data;
}
