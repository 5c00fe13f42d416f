/*
 * Feeds a spinner with one fixed placeholder row followed by client status names. setItems copies
 * each status's naziv into a private list and notifies the spinner. getCount and getItem put the
 * placeholder in front, so list index i shows at position i + 1. The closed spinner and its
 * drop-down both go through bindRow. bindRow inflates the given layout unless a recycled view is
 * passed, then writes either the placeholder string or a name into R.id.text.
 */
package com.brabetix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabetix.core.R;
import com.brabetix.core.data.entity.CStatusKupca;

import java.util.ArrayList;
import java.util.List;

/**
 * Client status filter. Position 0 is the "any status" placeholder, whose item is null (no
 * status filter); the other items are the status names.
 */
public class DropDownStatusAdapter extends ArrayAdapter<String> {

    private final int resource;
    /**
     * Holds only the names; the placeholder is never stored here.
     */
    private final List<String> statuses = new ArrayList<>();

    public DropDownStatusAdapter(@NonNull Context context, int resource) {
        super(context, resource);
        this.resource = resource;
    }

    /**
     * Replaces the statuses shown after the placeholder.
     */
    public void setItems(List<CStatusKupca> items) {
        statuses.clear();
        for (CStatusKupca status : items) {
            statuses.add(status.naziv);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the names, so an empty status list still shows the placeholder. For
        // example, 3 statuses give 4 positions.
        return statuses.size() + 1;
    }

    @Nullable
    @Override
    public String getItem(int position) {
        // Position 2 reads statuses index 1; position 0 gives null.
        return position == 0 ? null : statuses.get(position - 1);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return bindRow(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return bindRow(position, convertView, parent);
    }

    private View bindRow(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        TextView textView = view.findViewById(R.id.text);
        // Position 0 takes its text from the string resource, not from getItem, which is null
        // there.
        textView.setText(position == 0 ? getContext().getString(R.string.drop_down_status_placeholder) : statuses.get(position - 1));
        return view;
    }
}
