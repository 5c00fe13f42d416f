/*
 * Feeds an autocomplete dropdown with suggestions that a pluggable listener supplies. The filter's
 * performFiltering asks the listener for matches to the typed text, and publishResults swaps that
 * list into resultList and notifies the view. getCount, getItem and getView then read resultList.
 * Until setAutocompleteListener is called, the default listener returns an empty list, so no
 * suggestions appear. The last row is styled apart from the rest, with its image shown, darker
 * text and full padding.
 */
package com.brabetix.android.ui.client.newplace;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.brabetix.android.R;
import com.brabetix.core.data.entity.AutocompleteResponse;

import java.util.ArrayList;
import java.util.List;

public class GooglePlacesAutocompleteAdapter extends ArrayAdapter<AutocompleteResponse> implements Filterable {

    private final Context context;

    private List<AutocompleteResponse> resultList = new ArrayList<>();

    /**
     * Defaults to a listener returning an empty list, so the filter can call it without a null
     * check.
     */
    private AutocompleteListener listener = AutocompleteListener.EMPTY;

    private final ListFilter listFilter = new ListFilter();

    public GooglePlacesAutocompleteAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
    }

    public void setAutocompleteListener(AutocompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public AutocompleteResponse getItem(int index) {
        // If the list is empty, a new placeholder response is returned instead of indexing into
        // it.
        if (resultList.isEmpty()) {
            return new AutocompleteResponse("", "");
        } else {
            return resultList.get(index);
        }
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            row = inflater.inflate(R.layout.places_item_text, parent, false);
        }

        TextView textView = row.findViewById(R.id.item_text_view);
        if (!resultList.isEmpty()) {
            textView.setText(resultList.get(position).description);
        }

        ImageView imageView = row.findViewById(R.id.item_image_view);
        LinearLayout linearLayout = row.findViewById(R.id.place_layout);
        // Converts 12dp to pixels for the current screen; at a density of 2.0 this gives 24 px.
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());

        // With five results, only position 4 shows the image, black text and bottom padding. The
        // other rows hide the image, use gray text and drop bottom padding, so they sit flush
        // together.
        if (position == getCount() - 1) {
            imageView.setVisibility(ImageView.VISIBLE);
            textView.setTextColor(ContextCompat.getColor(context, com.brabetix.core.R.color.black));
            linearLayout.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
        } else {
            imageView.setVisibility(ImageView.GONE);
            textView.setTextColor(ContextCompat.getColor(context, com.brabetix.core.R.color.gray_letter1));
            linearLayout.setPadding((int) padding, (int) padding, (int) padding, 0);
        }

        return row;
    }

    @Override
    public Filter getFilter() {
        return listFilter;
    }

    class ListFilter extends Filter {

        private final Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {

            FilterResults filterResults = new FilterResults();

            // A null or single-character prefix returns empty results, with values null and count
            // 0.
            if (prefix != null && prefix.length() > 1) {
                // The lock stops concurrent filter passes from overlapping while the listener's
                // answer is fetched and counted.
                synchronized (lock) {
                    // Filter runs this on its worker thread, so the listener may block, for
                    // example on a network lookup.
                    List<AutocompleteResponse> list = listener.onInputWrite(prefix.toString());

                    filterResults.values = list;
                    filterResults.count = list.size();
                }
            }

            return filterResults;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence prefix, FilterResults results) {
            // When values is null, as for a too-short prefix, the old list is kept; a count of 0
            // still invalidates the dropdown.
            if (results.values != null) {
                resultList = (List<AutocompleteResponse>) results.values;
            }
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    public interface AutocompleteListener {

        /**
         * Fallback listener that produces an empty list for any query.
         */
        AutocompleteListener EMPTY = s -> new ArrayList<>();

        List<AutocompleteResponse> onInputWrite(String query);
    }
}
