// Stands in for the Firebase Realtime Database Android SDK (com.google.firebase:firebase-database, not served),
// kept in memory in this process: see FirebaseDatabase.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
