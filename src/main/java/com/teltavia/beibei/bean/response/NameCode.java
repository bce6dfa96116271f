package com.teltavia.beibei.bean.response;

import java.io.Serializable;

/**
 * One choice of a drop-down list: the name shown and the code it stands for.
 */
public class NameCode implements Serializable {

    public String name;
    public String code;
}
