// Stands in for the Places SDK for Android (not served in a usable version): its autocomplete search bar, a
// fragment with a search button, a text field and a clear button under the SDK's ids (stubs/aar/places); a tap on
// the bar opens a search dialog. A search needs the Places service, which nothing here provides: it is reported to
// the listener's onError.
package com.google.android.libraries.places.widget;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.R;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import java.util.ArrayList;
import java.util.List;

public class AutocompleteSupportFragment extends Fragment {
    private final List<Place.Field> placeFields = new ArrayList<>();
    private RectangularBounds locationBias;
    private PlaceSelectionListener listener;

    public AutocompleteSupportFragment setPlaceFields(List<Place.Field> fields) {
        placeFields.clear();
        placeFields.addAll(fields);
        return this;
    }

    public AutocompleteSupportFragment setLocationBias(RectangularBounds bias) {
        locationBias = bias;
        return this;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout bar = new LinearLayout(inflater.getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        ImageButton search = new ImageButton(inflater.getContext());
        search.setId(R.id.places_autocomplete_search_button);
        search.setImageResource(android.R.drawable.ic_menu_search);
        EditText input = new EditText(inflater.getContext());
        input.setId(R.id.places_autocomplete_search_input);
        input.setHint(android.R.string.search_go);
        input.setSingleLine(true);
        input.setFocusable(false);
        ImageButton clear = new ImageButton(inflater.getContext());
        clear.setId(R.id.places_autocomplete_clear_button);
        clear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clear.setVisibility(View.GONE);
        bar.addView(search);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(clear);

        search.setOnClickListener(v -> openSearch(input));
        input.setOnClickListener(v -> openSearch(input));
        clear.setOnClickListener(v -> input.setText(""));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clear.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        return bar;
    }

    /** Like the SDK, a tap on the bar opens a search overlay (here a dialog with a text field). */
    private void openSearch(EditText bar) {
        EditText query = new EditText(requireContext());
        query.setSingleLine(true);
        query.setText(bar.getText());
        new AlertDialog.Builder(requireContext())
                .setView(query)
                .setPositiveButton(android.R.string.search_go, (d, w) -> {
                    bar.setText(query.getText());
                    search(query.getText().toString());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** No Places service answers here, so every search fails the way an unreachable service does. */
    private void search(String text) {
        if (listener != null && !text.trim().isEmpty()) {
            listener.onError(new Status(CommonStatusCodes.NETWORK_ERROR, "No Places service is reachable"));
        }
    }
}
