/*
 * Draws a full-screen tutorial overlay whose tinted background has transparent holes cut over
 * chosen target views, so those targets show through while the rest of the screen stays dimmed.
 * Builder creates the overlay at zero alpha, collects layouts and targets, and build() adds it to
 * the activity's decor view. show() then fades it in and starts listening for taps. A tap anywhere
 * dismisses it, marks the tutorial as seen when an id was given, and passes the tap on to the
 * caller's listener; a static flag shared by every instance keeps a second overlay from showing
 * while one is up.
 */
package com.brabetix.core.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.brabetix.core.R;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.util.AnimationHelper;
import com.brabetix.core.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class TutorialView extends FrameLayout implements View.OnClickListener {

    /**
     * Drawn with the CLEAR transfer mode, so each shape erases the pixels under it to full
     * transparency; the white color has no effect because CLEAR ignores the source color.
     */
    private final Paint mPaint;
    private final RectF mRect;
    /**
     * A reusable buffer for getLocationOnScreen, so no array is allocated per target on each
     * frame. Each loop reads it right after filling it.
     */
    private final int[] position;
    /**
     * The three target lists are created only by Builder, and onDraw iterates all of them, so a
     * TutorialView must come from Builder to draw.
     */
    private List<View> circleTargets;
    private List<View> rectangleTargets;
    private List<View> fabCompatTargets;
    /**
     * The caller's listener, separate from the View's own click listener, which is this object
     * while the overlay is showing.
     */
    private View.OnClickListener onClickListener;
    /**
     * This flag is static, so only one tutorial can be showing across all instances. show() on
     * another view does nothing until the current one is dismissed or leaves its window.
     */
    private static boolean RUNNING;
    /**
     * Zero means no id; onClick records the tutorial as seen only for a non-zero id.
     */
    private int tutorialId = 0;

    public TutorialView(Context context) {
        super(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Child layouts are padded away from the status bar and the navigation bar. The holes
        // drawn in onDraw ignore this padding.
        setPadding(0, getStatusBarHeight(), 0, getNavigationBarHeight());
        setLayoutParams(lp);
        setLayerType(LAYER_TYPE_SOFTWARE, null); // software layer so the CLEAR paint cuts through the background
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mRect = new RectF();
        position = new int[2];
    }

    private int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the system dimen does not exist, which leaves the height at
        // 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private int getNavigationBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // The navigation bar height is counted only when soft keys are reported, so devices
            // with hardware keys get no bottom padding even if the dimen exists.
            if (ViewHelper.hasSoftKeys(getContext())) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // View.draw paints the background before onDraw, so the shapes below erase that tint and
        // leave holes.
        super.onDraw(canvas);

        for (View mCircleTarget : circleTargets) {
            // Screen coordinates are used unchanged as canvas coordinates, so the holes line up
            // with their targets only while this overlay's top-left corner sits at the screen's
            // top-left corner.
            mCircleTarget.getLocationOnScreen(position);

            int x = position[0] + mCircleTarget.getWidth() / 2;
            int y = position[1] + mCircleTarget.getHeight() / 2;

            // The radius uses only the width. For example, a 96 px wide target at screen (40, 200)
            // with a height of 96 gets centre (88, 248) and radius 48.
            canvas.drawCircle(x, y, mCircleTarget.getWidth() >> 1, mPaint);
        }

        for (View mRectangleTarget : rectangleTargets) {
            mRectangleTarget.getLocationOnScreen(position);

            float left = position[0];
            float right = left + mRectangleTarget.getWidth();
            float top = position[1];
            float bottom = top + mRectangleTarget.getHeight();

            mRect.left = left;
            mRect.right = right;
            mRect.top = top;
            mRect.bottom = bottom;

            // The rectangle matches the target's bounds exactly, with 10 px rounded corners.
            canvas.drawRoundRect(mRect, 10, 10, mPaint);
        }

        if (!fabCompatTargets.isEmpty()) {
            // The inset is computed once per frame. If 12 dp comes to 24 px, a 96 px wide target
            // gets a hole of radius 48 − 24 = 24.
            int radius = (int) ViewHelper.getPixelFromDP(12, getContext());
            for (View fabCompatTarget : fabCompatTargets) {
                fabCompatTarget.getLocationOnScreen(position);

                int x = position[0] + fabCompatTarget.getWidth() / 2;
                int y = position[1] + fabCompatTarget.getHeight() / 2;

                canvas.drawCircle(x, y, (fabCompatTarget.getWidth() >> 1) - radius, mPaint);
            }
        }
    }

    /**
     * Does nothing while any overlay is showing. Builder set the alpha to 0, so this fade-in is
     * what makes an overlay that build() attached visible. Registering the click listener here
     * makes the overlay take taps only from this point on.
     */
    public void show() {
        if (!RUNNING) {
            RUNNING = true;
            AnimationHelper.fadeInView(this);
            setOnClickListener(this);
        }
    }

    /**
     * Clears the shared flag first, so another overlay can be shown as soon as this one starts
     * fading out.
     */
    private void dismiss() {
        RUNNING = false;
        AnimationHelper.fadeOutView(this);
        setOnClickListener(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The showing overlay (the one with a click listener) leaves with its activity untapped.
        if (hasOnClickListeners()) {
            RUNNING = false;
        }
    }

    @Override
    public void onClick(View view) {
        // dismiss runs before the caller's listener, so that listener can already call show() on
        // another TutorialView.
        dismiss();
        if (tutorialId != 0) {
            // Stored through PreferenceManager so the caller can skip this tutorial later.
            PreferenceManager.getInstance().setTutorialSeen(tutorialId);
        }
        if (onClickListener != null) {
            onClickListener.onClick(this);
        }
    }

    /**
     * Collects the content and targets for one overlay. Call build() to attach it, then show() to
     * reveal it.
     */
    public static class Builder {

        private final TutorialView tutorialView;
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
            tutorialView = new TutorialView(activity);
            tutorialView.circleTargets = new ArrayList<>();
            tutorialView.rectangleTargets = new ArrayList<>();
            tutorialView.fabCompatTargets = new ArrayList<>();
            // The overlay starts fully transparent, so it is invisible after build() until show()
            // fades it in.
            tutorialView.setAlpha(0);
            // The default tint comes from the gray_transparent color resource.
            tutorialView.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_transparent));
        }

        public Builder setId(int id) {
            tutorialView.tutorialId = id;
            return this;
        }

        /**
         * Takes a color resource id, which is resolved through ContextCompat, not a raw ARGB
         * value.
         */
        public Builder setBackgroundColor(int color) {
            tutorialView.setBackgroundColor(ContextCompat.getColor(activity, color));
            return this;
        }

        public Builder addView(int resLayout) {
            // The layout is inflated without a parent, so the layout attributes of its root are
            // not applied. FrameLayout's default params are used when it is added.
            View view = View.inflate(activity, resLayout, null);
            tutorialView.addView(view);
            return this;
        }

        public Builder addView(View view) {
            tutorialView.addView(view);
            return this;
        }

        public Builder setPositionForView(int resId, float posX, float posY) {
            // Searches the views already added to the overlay, so this must follow the addView
            // that contains resId; if no view has that id, nothing happens. posX and posY are in
            // the coordinates of that view's parent.
            View rootView = tutorialView.findViewById(resId);
            if (rootView != null) {
                (rootView.findViewById(resId)).setX(posX);
                (rootView.findViewById(resId)).setY(posY);
            }
            return this;
        }

        /**
         * Null targets are ignored. A target's position is read on every draw, not when it is
         * added.
         */
        public Builder addCircleTarget(View view) {
            if (view != null) {
                tutorialView.circleTargets.add(view);
            }
            return this;
        }

        public Builder addFabCompatTarget(View view) {
            if (view != null) {
                tutorialView.fabCompatTargets.add(view);
            }
            return this;
        }

        public Builder addRectangleTarget(View view) {
            if (view != null) {
                tutorialView.rectangleTargets.add(view);
            }
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            tutorialView.onClickListener = onClickListener;
            return this;
        }

        /**
         * Returns the overlay without attaching it to any window.
         */
        public View getView() {
            return tutorialView;
        }

        public TutorialView build() {
            // Attaches the overlay on top of the activity's whole decor view, which lets it cover
            // the app bars as well as the content.
            ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
            viewGroup.addView(tutorialView);
            return tutorialView;
        }
    }
}
