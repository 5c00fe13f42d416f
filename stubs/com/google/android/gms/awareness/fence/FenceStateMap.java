// Stands in for Google Play services Awareness (play-services-awareness, not served). See Awareness.
package com.google.android.gms.awareness.fence;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class FenceStateMap {
    private final Map<String, AwarenessFence> fences;

    FenceStateMap(Map<String, AwarenessFence> fences) {
        this.fences = new LinkedHashMap<>(fences);
    }

    public Set<String> getFenceKeys() {
        return Collections.unmodifiableSet(fences.keySet());
    }
}
