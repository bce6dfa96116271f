package com.teltavia.beibei.dataclass;

import java.io.Serializable;

/**
 * One region a question can be addressed to (its region code and name); PoliticsAreaActivity
 * hands the chosen one back in the extra "area".
 */
public class PoliticsAreaVo implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
