// Stands in for the Firebase Realtime Database Android SDK (com.google.firebase:firebase-database, not served).
// The database lives in memory in this process (MemoryStore): references, children, push keys, queries ordered and
// filtered by a child value, value and child listeners fired on the main thread, server timestamps, and POJO mapping
// through @PropertyName / @Exclude / @IgnoreExtraProperties. Nothing is sent anywhere; data lasts for the process.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final MemoryStore store = new MemoryStore();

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

    /** The data is kept in memory for the life of the process either way. */
    public void setPersistenceEnabled(boolean enabled) {
    }
}
