/*
 * Compound title view that inflates a title layout, by default title_component1, into this
 * RelativeLayout and fills it from XML attributes. Each constructor funnels into initView, which
 * reads the styled attributes, inflates the layout, looks up the text view and the optional top
 * and bottom dividers, applies text, color, drawables and divider visibility, and then attaches
 * the inflated root. The private setters used there all act on mTitle or the dividers, so they
 * only work once initView has run.
 */
package com.brabetix.android.ui.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabetix.android.R;

public class TitleTextView extends RelativeLayout {

    /**
     * Inner text view found by the id text in the inflated layout; every title setter writes
     * through it.
     */
    TextView mTitle;

    private View mDividerTop;
    private View mDividerBottom;

    public TitleTextView(Context context) {
        super(context);
        initView(context, null);
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Defaults apply when inflated from code with null attrs: the default layout, no text, both
     * dividers shown, no color override, and no drawables.
     */
    void initView(Context context, AttributeSet attrs) {
        int layout = R.layout.title_component1;
        String title = null;
        boolean showDividerBottom = true;
        boolean showDividerTop = true;
        int textColor = -1;
        boolean hasTextColor = false;
        int drawableTop = 0, drawableBottom = 0, drawableLeft = 0, drawableRight = 0;
        int drawablePadding = 0;

        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.brabetix.core.R.styleable.TitleTextView);

            // Picking the layout first matters, because the ids looked up below must exist in
            // whichever layout is chosen.
            layout = getResourceId(a);

            title = a.getString(com.brabetix.core.R.styleable.TitleTextView_titleText);
            showDividerTop = a.getBoolean(com.brabetix.core.R.styleable.TitleTextView_dividerTop, true);
            showDividerBottom = a.getBoolean(com.brabetix.core.R.styleable.TitleTextView_dividerBottom, true);
            // The color is only applied when the attribute is present, so the layout's own text
            // color survives when none is given.
            hasTextColor = a.hasValue(com.brabetix.core.R.styleable.TitleTextView_textColor);
            textColor = a.getColor(com.brabetix.core.R.styleable.TitleTextView_textColor, -1);

            drawableTop = a.getResourceId(com.brabetix.core.R.styleable.TitleTextView_drawableTop, 0);
            drawableBottom = a.getResourceId(com.brabetix.core.R.styleable.TitleTextView_drawableBottom, 0);
            drawableLeft = a.getResourceId(com.brabetix.core.R.styleable.TitleTextView_drawableLeft, 0);
            drawableRight = a.getResourceId(com.brabetix.core.R.styleable.TitleTextView_drawableRight, 0);
            drawablePadding = a.getDimensionPixelSize(com.brabetix.core.R.styleable.TitleTextView_drawablePadding, 0);

            a.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false so the layout params of this parent are resolved, then
        // added explicitly at the end of this method.
        View root = inflater.inflate(layout, this, false);

        mTitle = (TextView)root.findViewById(R.id.text);

        mDividerTop = root.findViewById(R.id.dividerTop);
        mDividerBottom = root.findViewById(R.id.dividerBottom);

        mTitle.setText(title);

        if(hasTextColor)
            mTitle.setTextColor(textColor);

        setCompoundDrawablePadding(drawablePadding);
        // A resource id of 0 leaves that side without a drawable, so unset attributes add no
        // icons.
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);

        setDividerBottom(showDividerBottom);
        setDividerTop(showDividerTop);

        addView(root);
    }

    /**
     * Package-private hook: a subclass in this package can override it to use a different layout,
     * otherwise the titleLayout attribute wins over title_component1.
     */
    int getResourceId(TypedArray a) {
        return a.getResourceId(com.brabetix.core.R.styleable.TitleTextView_titleLayout,
                R.layout.title_component1);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    private void setDividerBottom(boolean show) {
        // A custom layout may leave out a divider, so a missing view is skipped rather than
        // hidden.
        if(mDividerBottom != null){
            if(show) mDividerBottom.setVisibility(VISIBLE);
            else mDividerBottom.setVisibility(GONE);
        }
    }

    private void setDividerTop(boolean show) {
        if(mDividerTop != null)
        {
            if(show) mDividerTop.setVisibility(VISIBLE);
            else mDividerTop.setVisibility(GONE);
        }
    }

    private void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        mTitle.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    private void setCompoundDrawablePadding(int drawablePadding) {
        mTitle.setCompoundDrawablePadding(drawablePadding);
    }

    void setTextColor(int color) {
        mTitle.setTextColor(color);
    }
}
