// Stands in for the Firebase Realtime Database Android SDK (com.google.firebase:firebase-database, not served).
// The database lives in memory in this process (MemoryStore): references, children, push keys, queries ordered and
// filtered by a child value, value and child listeners fired on the main thread, server timestamps, and POJO mapping
// through @PropertyName / @Exclude / @IgnoreExtraProperties. Nothing is sent anywhere; data lasts for the process.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final MemoryStore store = new MemoryStore();
    private final java.util.List<ValueEventListener> serverFunctions = new java.util.concurrent.CopyOnWriteArrayList<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, MemoryStore.path(""));
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, MemoryStore.path(path));
    }

    /**
     * Not part of the SDK: code the database's server side runs (the backend's database functions, see
     * server.standin.ChatMembership), called with the whole database right after each write.
     */
    public void addServerFunction(ValueEventListener function) {
        serverFunctions.add(function);
    }

    public void removeServerFunction(ValueEventListener function) {
        serverFunctions.remove(function);
    }

    void written() {
        if (serverFunctions.isEmpty()) return;
        DataSnapshot root = new DataSnapshot(getReference(), store.root(), null);
        for (ValueEventListener function : serverFunctions) function.onDataChange(root);
    }

    /** The data is kept in memory for the life of the process either way. */
    public void setPersistenceEnabled(boolean enabled) {
    }
}
