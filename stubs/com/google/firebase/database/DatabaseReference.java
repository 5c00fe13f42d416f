// Stands in for the Firebase Realtime Database Android SDK (com.google.firebase:firebase-database, not served),
// kept in memory in this process: see FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null, null, 0);
    }

    /** There is no connection to drop: the data is in memory. */
    public static void goOffline() {
    }

    public DatabaseReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        p.addAll(MemoryStore.path(pathString));
        return new DatabaseReference(database, p);
    }

    /** A child with a new chronologically ordered key; nothing is written until a value is set on it. */
    public DatabaseReference push() {
        return child(MemoryStore.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        database.store.set(path, value);
        database.written();
        return Tasks.forResult(null);
    }

    public void setValue(Object value, CompletionListener listener) {
        database.store.set(path, value);
        database.written();
        MemoryStore.post(() -> listener.onComplete(null, this));
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public void removeValue(CompletionListener listener) {
        setValue(null, listener);
    }
}
