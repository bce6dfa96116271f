package com.teltavia.beibei.fileupload.dataclass;

import java.io.Serializable;

/**
 * The user identity the upload requests send.
 */
public class UserInfoDataClass {

    /** App id, session id and token of the current user (empty strings when logged out). */
    public static class UserInfo implements Serializable {
        public String appId;
        public String sessionId;
        public String token;
    }
}
