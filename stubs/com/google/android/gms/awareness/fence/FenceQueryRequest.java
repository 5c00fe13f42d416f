// Stands in for Google Play services Awareness (play-services-awareness, not served). See Awareness.
package com.google.android.gms.awareness.fence;

import java.util.Set;

public final class FenceQueryRequest {
    /** The keys asked for; null asks for every registered fence. */
    public final Set<String> keys;

    private FenceQueryRequest(Set<String> keys) {
        this.keys = keys;
    }

    public static FenceQueryRequest all() {
        return new FenceQueryRequest(null);
    }
}
