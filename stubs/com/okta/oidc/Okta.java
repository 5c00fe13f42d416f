// Stands in for the Okta OIDC Android SDK (see OIDCConfig): builders of the web sign-in clients.
package com.okta.oidc;

import android.content.Context;

import com.okta.oidc.clients.web.SyncWebAuthClient;
import com.okta.oidc.clients.web.WebAuthClient;
import com.okta.oidc.storage.SharedPreferenceStorage;

public final class Okta {

    private Okta() {
    }

    public static class WebAuthBuilder {
        OIDCConfig config;
        Context context;

        public WebAuthBuilder withConfig(OIDCConfig config) { this.config = config; return this; }
        public WebAuthBuilder withContext(Context context) { this.context = context; return this; }
        /**
         * Tab color, the hardware keystore requirement and storage are ignored here; the SDK
         * applies them to the browser tab and the token store.
         */
        public WebAuthBuilder withTabColor(int color) { return this; }
        public WebAuthBuilder setRequireHardwareBackedKeyStore(boolean required) { return this; }
        public WebAuthBuilder withStorage(SharedPreferenceStorage storage) { return this; }

        public WebAuthClient create() {
            return new WebAuthClient(config);
        }
    }

    public static class SyncWebAuthBuilder extends WebAuthBuilder {
        @Override public SyncWebAuthBuilder withConfig(OIDCConfig config) { super.withConfig(config); return this; }
        @Override public SyncWebAuthBuilder withContext(Context context) { super.withContext(context); return this; }
        @Override public SyncWebAuthBuilder withTabColor(int color) { return this; }
        @Override public SyncWebAuthBuilder setRequireHardwareBackedKeyStore(boolean required) { return this; }
        @Override public SyncWebAuthBuilder withStorage(SharedPreferenceStorage storage) { return this; }

        @Override
        public SyncWebAuthClient create() {
            return new SyncWebAuthClient(config);
        }
    }
}
