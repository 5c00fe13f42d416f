// Stands in for the Firebase Realtime Database Android SDK (com.google.firebase:firebase-database, not served),
// kept in memory in this process: see FirebaseDatabase.
package com.google.firebase.database;

import java.util.List;

/** A location plus an ordering by a child value, inclusive start/end bounds on that value and a last-N limit. */
public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    final String orderByChild;
    final Object startAt;
    final Object endAt;
    final int limitToLast;

    Query(FirebaseDatabase database, List<String> path, String orderByChild, Object startAt, Object endAt, int limitToLast) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.startAt = startAt;
        this.endAt = endAt;
        this.limitToLast = limitToLast;
    }

    boolean isFiltered() {
        return orderByChild != null || startAt != null || endAt != null || limitToLast > 0;
    }

    /**
     * A second orderByChild replaces the first here; the SDK throws when an order is already set.
     */
    public Query orderByChild(String childPath) {
        return new Query(database, path, childPath, startAt, endAt, limitToLast);
    }

    /**
     * Calling startAt or endAt twice replaces the bound here, where the SDK throws.
     */
    public Query startAt(long value) {
        return new Query(database, path, orderByChild, value, endAt, limitToLast);
    }

    public Query endAt(long value) {
        return new Query(database, path, orderByChild, startAt, value, limitToLast);
    }

    public Query limitToLast(int limit) {
        if (limit <= 0) throw new IllegalArgumentException("Limit must be a positive integer");
        return new Query(database, path, orderByChild, startAt, endAt, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.store.addValueListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.store.addValueListener(this, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.store.addChildListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.store.removeListener(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.store.removeListener(listener);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }
}
