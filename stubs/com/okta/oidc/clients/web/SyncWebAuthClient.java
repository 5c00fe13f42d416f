// Stands in for the Okta OIDC Android SDK (see com.okta.oidc.OIDCConfig): the blocking variant of the web client.
package com.okta.oidc.clients.web;

import com.okta.oidc.OIDCConfig;

public class SyncWebAuthClient extends WebAuthClient {
    public SyncWebAuthClient(OIDCConfig config) {
        super(config);
    }
}
