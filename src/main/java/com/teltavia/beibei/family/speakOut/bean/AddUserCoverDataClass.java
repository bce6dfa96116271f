/*
 * Response model whose data payload is a single bare string rather than a nested object.
 */
package com.teltavia.beibei.family.speakOut.bean;

import com.google.gson.annotations.Expose;
import com.teltavia.beibei.dataclass.DataClass;

public class AddUserCoverDataClass extends DataClass {
    @Expose
    public String data;

}
