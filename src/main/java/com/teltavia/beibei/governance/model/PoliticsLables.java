package com.teltavia.beibei.governance.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the question-labels request: the labels a question can be filed under.
 */
public class PoliticsLables implements Serializable {

    private int code;
    private String message;
    private List<DataEntity> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /** One label: its code (sent with the question) and its text. */
    public static class DataEntity implements Serializable {
        private String code;
        private String value;

        public String getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }
    }
}
