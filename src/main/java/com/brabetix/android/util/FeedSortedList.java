/*
 * Orders feed items for a RecyclerView SortedList and tells it when two entries are the same item.
 * Items are ranked by type first: new_post_activity at the top, then client_header, then
 * new_activity and constant_activity_bar, and all other types after them. Those other types are
 * ordered newest dateTimeLocal first, with ties broken by ascending id. Identity needs matching
 * non-null ids, while content equality defers to FeedItem.equals.
 */
package com.brabetix.android.util;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import com.brabetix.core.data.entity.FeedItem;
import com.brabetix.core.data.entity.extended.FeedItemType;

public class FeedSortedList extends SortedListAdapterCallback<FeedItem> {

    // region Constructors

    public FeedSortedList(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    // endregion

    // region Overrides

    @Override
    public int compare(FeedItem first, FeedItem second) {
        if (first.feedItemType == FeedItemType.new_post_activity)
            return -1;
        if (second.feedItemType == FeedItemType.new_post_activity)
            return 1;

        if (first.feedItemType == FeedItemType.client_header && (second.feedItemType == FeedItemType.constant_activity_bar || second.feedItemType == FeedItemType.new_activity))
            return -1;

        if (second.feedItemType == FeedItemType.client_header && (first.feedItemType == FeedItemType.constant_activity_bar || first.feedItemType == FeedItemType.new_activity))
            return 1;

        if (first.feedItemType == FeedItemType.client_header)
            return -1;

        if (second.feedItemType == FeedItemType.client_header)
            return 1;

        if (first.feedItemType == FeedItemType.new_activity || first.feedItemType == FeedItemType.constant_activity_bar)
            return -1;

        if (second.feedItemType == FeedItemType.new_activity || second.feedItemType == FeedItemType.constant_activity_bar)
            return 1;


        // The arguments are swapped so that later dates sort first: if second is newer, compareTo
        // is positive and first moves after it.
        int dateComparison = second.dateTimeLocal.compareTo(first.dateTimeLocal);
        if (dateComparison == 0) {
            //if equal sort by id, items without an id last
            if (first.id == null || second.id == null)
                return first.id == null ? (second.id == null ? 0 : 1) : -1;
            return first.id.compareTo(second.id);
        } else {
            return dateComparison;
        }
    }

    @Override
    public boolean areContentsTheSame(FeedItem oldItem, FeedItem newItem) {
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areItemsTheSame(FeedItem item1, FeedItem item2) {
        // Items without an id are never reported as the same item, not even when compared with
        // themselves.
        return item1.id != null && item2.id != null && item1.id.equals(item2.id);
    }

    // endregion
}
