/*
 * Supplies route stops to a Spinner, showing each stop's place naziv in a spinner_route row for
 * both the closed view and the drop-down. It keeps its own list instead of the ArrayAdapter's, so
 * getCount and getItem both read from that list.
 */
package com.brabetix.scheduling.routing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brabetix.core.R;
import com.brabetix.core.data.entity.RouteListItem;

import java.util.ArrayList;
import java.util.List;

class RouteSpinnerAdapter extends ArrayAdapter<RouteListItem> {

    private final Context context;
    private final List<RouteListItem> scheduleEntries = new ArrayList<>();

    RouteSpinnerAdapter(Context context) {
        super(context, R.layout.spinner_row);
        this.context = context;
    }

    @Override
    public int getCount() {
        return scheduleEntries.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Reuses convertView when one is given and inflates a new row otherwise.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(com.brabetix.scheduling.schedule.R.layout.spinner_route, parent, false);
        }

        TextView textView = view.findViewById(com.brabetix.scheduling.schedule.R.id.text);
        textView.setText(scheduleEntries.get(position).getPlace().naziv);

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Appends rather than replaces, so a second call adds its entries after the existing ones.
     */
    public void setItems(List<RouteListItem> items) {
        scheduleEntries.addAll(items);
    }

    @Nullable
    @Override
    public RouteListItem getItem(int position) {
        // A position past the end gives null instead of throwing. For example, with 2 entries,
        // getItem(2) returns null.
        return scheduleEntries.size() > position ? scheduleEntries.get(position) : null;
    }
}
