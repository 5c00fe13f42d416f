/*
 * All drawing happens in onDraw from the fields that the setters change. Each setter calls
 * invalidate, so the next frame shows the change. The view has no onMeasure of its own, so its
 * size comes from its layout.
 */
package com.brabetix.library.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Marker of one stop in a route list: a circle (filled or outlined, with the stop number or a
 * drawable inside) on a vertical line that joins it to the rows above and below.
 */
public class TimelineView extends View {

    /**
     * ACTIVE_COLOR replaces markerColor for both the circle and the outlined number whenever
     * active is set.
     */
    private static final int DEFAULT_COLOR = Color.parseColor("#3F8FD2");
    private static final int ACTIVE_COLOR = Color.parseColor("#E53935");

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private LineType lineType = LineType.NORMAL;
    private int markerColor = DEFAULT_COLOR;
    private boolean fillMarker = true;
    private boolean active;
    private Drawable drawable;
    private String number;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths are in dp and text size in sp: at density 3 the line and the ring are 6 px
        // wide.
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2 * density);
        markerPaint.setStrokeWidth(2 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
        invalidate();
    }

    public void setMarkerColor(int color) {
        this.markerColor = color;
        invalidate();
    }

    public void setFillMarker(boolean fillMarker) {
        this.fillMarker = fillMarker;
        invalidate();
    }

    /**
     * The visit in progress: its marker is drawn in red.
     */
    public void setActive(boolean active) {
        this.active = active;
        invalidate();
    }

    /**
     * Shown inside the marker instead of the number.
     */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidate();
    }

    /**
     * A number clears any drawable, but setDrawable leaves the number in place; when both are set,
     * the drawable is drawn.
     */
    public void setNumber(int number) {
        this.number = String.valueOf(number);
        this.drawable = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: in a 100 by 60 px view the circle has a radius of 18 px.
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.6f;

        // Lines stop at the circle's edge: END draws only above the marker, BEGIN only below it,
        // and ONLYONE draws neither.
        if (lineType == LineType.NORMAL || lineType == LineType.END) {
            canvas.drawLine(cx, 0, cx, cy - radius, linePaint);
        }
        if (lineType == LineType.NORMAL || lineType == LineType.BEGIN) {
            canvas.drawLine(cx, cy + radius, cx, getHeight(), linePaint);
        }

        int color = active ? ACTIVE_COLOR : markerColor;
        markerPaint.setColor(color);
        markerPaint.setStyle(fillMarker ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, radius, markerPaint);

        if (drawable != null) {
            // The drawable's square reaches 0.7 of the radius from the centre on each side, so its
            // corners stay just inside the circle.
            int half = (int) (radius * 0.7f);
            drawable.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            drawable.draw(canvas);
        } else if (number != null) {
            // The number is white on a filled circle; on an outline it takes the ring's colour.
            textPaint.setColor(fillMarker ? Color.WHITE : color);
            // Ascent is negative and descent positive, so subtracting half their sum from cy
            // centres the glyphs vertically on the marker.
            canvas.drawText(number, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
