package com.teltavia.beibei.mall.vo.addr;

import java.io.Serializable;

/**
 * A county (third-level region): its region code and name.
 */
public class County implements Serializable {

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
