package com.teltavia.beibei.bean.response;

import java.io.Serializable;

/**
 * Answer that carries only an outcome: code 0 is success, Configs.WANT_LOGIN_CODE means the
 * login has expired, anything else is a failure explained by message.
 */
public class AllBackData implements Serializable {

    public int code;
    public String message;
}
