package com.teltavia.beibei.bean.response;

import java.io.Serializable;

/**
 * Answer of login.html: code 0 and the logged-in user's account, or a failure explained by
 * message.
 */
public class LoginResponseBean implements Serializable {

    public int code;
    public String message;
    public DataInfo data;

    public static class DataInfo implements Serializable {
        public String token;
        public String userId;
        public String nickName;
        public String imgUrl;
        public String phone;
        public String email;
        /** 0 undisclosed, 1 male, 2 female. */
        public int gender;
        /** 1 for a login by phone number. */
        public int loginType;
        public boolean isAuthenticated;
        public String homeId;
        public String homeName;
        public String homeLogo;
    }
}
