// Stands in for the Maps SDK for Android utility library (com.google.maps.android:android-maps-utils, whose map
// classes need play-services-maps): a marker image made of a text on a background, as the app styles them.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

public class IconGenerator {
    private final TextView text;

    public IconGenerator(Context context) {
        text = new TextView(context);
    }

    public void setTextAppearance(int resId) {
        text.setTextAppearance(resId);
    }

    public void setBackground(Drawable background) {
        text.setBackground(background);
    }

    public Bitmap makeIcon(CharSequence content) {
        text.setText(content);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        text.measure(unspecified, unspecified);
        text.layout(0, 0, text.getMeasuredWidth(), text.getMeasuredHeight());
        Bitmap icon = Bitmap.createBitmap(Math.max(1, text.getMeasuredWidth()), Math.max(1, text.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(icon));
        return icon;
    }
}
