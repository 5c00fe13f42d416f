// Stands in for the LaunchDarkly Android client SDK (com.launchdarkly:launchdarkly-android-client-sdk, not served).
// No flag values are ever received (there is no flag service here, and NdkHelper's stand-in gives an empty mobile
// key), so every flag evaluates to the default value the caller passes, as the SDK does before flags arrive.
package com.launchdarkly.sdk.android;

import android.app.Application;
import com.launchdarkly.sdk.LDContext;

public class LDClient {
    private LDClient() {
    }

    public static LDClient init(Application application, LDConfig config, LDContext context, int startWaitSeconds) {
        return new LDClient();
    }

    public boolean boolVariation(String flagKey, boolean defaultValue) {
        return defaultValue;
    }

    /** Nothing is open: no connection to a flag service is ever made. */
    public void close() {
    }
}
