/*
 * Shows project tasks in a RecyclerView, one row per ProjectTaskModel with its note as the title
 * and an icon chosen from its task type. setItems swaps the backing list and tells the
 * RecyclerView about the change. onCreateViewHolder inflates item_choose_task rows, and
 * onBindViewHolder fills each one from the list at the bound position.
 */
package com.brabetix.project;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.data.model.ProjectTaskModel;
import com.brabetix.scheduling.schedule.R;

import java.util.ArrayList;
import java.util.List;

public class ProjectTasksAdapter extends RecyclerView.Adapter<ProjectTasksAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until setItems is first called.
     */
    private List<ProjectTaskModel> items = new ArrayList<>();

    /**
     * Reports removal of all old rows and then insertion of the new ones. The count is read before
     * clearing because clear makes getItemCount return 0. The given list is kept by reference, not
     * copied.
     */
    public void setItems(List<ProjectTaskModel> items) {
        int count = getItemCount();
        this.items.clear();
        notifyItemRangeRemoved(0, count);
        this.items = items;
        notifyItemRangeInserted(0, this.items.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_task, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTitle.setText(items.get(position).getTaskNote());
        // Matching ignores case, so "Photo" and "PHOTO" both get the photo icon. "order" and
        // "salesdocument" share one icon, and any other type leaves the icon as it already is.
        switch (items.get(position).getTaskType().toLowerCase()) {
            case "form":
                holder.imgIcon.setImageResource(com.brabetix.core.R.drawable.ic_form);
                break;
            case "photo":
                holder.imgIcon.setImageResource(com.brabetix.core.R.drawable.ic_photos_yellow);
                break;
            case "order":
            case "salesdocument":
                holder.imgIcon.setImageResource(com.brabetix.core.R.drawable.ic_purchase_order);
                break;
            case "note":
                holder.imgIcon.setImageResource(com.brabetix.core.R.drawable.ic_client_notes);
                break;
            case "audit":
                holder.imgIcon.setImageResource(com.brabetix.core.R.drawable.ic_pricescan);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView tvTitle;
        final ImageView imgIcon;

        ViewHolder(View v) {
            super(v);
            imgIcon = v.findViewById(R.id.icon_activity_type);
            tvTitle = v.findViewById(R.id.text_activity_title);
        }
    }
}
