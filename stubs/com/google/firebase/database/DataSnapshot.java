// Stands in for the Firebase Realtime Database Android SDK (com.google.firebase:firebase-database, not served),
// kept in memory in this process: see FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** An immutable copy of the data at a location (for a query: its children in query order). */
public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object data;
    private final Collection<String> order;

    DataSnapshot(DatabaseReference ref, Object data, Collection<String> order) {
        this.ref = ref;
        this.data = data;
        this.order = order;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return data != null;
    }

    /** String, Boolean, Long, Double, a HashMap of children, or an ArrayList where the keys are 0..n-1. */
    public Object getValue() {
        return BeanMapper.toPlain(data);
    }

    public <T> T getValue(Class<T> valueType) {
        @SuppressWarnings("unchecked")
        T value = (T) BeanMapper.convert(data, valueType);
        return value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (data instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) data;
            for (Object key : order != null ? order : map.keySet()) {
                children.add(new DataSnapshot(ref.child((String) key), map.get(key), null));
            }
        }
        return children;
    }
}
