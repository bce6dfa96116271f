/*
 * Models a plain code, message and data response with no @Expose annotations. Its data carries a
 * sessionId and a dataList of plain strings, unlike the keyed objects in MoreTopicTitleDataClass.
 */
package com.teltavia.beibei.family.speakOut.bean;

import java.io.Serializable;
import java.util.List;

public class MoreTopicTitleDataClass2 implements Serializable {

    public int code;
    public String message;
    public DataBean data;

    public class DataBean implements Serializable {

        public String sessionId;
        public List<String> dataList;


    }
}
