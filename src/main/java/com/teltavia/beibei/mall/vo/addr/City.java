package com.teltavia.beibei.mall.vo.addr;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city (second-level region): its region code, name and counties (null when it has none).
 */
public class City implements Serializable {

    private String code;
    private String name;
    private ArrayList<County> regionList;

    public City(ArrayList<County> regionList) {
        this.regionList = regionList;
    }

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

    public ArrayList<County> getRegionList() {
        return regionList;
    }
}
