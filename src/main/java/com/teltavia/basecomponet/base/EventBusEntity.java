package com.teltavia.basecomponet.base;

/**
 * An event the components post on EventBus: what happened (key, e.g. "forbidden" when a post was
 * taken down) and what it concerns (data, e.g. the post's id).
 */
public class EventBusEntity {

    public String key;
    public Object data;

    public EventBusEntity() {
    }

    public EventBusEntity(String key, Object data) {
        this.key = key;
        this.data = data;
    }
}
