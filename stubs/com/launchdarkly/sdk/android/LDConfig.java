// Stands in for the LaunchDarkly Android client SDK (com.launchdarkly:launchdarkly-android-client-sdk, not served).
// No flag service is reached from here: see LDClient.
package com.launchdarkly.sdk.android;

public final class LDConfig {
    final String mobileKey;

    private LDConfig(String mobileKey) {
        this.mobileKey = mobileKey;
    }

    public static final class Builder {
        /** Whether the SDK adds device and application attributes to the evaluation context. */
        public enum AutoEnvAttributes {
            Enabled,
            Disabled
        }

        private String mobileKey;

        public Builder(AutoEnvAttributes autoEnvAttributes) {
        }

        public Builder mobileKey(String mobileKey) {
            this.mobileKey = mobileKey;
            return this;
        }

        public LDConfig build() {
            return new LDConfig(mobileKey);
        }
    }
}
