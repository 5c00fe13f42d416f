/*
 * Backs a spinner of Representative entries: two built entries at positions 0 and 1, then the
 * passed list. The constructor builds both fixed entries, orders them by teamFirst and appends
 * reps. getCount, getItem and bindRow all read that one list, so the closed spinner and the
 * drop-down show each entry's name.
 */
package com.brabetix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brabetix.core.R;
import com.brabetix.core.data.entity.Representative;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Representative filter of the feed and summary filters. Two fixed entries come before the
 * representatives: "my team" and "only me" (the current rep). The feed filters put the team
 * first (teamFirst); the summary report puts "only me" first. The filter screens rely on these
 * two positions.
 */
public class DropDownTeamAdapter extends ArrayAdapter<Representative> {

    private final int resource;
    private final List<Representative> representatives = new ArrayList<>();

    public DropDownTeamAdapter(@NonNull Context context, int resource, List<Representative> reps, boolean teamFirst) {
        super(context, resource);
        this.resource = resource;

        Representative team = new Representative();
        // The team entry is marked only by id -1 and gets no idRow.
        team.id = -1;
        team.name = context.getString(R.string.filter_my_team);

        Representative me = new Representative();
        // The only-me entry copies id and idRow from the representative found under ConfigHelper's
        // putnik id. When none is found, it keeps Representative's default id and idRow, and only
        // its name is set.
        Representative current = DbHandler.getDbHandler().getRepresentativeById(ConfigHelper.getInstance().getPutnikId());
        if (current != null) {
            me.id = current.id;
            me.idRow = current.idRow;
        }
        me.name = context.getString(R.string.filter_only_me);

        // With teamFirst true the order is team, me; with false it is me, team. The passed reps
        // start at position 2 either way.
        representatives.add(teamFirst ? team : me);
        representatives.add(teamFirst ? me : team);
        // A null reps list leaves just the two fixed entries.
        if (reps != null) representatives.addAll(reps);
    }

    /**
     * Returns the adapter's own list, not a copy, with the fixed entries at 0 and 1 included.
     */
    public List<Representative> getRepresentatives() {
        return representatives;
    }

    @Override
    public int getCount() {
        return representatives.size();
    }

    @Override
    public Representative getItem(int position) {
        return representatives.get(position);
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
        // The shown text is the entry's name field, so the fixed entries show their string
        // resources.
        textView.setText(representatives.get(position).name);
        return view;
    }
}
