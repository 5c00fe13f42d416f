/*
 * Picasso transformation that paints the source through a clamped shader as a rounded rectangle on
 * a new transparent bitmap of the same size, then recycles the source.
 */
package com.brabetix.core.util.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * Rounds the image's corners by radius (pixels), drawn inset by margin (pixels) on every side.
 */
public class RoundRectTransform implements Transformation {

    private static final float DEFAULT_RADIUS = 8f;

    private final float radius;
    private final float margin;

    public RoundRectTransform() {
        this(DEFAULT_RADIUS);
    }

    public RoundRectTransform(float radius) {
        this(radius, 0f);
    }

    public RoundRectTransform(float radius, float margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // The margin insets the rectangle but not the shader: for 100x100 with margin 10 the image
        // stays put and its outer 10 pixels turn transparent.
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);

        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Both values go into the key, so Picasso caches differently configured results apart.
        return "roundRect(radius=" + radius + ", margin=" + margin + ")";
    }
}
