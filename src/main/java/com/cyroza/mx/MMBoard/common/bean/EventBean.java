/*
 * Mutable event carrier; receivers branch on eventId and must cast object to whatever type that id
 * implies.
 */
package com.cyroza.mx.MMBoard.common.bean;

/**
 * EventBus 事件: eventId 区分事件, object 携带数据
 */
public class EventBean {
    private int eventId;
    private Object object;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
