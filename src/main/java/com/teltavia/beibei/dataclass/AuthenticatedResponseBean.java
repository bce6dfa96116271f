package com.teltavia.beibei.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Answer of the authentication-detail request: the real-name details the user submitted and
 * where their review stands.
 */
public class AuthenticatedResponseBean extends DataClass {

    @Expose
    private DataInfo data;

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo implements Serializable {
        @Expose
        private String name;
        /** 1 male, anything else female. */
        @Expose
        private int sex;
        @Expose
        private String nationName;
        /** Identity card number. */
        @Expose
        private String idCard;
        @Expose
        private String phone;
        /** Photo of the card front. */
        @Expose
        private String idCardFront;
        /** Photo of the card back. */
        @Expose
        private String idCardBack;
        /** 0 submitted and waiting, 3 authenticated, 7 rejected. */
        @Expose
        private int authStatus;
        /** Why the authentication was rejected. */
        @Expose
        private String authDescr;

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }

        public String getNationName() {
            return nationName;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getPhone() {
            return phone;
        }

        public String getIdCardFront() {
            return idCardFront;
        }

        public String getIdCardBack() {
            return idCardBack;
        }

        public int getAuthStatus() {
            return authStatus;
        }

        public String getAuthDescr() {
            return authDescr;
        }

    }
}
