// Stands in for the Places SDK for Android (com.google.android.libraries.places:places; only versions that need
// Kotlin 2.4 / Compose 1.10 are served). There is no Places service on this machine: the SDK is initialised with
// the caller's key (NdkHelper's stand-in makes it empty) and the autocomplete widget reports searches as failed.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String key) {
        apiKey = key;
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }
}
