// Stands in for the Okta OIDC Android SDK (see com.okta.oidc.OIDCConfig): where a session would be kept. No session
// is ever made here (nothing signs in), so nothing is written.
package com.okta.oidc.storage;

import android.content.Context;

public class SharedPreferenceStorage {
    public SharedPreferenceStorage(Context context) {
    }
}
