// Stands in for Google Play services Awareness (play-services-awareness, not served). See Awareness.
package com.google.android.gms.awareness.fence;

import android.app.PendingIntent;
import java.util.ArrayList;
import java.util.List;

public final class FenceUpdateRequest {
    /** In order: {key, fence, intent} adds a fence, {null, null, intent} removes every fence with that intent. */
    public final List<Object[]> operations;

    private FenceUpdateRequest(List<Object[]> operations) {
        this.operations = operations;
    }

    public static final class Builder {
        private final List<Object[]> operations = new ArrayList<>();

        public Builder addFence(String fenceKey, AwarenessFence fence, PendingIntent pendingIntent) {
            operations.add(new Object[] {fenceKey, fence, pendingIntent});
            return this;
        }

        public Builder removeFence(PendingIntent pendingIntent) {
            operations.add(new Object[] {null, null, pendingIntent});
            return this;
        }

        public FenceUpdateRequest build() {
            return new FenceUpdateRequest(new ArrayList<>(operations));
        }
    }
}
