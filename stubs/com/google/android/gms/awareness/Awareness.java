// Stands in for Google Play services Awareness (com.google.android.gms:play-services-awareness, not served). Fences
// are registered and kept in memory for the process, and can be queried back; nothing senses the device, so no
// fence fires by itself. A FenceState can be read from an intent that carries the extras FenceState names.
package com.google.android.gms.awareness;

import android.content.Context;

public final class Awareness {
    private static final FenceClient CLIENT = new FenceClient();

    private Awareness() {
    }

    public static FenceClient getFenceClient(Context context) {
        return CLIENT;
    }
}
