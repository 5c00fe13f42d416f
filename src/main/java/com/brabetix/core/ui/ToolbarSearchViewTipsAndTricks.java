/*
 * Search overlay variant whose clear button is wired by the caller and whose hide path reports
 * through an OnClickListener instead of the ClearTextListener. It can also show without the
 * keyboard and hide instantly. The back key still goes through the inherited dispatchKeyEvent and
 * clearText.
 */
package com.brabetix.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.brabetix.core.R;
import com.brabetix.core.util.AnimationHelper;
import com.brabetix.core.util.StringHelper;

/**
 * ToolbarSearchView is toolbar's overlay, view that holds EditText component in order to
 * facilitate search functionality. It also provides convenience functions like clearing or
 * returning text from search EditText box.
 */

public class ToolbarSearchViewTipsAndTricks extends ToolbarSearchViewAbstract {
    private final ImageView imgClear;

    public ToolbarSearchViewTipsAndTricks(Context context) {
        this(context, null);
    }

    public ToolbarSearchViewTipsAndTricks(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolbarSearchViewTipsAndTricks(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.toolbar_search_view_tips_and_tricks, this, true);

        // Left without a click handler here; addTipsAndTricksListener supplies it.
        imgClear = findViewById(R.id.button_clear);

        etSearch = findViewById(R.id.text_search);
        etSearch.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        setVisibility(View.INVISIBLE);
    }

    public InitialValueObservable<CharSequence> returnSearchObservable() {
        return RxTextView.textChanges(etSearch);
    }

    public void addTipsAndTricksListener(OnClickListener onClickListener) {
        imgClear.setOnClickListener(onClickListener);
    }

    /**
     * Overload of the inherited clearText with the same two-step rule, except that hiding ends in
     * this class's own hide.
     */
    public void clearText(OnClickListener onClickListener) {
        if (StringHelper.isNullOrEmpty(etSearch.getText().toString())) {
            hide(onClickListener);
        } else {
            etSearch.setText("");
        }
    }


    private void hide(OnClickListener onClickListener) {
        AnimationHelper.fadeOutView(this, 1F, 0F);

        hideSoftKeyboard(getContext(), this);

        // The listener must be non-null, and it is called within this same call, right after the
        // fade starts.
        onClickListener.onClick(this);
    }

    public void hideNoAnimation() {
        // GONE also frees the overlay's layout space, unlike the INVISIBLE start state.
        setVisibility(GONE);
        requestLayout();

        hideSoftKeyboard(getContext(), this);
    }

    public void showButNoKeyboard() {
        // Makes no focus request and raises no keyboard, unlike the inherited show.
        AnimationHelper.fadeInView(this, 0F, 1F, 0L);
    }

}
