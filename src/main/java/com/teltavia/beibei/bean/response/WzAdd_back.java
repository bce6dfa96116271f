package com.teltavia.beibei.bean.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The asker details a question form collects (handed to the form as the JSON extra
 * "collectUserString"): one entry per field.
 */
public class WzAdd_back implements Serializable {

    public int code;
    public String message;
    public ArrayList<WzAdditem> data;

    /** One field: its id, its label and whether it must be filled (1). */
    public static class WzAdditem implements Serializable {
        public String id;
        public String name;
        public int isRequired;
    }
}
