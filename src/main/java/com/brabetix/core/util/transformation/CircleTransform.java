/*
 * Picasso transformation that cuts the centred square of the shorter side, paints it through a
 * shader as a filled circle onto a new transparent ARGB_8888 bitmap, and recycles the intermediate
 * bitmaps.
 */
package com.brabetix.core.util.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Crops the image to a circle: the centred square of the shorter side, outside the circle transparent.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // For 300x200: size 200, x 50, y 0, so 50 pixels go from each side.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap can return the source itself when the square covers it, and that bitmap is
        // still needed for drawing.
        if (squared != source) {
            source.recycle();
        }

        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        squared.recycle();
        return result;
    }

    @Override
    public String key() {
        return "circle";
    }
}
