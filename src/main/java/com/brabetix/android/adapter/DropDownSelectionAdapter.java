package com.brabetix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brabetix.android.R;

import java.util.List;

/**
 * Options of a select question. The closed spinner shows the chosen option on as many lines as it
 * needs (spinner_multiple_lines_item); the drop-down uses the resource set through
 * setDropDownViewResource.
 */
public class DropDownSelectionAdapter extends ArrayAdapter<String> {

    private final int resource;

    public DropDownSelectionAdapter(@NonNull Context context, int resource, @NonNull List<String> options) {
        super(context, resource, options);
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        TextView textView = view.findViewById(R.id.multiline_spinner_text_view);
        textView.setText(getItem(position));
        return view;
    }
}
