package com.brabetix.core.util.rx;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter fed with realtime database child events. Children keep the order the database gives: each
 * added or moved child goes right after the sibling named in its event (first when none is named).
 * A changed child is handed to the view holder as the bind payload; a row on screen takes it over when it is bound,
 * any other row (bound in full later) at once.
 */
public abstract class RxFirebaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends Adapter<VH> {

    private final List<T> items = new ArrayList<>();
    private final List<String> keys = new ArrayList<>();
    private RecyclerView recyclerView;

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void manageChildItem(RxFirebaseChildEvent<T> event) {
        String key = event.getKey();
        switch (event.getEventType()) {
            case ADDED: {
                if (keys.contains(key)) {
                    return;
                }
                int position = positionAfter(event.getPreviousChildName());
                items.add(position, event.getValue());
                keys.add(position, key);
                itemAdded(event.getValue(), key, position);
                notifyItemInserted(position);
                break;
            }
            case CHANGED: {
                int position = keys.indexOf(key);
                if (position < 0) {
                    return;
                }
                itemChanged(items.get(position), event.getValue(), key, position);
                if (recyclerView == null || recyclerView.findViewHolderForAdapterPosition(position) == null) {
                    items.set(position, event.getValue());
                }
                notifyItemChanged(position, event.getValue());
                break;
            }
            case REMOVED: {
                int position = keys.indexOf(key);
                if (position < 0) {
                    return;
                }
                items.remove(position);
                keys.remove(position);
                notifyItemRemoved(position);
                break;
            }
            case MOVED: {
                int from = keys.indexOf(key);
                if (from < 0) {
                    return;
                }
                T item = items.remove(from);
                keys.remove(from);
                int to = positionAfter(event.getPreviousChildName());
                items.add(to, item);
                keys.add(to, key);
                notifyItemMoved(from, to);
                break;
            }
        }
    }

    /**
     * Takes over a changed child given as payload, then binds the row in full.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        if (!payloads.isEmpty()) {
            items.set(position, (T) payloads.get(payloads.size() - 1));
        }
        onBindViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    protected abstract void itemAdded(T item, String key, int position);

    protected abstract void itemChanged(T oldItem, T newItem, String key, int position);

    private int positionAfter(String previousKey) {
        if (previousKey == null) {
            return 0;
        }
        int previous = keys.indexOf(previousKey);
        return previous < 0 ? keys.size() : previous + 1;
    }
}
