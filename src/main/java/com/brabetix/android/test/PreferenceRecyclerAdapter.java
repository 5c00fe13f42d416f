/*
 * RecyclerView adapter that shows each entry of an ArrayMap<String, String> as one row, with the
 * key in textKey and the value in textValue of the preference_list_item layout.
 */
package com.brabetix.android.test;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.android.R;

public class PreferenceRecyclerAdapter
    extends RecyclerView.Adapter<PreferenceRecyclerAdapter.PreferenceViewHolder> {

  /**
   * Kept by reference, so the rows follow this map; later changes to it appear only after the
   * adapter is notified.
   */
  private final ArrayMap<String, String> items;

  public PreferenceRecyclerAdapter(ArrayMap<String, String> items) {
    this.items = items;
  }

  @NonNull
  @Override
  public PreferenceViewHolder onCreateViewHolder(
      @NonNull ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.preference_list_item, parent, false);
    return new PreferenceViewHolder(view);
  }

  @Override
  public void onBindViewHolder(
      @NonNull PreferenceViewHolder holder, int position) {
    // Rows are matched to entries by index, so their order is the map's index order.
    holder.key.setText(items.keyAt(position));
    holder.value.setText(items.valueAt(position));
  }

  @Override
  public int getItemCount() {
    // A null map yields zero rows, so onBindViewHolder is never called against it.
    return items == null ? 0 : items.size();
  }

  public static class PreferenceViewHolder extends RecyclerView.ViewHolder {
    final TextView key;
    final TextView value;

    PreferenceViewHolder(@NonNull View itemView) {
      super(itemView);
      key = itemView.findViewById(R.id.textKey);
      value = itemView.findViewById(R.id.textValue);
    }
  }
}
