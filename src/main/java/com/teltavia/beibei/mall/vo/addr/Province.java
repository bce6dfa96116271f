package com.teltavia.beibei.mall.vo.addr;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A province (first-level region): its region code, name and cities (null when it has none).
 */
public class Province implements Serializable {

    private String code;
    private String name;
    private ArrayList<City> regionList;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public ArrayList<City> getRegionList() {
        return regionList;
    }
}
