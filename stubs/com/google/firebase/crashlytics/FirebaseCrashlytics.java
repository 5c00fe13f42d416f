// Stands in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics). The served SDK needs the Firebase
// project of the app and the build id its Gradle step writes, and reports to Google's servers; none of that exists
// here. Crash reports stay in this process: custom keys, log lines, the user id and the recorded (non-fatal)
// exceptions, in the order given.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Map<String, String> keys = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    private final List<Throwable> recorded = Collections.synchronizedList(new ArrayList<>());
    private volatile String userId;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) { logs.add(message); }
    public void recordException(Throwable throwable) { recorded.add(throwable); }
    public void setUserId(String identifier) { userId = identifier; }

    public void setCustomKey(String key, String value) { keys.put(key, value); }
    public void setCustomKey(String key, boolean value) { keys.put(key, Boolean.toString(value)); }
    public void setCustomKey(String key, int value) { keys.put(key, Integer.toString(value)); }
    public void setCustomKey(String key, long value) { keys.put(key, Long.toString(value)); }
    public void setCustomKey(String key, float value) { keys.put(key, Float.toString(value)); }
    public void setCustomKey(String key, double value) { keys.put(key, Double.toString(value)); }

    public Map<String, String> customKeys() { return new LinkedHashMap<>(keys); }
    public List<String> logs() { synchronized (logs) { return new ArrayList<>(logs); } }
    public List<Throwable> recordedExceptions() { synchronized (recorded) { return new ArrayList<>(recorded); } }
    public String userId() { return userId; }
}
