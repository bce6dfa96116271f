package com.teltavia.beibei.dataclass;

/**
 * One choice of a drop-down filter: the label shown and the code sent for it.
 */
public class DropDownDataClass {

    public String name;
    public String type;
}
