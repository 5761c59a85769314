package com.caldanor.core.event;

/**
 * The one event that travels on EventBus. {@code code} tells what happened; {@code eventId} groups
 * codes of one feature (0 when the poster gives none); {@code data} is the payload, or null.
 * QuickActivity/QuickFragment receive it and hand it to onEventComing / onEventArrived.
 */
public class EventMessage<T> {

    private final int eventId;
    private final int code;
    private final T data;

    public EventMessage(int code) {
        this(0, code, null);
    }

    public EventMessage(int code, T data) {
        this(0, code, data);
    }

    public EventMessage(int eventId, int code, T data) {
        this.eventId = eventId;
        this.code = code;
        this.data = data;
    }

    public int getEventId() {
        return eventId;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "EventMessage{eventId=" + eventId + ", code=" + code + ", data=" + data + '}';
    }
}
