/*
 * Holds the search EditText shared by both overlay views, along with the logic to show, hide and
 * clear it. show fades the view in and raises the keyboard on the field; hide fades it out with a
 * ClearTextListener and lowers the keyboard. The back key and clearText follow the same two-step
 * rule: a non-empty field is emptied first, and only an empty one hides the overlay.
 */
package com.brabetix.core.ui;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.brabetix.core.util.AnimationHelper;
import com.brabetix.core.util.StringHelper;

/**
 * ToolbarSearchView is toolbar's overlay, view that holds EditText component in order to
 * facilitate search functionality. It also provides convenience functions like clearing or
 * returning text from search EditText box.
 */

public abstract class ToolbarSearchViewAbstract extends FrameLayout {
    /**
     * Assigned by the subclass constructor; every method here dereferences it, so it must be set
     * before any of them run.
     */
    protected EditText etSearch;
    /**
     * Stays null if setListener is never called, and is passed to hide unchanged.
     */
    private ClearTextListener listener;

    public void setListener(ClearTextListener listener) {
        this.listener = listener;
    }

    public ToolbarSearchViewAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        AnimationHelper.fadeInView(this, 0F, 1F, 0L);

        showSoftKeyboard(getContext(), etSearch);
    }

    public void hide(ClearTextListener listener) {
        AnimationHelper.fadeOutView(this, 1F, 0F, listener);

        hideSoftKeyboard(getContext(), this);
    }

    protected void hideSoftKeyboard(Context context, View view) {
        if (view != null && context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the window token of the given view, so any view attached to the window works;
            // the flag 0 requests no special hide behaviour.
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    private void showSoftKeyboard(Context context, EditText view) {
        if (view != null && context != null) {
            // Focus comes first because showSoftInput acts on the focused view.
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void setText(String text) {
        etSearch.setText(text);
    }

    public void setCursor(int index) {
        // The index must lie within the text length, or EditText throws IndexOutOfBoundsException.
        etSearch.setSelection(index);
    }

    public boolean hasText() {
        return !StringHelper.isNullOrEmpty(etSearch.getText().toString());
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        etSearch.addTextChangedListener(textWatcher);
    }

    public void removeTextChangedListener(TextWatcher textWatcher) {
        etSearch.removeTextChangedListener(textWatcher);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumed while visible. Only the key up of a back press calls clearText.
        // When hidden it returns false so back propagates.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (getVisibility() == View.VISIBLE) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    clearText();
                }
                return true;
            } else {
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * For example, with the text abc the first call empties the field and the second call hides
     * the overlay using the stored listener.
     */
    void clearText() {
        if (StringHelper.isNullOrEmpty(etSearch.getText().toString())) {
            hide(listener);
        } else {
            etSearch.setText("");
        }
    }

    public interface ClearTextListener {
        void hideSearchView();
    }

}
