// Stands in for the Firebase Realtime Database Android SDK (com.google.firebase:firebase-database, not served),
// kept in memory in this process: see FirebaseDatabase.
package com.google.firebase.database;

public class DatabaseError {
    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
