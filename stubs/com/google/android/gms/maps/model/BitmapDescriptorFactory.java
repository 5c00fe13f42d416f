// Stands in for the Maps SDK for Android: marker images from the app's bitmaps, and the default marker, drawn here as
// a plain pin (a round head on a point) in the colour of the given hue.
package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0;
    public static final float HUE_AZURE = 210;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        int width = Math.round(22 * density), height = Math.round(36 * density);
        float radius = width / 2f;
        Bitmap pin = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.HSVToColor(new float[] {hue, 0.85f, 0.9f}));
        Path point = new Path();
        point.moveTo(width * 0.15f, radius * 1.4f);
        point.lineTo(radius, height);
        point.lineTo(width * 0.85f, radius * 1.4f);
        point.close();
        Canvas canvas = new Canvas(pin);
        canvas.drawPath(point, paint);
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(radius, radius, radius / 3, paint);
        return new BitmapDescriptor(pin);
    }
}
