// Stands in for Google Play services Awareness (play-services-awareness, not served): the registered fences, in
// memory. See Awareness.
package com.google.android.gms.awareness;

import com.google.android.gms.awareness.fence.AwarenessFence;
import com.google.android.gms.awareness.fence.FenceQueryRequest;
import com.google.android.gms.awareness.fence.FenceQueryResponse;
import com.google.android.gms.awareness.fence.FenceUpdateRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.LinkedHashMap;
import java.util.Map;

public class FenceClient {
    /** key -> fence and the intent it would fire; a key added again replaces its fence. */
    private final Map<String, Object[]> fences = new LinkedHashMap<>();

    FenceClient() {
    }

    public synchronized Task<Void> updateFences(FenceUpdateRequest request) {
        for (Object[] op : request.operations) {
            if (op[0] != null) {
                fences.put((String) op[0], new Object[] {op[1], op[2]});
            } else {
                fences.values().removeIf(f -> f[1].equals(op[2]));
            }
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<FenceQueryResponse> queryFences(FenceQueryRequest request) {
        Map<String, AwarenessFence> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object[]> e : fences.entrySet()) {
            if (request.keys == null || request.keys.contains(e.getKey())) result.put(e.getKey(), (AwarenessFence) e.getValue()[0]);
        }
        return Tasks.forResult(new FenceQueryResponse(result));
    }
}
