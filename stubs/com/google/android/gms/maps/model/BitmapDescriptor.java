// Stands in for the Maps SDK for Android: a marker's image. See BitmapDescriptorFactory.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The image the map draws. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
