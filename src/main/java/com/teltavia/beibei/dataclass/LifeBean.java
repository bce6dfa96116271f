package com.teltavia.beibei.dataclass;

/**
 * One entry of the life-services grid: its icon (a drawable resource id) and its label.
 */
public class LifeBean {

    public int image;
    public String content;
}
