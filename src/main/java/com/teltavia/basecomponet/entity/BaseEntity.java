package com.teltavia.basecomponet.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Base of the components' server answers: the outcome code ("0" is success) and the message;
 * subclasses add their data.
 */
public class BaseEntity implements Serializable {

    @Expose
    public String code;
    @Expose
    public String msg;
}
