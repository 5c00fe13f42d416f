/*
 * Makes add work as insert-or-update: items the callback calls the same as an existing one replace
 * it in place and are re-sorted, and any other item goes through the normal sorted insert.
 */
package com.brabetix.core.util;

import androidx.recyclerview.widget.SortedList;

import java.util.Collection;

public class SafeSortedList<T> extends SortedList<T> {

    private final Callback<T> callback;

    public SafeSortedList(Class<T> itemClass, Callback<T> callback) {
        super(itemClass, callback);
        this.callback = callback;
    }

    @Override
    public int add(T item) {
        // A linear scan over every item on each add, so adding n items to a list of m costs about
        // n times m callback checks.
        for(int i = 0; i < this.size(); i++){
            T e = this.get(i);
            if(callback.areItemsTheSame(e, item)){
                updateItemAt(i, item);
                recalculatePositionOfItemAt(i);
                return this.indexOf(item);
            }
        }

        return super.add(item);
    }

    @Override
    public void addAll(Collection<T> items) {
        // Batching groups the per-item insert and update callbacks into combined notifications at
        // the end.
        beginBatchedUpdates();

        for(T item : items){
            add(item);
        }

        endBatchedUpdates();
    }
}
