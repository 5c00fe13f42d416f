/*
 * Displays locations as client rows, each showing name, address and id, in a list inflated from
 * the autocomplete item layout. The adapter reads from the same ArrayList that the caller passed
 * in and that the ArrayAdapter superclass was built with, so setItems, getItem and getCount all
 * work on one shared list. Callers should change the contents through setItems so that the view is
 * notified.
 */
package com.brabetix.scheduling.schedule.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brabetix.core.data.entity.extended.LokacijaListView;
import com.brabetix.scheduling.schedule.R;

import java.util.ArrayList;
import java.util.List;

public class ClientListAdapter extends ArrayAdapter<LokacijaListView> {
    private final LayoutInflater inflater;
    /**
     * This holds the caller's own list by reference, so any outside change to that list shows up
     * here without a notify call.
     */
    private final ArrayList<LokacijaListView> listOfLocations;

    public ClientListAdapter(Context context, int resource, ArrayList<LokacijaListView> objects) {
        super(context, resource, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listOfLocations = objects;
    }

    /**
     * The list is cleared before copying, so passing this adapter's own list empties it.
     */
    public void setItems(List<LokacijaListView> items) {
        listOfLocations.clear();
        listOfLocations.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its three
        // TextViews are cached in a tag. Later binds then skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.client_list_autocomplete_item, parent, false);
            holder.tvClientName = view.findViewById(R.id.tv_name_of_client);
            holder.tvClientAddress = view.findViewById(R.id.tv_address_of_client);
            holder.tvClientId = view.findViewById(R.id.tv_id_of_client);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tvClientName.setText(getItem(position).nazivKupac);
        holder.tvClientAddress.setText(getItem(position).adresa);
        holder.tvClientId.setText(getItem(position).id);
        return view;
    }

    @Override
    public LokacijaListView getItem(int position) {
        return listOfLocations.get(position);
    }

    @Override
    public int getCount() {
        return listOfLocations.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView tvClientName;
        TextView tvClientAddress;
        TextView tvClientId;
    }
}
