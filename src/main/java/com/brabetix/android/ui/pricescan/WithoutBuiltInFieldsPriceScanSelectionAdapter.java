/*
 * Renders price scan rows showing only the product name, coloured red when the row's answer is
 * missing and turquoise otherwise. Row views are reused through a ViewHolder kept in the view tag.
 * It also overrides the lookup of a row by product code and the reset of all missing-answer flags
 * used by the fragment.
 */
package com.brabetix.android.ui.pricescan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.brabetix.android.R;
import com.brabetix.core.data.entity.extended.PriceScanStavkeListView;

import java.util.ArrayList;

public class WithoutBuiltInFieldsPriceScanSelectionAdapter extends PriceScanSelectionAdapter {

    private final LayoutInflater mInflater;
    /**
     * Layout passed to the constructor, inflated for each new row.
     */
    private final int resourceID;

    public WithoutBuiltInFieldsPriceScanSelectionAdapter(Context context, int resource, ArrayList<PriceScanStavkeListView> data, OnItemAddedListener listener, int mode) {
        super(context, resource, data, listener, mode);
        mInflater = LayoutInflater.from(context);
        resourceID = resource;
    }

    @Override
    public @NonNull View getView(int position, View convertView, @NonNull ViewGroup parent) {
        PriceScanStavkeListView item = getItem(position);
        ViewHolder holder;
        View view;

        // A row view is inflated only when none is recycled; otherwise the holder stored in its
        // tag is reused.
        if (convertView == null) {
            view = mInflater.inflate(resourceID, parent, false);
            holder = new ViewHolder();
            holder.layoutMain = view.findViewById(R.id.layoutMain);
            holder.title = view.findViewById(R.id.textTitle);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.position = position;
        holder.title.setText(item.naziv);

        if (item.answerMissing) {
            holder.title.setTextColor(ContextCompat.getColor(getContext(), com.brabetix.core.R.color.red));
        } else {
            holder.title.setTextColor(ContextCompat.getColor(getContext(), com.brabetix.core.R.color.turqouise));
        }

        return view;
    }

    /**
     * Linear search with an exact, case-sensitive match on product code; returns null when no row
     * matches.
     */
    @Override
    public PriceScanStavkeListView getItem(String proizvodSifra) {
        for (int j = 0; j < getCount(); j++) {
            if (getItem(j) != null && getItem(j).proizvodSifra.equals(proizvodSifra)) {
                return getItem(j);
            }
        }
        return null;
    }

    @Override
    void markAllAsNotMissing() {
        for (int j = 0; j < getCount(); j++) {
            PriceScanStavkeListView item = getItem(j);
            item.answerMissing = false;
        }
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView title;
        View layoutMain;
        int position;
    }
}
