// Stands in for Segment's Properties (see Analytics): the values of one screen or track call.
package com.segment.analytics;

import java.util.LinkedHashMap;

public class Properties extends LinkedHashMap<String, Object> {

    public Properties putValue(String key, Object value) {
        put(key, value);
        return this;
    }

    public Properties putCategory(String category) {
        return putValue("category", category);
    }
}
