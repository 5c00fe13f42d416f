// Stands in for Segment's Android analytics SDK (com.segment.analytics.android:analytics). The served package needs
// the Segment write key, which the app reads from NdkHelper (its stand-in gives an empty one), and refuses to start
// without it. This stand-in sends nothing anywhere: each screen, track, identify and reset call is kept in memory in
// the order made, as the SDK's queue would hold it before an upload.
package com.segment.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Analytics {

    private static volatile Analytics singleton;

    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private String userId;

    Analytics() {
    }

    /** Each application start sets its own instance (a test JVM starts the application many times). */
    public static void setSingletonInstance(Analytics analytics) {
        singleton = analytics;
    }

    /** The instance set through setSingletonInstance, else a new one made once. */
    public static Analytics with(Context context) {
        if (singleton == null) {
            synchronized (Analytics.class) {
                if (singleton == null) {
                    singleton = new Builder(context, "").build();
                }
            }
        }
        return singleton;
    }

    public void screen(String category, String name, Properties properties, Options options) {
        calls.add("screen " + (category != null ? category + "/" : "") + name + " " + properties);
    }

    public void track(String event, Properties properties, Options options) {
        calls.add("track " + event + " " + properties);
    }

    public void identify(String userId, Traits traits, Options options) {
        this.userId = userId;
        calls.add("identify " + userId + " " + traits);
    }

    /** Forgets the user identified last, as the SDK does on logout. */
    public void reset() {
        userId = null;
        calls.add("reset");
    }

    /** The calls made so far, oldest first. */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public String userId() {
        return userId;
    }

    public static class Builder {
        public Builder(Context context, String writeKey) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
        }

        public Analytics build() {
            return new Analytics();
        }
    }
}
