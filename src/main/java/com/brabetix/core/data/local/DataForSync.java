/*
 * Carries one JSON payload for sync together with its kind and an optional id; the single-argument
 * constructor tags it OTHERS, and only the three-argument one sets id, which stays publicly
 * writable.
 */
package com.brabetix.core.data.local;

public class DataForSync {
    private final Types type;
    public String id;
    public final String json;

    DataForSync(String json) {
        this.json = json;
        type = Types.OTHERS;
    }

    DataForSync(Types type, String json) {
        this.json = json;
        this.type = type;
    }

    DataForSync(Types type, String id, String json) {
        this.json = json;
        this.type = type;
        this.id = id;
    }

    public Types getType() {
        return type;
    }

    public enum Types {
        NEW_LOCATION,
        VISIT,
        EVENT_VISIT,
        WORKDAY_START,
        WORKDAY_END,
        OTHERS
    }

}
