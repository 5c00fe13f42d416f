/*
 * Concrete search overlay that inflates its own layout, wires the clear button to the shared
 * clearText logic and exposes text changes as an RxJava stream. It starts invisible and appears
 * only through the inherited show.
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

/**
 * ToolbarSearchView is toolbar's overlay, view that holds EditText component in order to
 * facilitate search functionality. It also provides convenience functions like clearing or
 * returning text from search EditText box.
 */

public class ToolbarSearchView extends ToolbarSearchViewAbstract {

    public ToolbarSearchView(Context context) {
        this(context, null);
    }

    public ToolbarSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolbarSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot set to true makes this FrameLayout the parent of the inflated views, so the
        // findViewById calls below search them.
        inflater.inflate(R.layout.toolbar_search_view, this, true);

        ImageView imgClear = findViewById(R.id.button_clear);
        // One tap empties the field, and a tap on an already empty field hides the overlay.
        imgClear.setOnClickListener(v -> clearText());

        etSearch = findViewById(R.id.text_search);
        etSearch.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        setVisibility(View.INVISIBLE);
    }

    public InitialValueObservable<CharSequence> returnSearchObservable() {
        // The returned observable emits the current text on subscribe, then each later change.
        return RxTextView.textChanges(etSearch);
    }

    public void setHint(String hintText) {
        etSearch.setHint(hintText);
    }
}
