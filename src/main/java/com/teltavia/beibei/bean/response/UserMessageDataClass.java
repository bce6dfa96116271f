package com.teltavia.beibei.bean.response;

import java.io.Serializable;

/**
 * The identity a request sends: app id, session id and token of the current user (empty strings
 * when nobody is logged in).
 */
public class UserMessageDataClass implements Serializable {

    public String appId;
    public String sessionId;
    public String token;
}
