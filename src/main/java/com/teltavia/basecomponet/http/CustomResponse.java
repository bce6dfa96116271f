package com.teltavia.basecomponet.http;

import java.io.Serializable;

/** The server's answer envelope for the Retrofit requests: code (0 = success), msg, and data of type T. */
public class CustomResponse<T> implements Serializable {

    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
