/*
 * Wraps a spinner selection listener so selections reach it only when the position differs from
 * the last one seen, starting from the position given at construction, while nothing-selected
 * events always pass straight through.
 */
package com.brabetix.android.helpers;

import android.view.View;
import android.widget.AdapterView;

public class OnItemSelectedListenerWrapper implements AdapterView.OnItemSelectedListener {

    private int lastPosition;
    private final AdapterView.OnItemSelectedListener listener;

    /**
     * With lastPosition 2, a selection at position 2 is dropped and one at 5 is forwarded, after
     * which 5 becomes the remembered position.
     */
    public OnItemSelectedListenerWrapper(AdapterView.OnItemSelectedListener listener, int lastPosition) {
        this.lastPosition = lastPosition;
        this.listener = listener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Fire the event only if the view changed the position inside Spinner
        if (lastPosition != position)
            listener.onItemSelected(parent, view, position, id);

        // Memorize the position
        lastPosition = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        listener.onNothingSelected(parent);
    }
}
