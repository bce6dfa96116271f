/*
 * Holds a send flag, a message and a joinActivity string, all public and set once by the
 * constructor.
 */
package com.teltavia.beibei.family.bean;

public class EventBusInfo {
    public boolean isSend;
    public String message;
    public String joinActivity;

    public EventBusInfo(boolean isSend, String message, String joinActivity) {
        this.isSend = isSend;
        this.message = message;
        this.joinActivity = joinActivity;
    }
}
