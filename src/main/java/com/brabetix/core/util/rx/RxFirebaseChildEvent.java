package com.brabetix.core.util.rx;

/**
 * One child event of a realtime database query: the child's key and value, what happened to it and, for added, changed
 * and moved children, the key of the sibling it now follows (null when it is first).
 */
public class RxFirebaseChildEvent<T> {

    public enum EventType {
        ADDED,
        CHANGED,
        REMOVED,
        MOVED
    }

    private final String key;
    private final T value;
    private final String previousChildName;
    private final EventType eventType;

    public RxFirebaseChildEvent(String key, T value, String previousChildName, EventType eventType) {
        this.key = key;
        this.value = value;
        this.previousChildName = previousChildName;
        this.eventType = eventType;
    }

    public RxFirebaseChildEvent(String key, T value, EventType eventType) {
        this(key, value, null, eventType);
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }

    public String getPreviousChildName() {
        return previousChildName;
    }

    public EventType getEventType() {
        return eventType;
    }
}
