// Stands in for Google Play services Awareness (play-services-awareness, not served). See Awareness.
package com.google.android.gms.awareness.fence;

import java.util.Map;

public final class FenceQueryResponse {
    private final FenceStateMap fenceStateMap;

    public FenceQueryResponse(Map<String, AwarenessFence> fences) {
        this.fenceStateMap = new FenceStateMap(fences);
    }

    public FenceStateMap getFenceStateMap() {
        return fenceStateMap;
    }
}
