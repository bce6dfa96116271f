package com.teltavia.beibei.governance.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the supervised-bodies request: the bodies (departments) a question can be addressed
 * to. The chosen one travels to the question form in the extra "wzObject".
 */
public class GovernanceObjects implements Serializable {

    private int code;
    private String message;
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        private List<ObjListEntity> objList;

        public List<ObjListEntity> getObjList() {
            return objList;
        }

        /** One body: its code (sent as wzObjId) and its name. */
        public static class ObjListEntity implements Serializable {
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
}
