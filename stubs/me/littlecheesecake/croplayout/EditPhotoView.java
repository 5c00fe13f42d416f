// Stands in for croplayout (me.littlecheesecake.croplayout; no published coordinate): shows an EditableImage fitted
// into the view with its first box outlined and the area outside it shaded; when resizable, the box's corners can be
// dragged and the box moved, within the image, and each change is reported in image pixels.
package me.littlecheesecake.croplayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import me.littlecheesecake.croplayout.model.ScalableBox;

public class EditPhotoView extends FrameLayout {

    public interface OnBoxChangedListener {
        void onChanged(int x1, int y1, int x2, int y2);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private EditableImage image;
    private Bitmap bitmap;
    private int lineColor = 0xFFFFFFFF;
    private int cornerColor = 0xFFFFFFFF;
    private int cornerFillColor = 0xFFFFFFFF;
    private int shadowColor = 0x88000000;
    private boolean canResize = true;
    private OnBoxChangedListener listener;
    private int dragging = -1; // 0..3 corner (x1y1, x2y1, x2y2, x1y2), 4 the whole box
    private float lastX;
    private float lastY;

    public EditPhotoView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /** Colours of the box outline, the corner handles' outline and fill, and the shade outside the box. */
    public void setAttributes(int lineColor, int cornerColor, int cornerFillColor, int shadowColor) {
        this.lineColor = lineColor;
        this.cornerColor = cornerColor;
        this.cornerFillColor = cornerFillColor;
        this.shadowColor = shadowColor;
        invalidate();
    }

    public void initView(Context context, EditableImage image) {
        this.image = image;
        int[] size = image.getActualSize();
        BitmapFactory.Options options = new BitmapFactory.Options();
        int longest = Math.max(size[0], size[1]);
        options.inSampleSize = Math.max(1, Integer.highestOneBit(Math.max(1, longest / 2048)));
        bitmap = EditableImage.decode(image.getPath(), options);
        invalidate();
    }

    public void setCanResizeBox(boolean canResize) {
        this.canResize = canResize;
        invalidate();
    }

    public void setOnBoxChangedListener(OnBoxChangedListener listener) {
        this.listener = listener;
    }

    private ScalableBox box() {
        return image == null || image.getBoxes().isEmpty() ? null : image.getBoxes().get(0);
    }

    /** Scale from image pixels to view pixels, with the image centred (fit inside). */
    private float scale() {
        int[] size = image.getActualSize();
        if (size[0] == 0 || size[1] == 0 || getWidth() == 0 || getHeight() == 0) return 0;
        return Math.min(getWidth() / (float) size[0], getHeight() / (float) size[1]);
    }

    private RectF imageRect() {
        float s = scale();
        int[] size = image.getActualSize();
        float w = size[0] * s, h = size[1] * s;
        float left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        return new RectF(left, top, left + w, top + h);
    }

    private RectF boxRect(ScalableBox b) {
        float s = scale();
        RectF img = imageRect();
        return new RectF(img.left + b.getX1() * s, img.top + b.getY1() * s, img.left + b.getX2() * s, img.top + b.getY2() * s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null || scale() == 0) return;
        RectF img = imageRect();
        if (bitmap != null) canvas.drawBitmap(bitmap, null, img, paint);
        ScalableBox b = box();
        if (b == null) return;
        RectF r = boxRect(b);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(shadowColor);
        canvas.drawRect(img.left, img.top, img.right, r.top, paint);
        canvas.drawRect(img.left, r.bottom, img.right, img.bottom, paint);
        canvas.drawRect(img.left, r.top, r.left, r.bottom, paint);
        canvas.drawRect(r.right, r.top, img.right, r.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(lineColor);
        canvas.drawRect(r, paint);
        if (canResize) {
            float radius = handleRadius();
            for (float[] c : corners(r)) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(cornerFillColor);
                canvas.drawCircle(c[0], c[1], radius, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(cornerColor);
                canvas.drawCircle(c[0], c[1], radius, paint);
            }
        }
    }

    private float handleRadius() {
        return 8 * getResources().getDisplayMetrics().density;
    }

    private static float[][] corners(RectF r) {
        return new float[][] {{r.left, r.top}, {r.right, r.top}, {r.right, r.bottom}, {r.left, r.bottom}};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ScalableBox b = box();
        float s = image == null ? 0 : scale();
        if (!canResize || b == null || s == 0) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                RectF r = boxRect(b);
                float touch = handleRadius() * 3;
                dragging = -1;
                float[][] cs = corners(r);
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(event.getX() - cs[i][0], event.getY() - cs[i][1]) <= touch) dragging = i;
                }
                if (dragging < 0 && r.contains(event.getX(), event.getY())) dragging = 4;
                lastX = event.getX();
                lastY = event.getY();
                return dragging >= 0;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragging < 0) return false;
                int dx = Math.round((event.getX() - lastX) / s), dy = Math.round((event.getY() - lastY) / s);
                if (dx == 0 && dy == 0) return true;
                lastX += dx * s;
                lastY += dy * s;
                move(b, dx, dy);
                invalidate();
                if (listener != null) listener.onChanged(b.getX1(), b.getY1(), b.getX2(), b.getY2());
                return true;
            }
            default:
                dragging = -1;
                return true;
        }
    }

    /** Moves the dragged corner (or the whole box) by dx/dy image pixels, keeping it inside the image and at least 1 px. */
    private void move(ScalableBox b, int dx, int dy) {
        int w = image.getActualSize()[0], h = image.getActualSize()[1];
        int x1 = b.getX1(), y1 = b.getY1(), x2 = b.getX2(), y2 = b.getY2();
        if (dragging == 4) {
            dx = Math.max(-x1, Math.min(w - x2, dx));
            dy = Math.max(-y1, Math.min(h - y2, dy));
            b.set(x1 + dx, y1 + dy, x2 + dx, y2 + dy);
            return;
        }
        if (dragging == 0 || dragging == 3) x1 = Math.max(0, Math.min(x2 - 1, x1 + dx));
        if (dragging == 1 || dragging == 2) x2 = Math.min(w, Math.max(x1 + 1, x2 + dx));
        if (dragging == 0 || dragging == 1) y1 = Math.max(0, Math.min(y2 - 1, y1 + dy));
        if (dragging == 2 || dragging == 3) y2 = Math.min(h, Math.max(y1 + 1, y2 + dy));
        b.set(x1, y1, x2, y2);
    }
}
