/*
 * Drives RxFirebaseRecyclerAdapter.manageChildItem with child events carrying a key, a value and
 * the previous sibling's key, then reads back the item list. The Adapter subclass has empty
 * overrides, so only the base class's list handling is exercised. The items come out in the order
 * the previous-sibling keys give, whatever order the events arrive in.
 */
package com.brabetix.core.util.rx;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxFirebaseRecyclerAdapterTest {

    /**
     * The overrides do nothing, so only the base class decides the item order.
     */
    private static class Adapter extends RxFirebaseRecyclerAdapter<RecyclerView.ViewHolder, String> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        protected void itemAdded(String item, String key, int position) {
        }

        @Override
        protected void itemChanged(String oldItem, String newItem, String key, int position) {
        }
    }

    private static RxFirebaseChildEvent<String> event(String key, String previous, RxFirebaseChildEvent.EventType type) {
        // The value is the key in upper case, so keys a, b, c read as items A, B, C.
        return new RxFirebaseChildEvent<>(key, key.toUpperCase(), previous, type);
    }

    @Test
    public void childrenKeepTheDatabaseOrderGivenByTheirPreviousSibling() {
        Adapter adapter = new Adapter();
        adapter.manageChildItem(event("c", null, RxFirebaseChildEvent.EventType.ADDED));
        // d follows c.
        adapter.manageChildItem(event("d", "c", RxFirebaseChildEvent.EventType.ADDED));
        // an older page arrives later: its first child has no previous sibling
        adapter.manageChildItem(event("a", null, RxFirebaseChildEvent.EventType.ADDED));
        // b follows a; the duplicate add after it leaves the list at four items.
        adapter.manageChildItem(event("b", "a", RxFirebaseChildEvent.EventType.ADDED));
        adapter.manageChildItem(event("b", "a", RxFirebaseChildEvent.EventType.ADDED));
        // a and b come first even though they arrived after c and d.
        assertEquals(Arrays.asList("A", "B", "C", "D"), adapter.getItems());

        // MOVED with previous sibling d moves a to just after d.
        adapter.manageChildItem(event("a", "d", RxFirebaseChildEvent.EventType.MOVED));
        // REMOVED drops c, leaving B, D, A.
        adapter.manageChildItem(event("c", null, RxFirebaseChildEvent.EventType.REMOVED));
        assertEquals(Arrays.asList("B", "D", "A"), adapter.getItems());
    }

    @Test
    public void aChangedChildWithNoRowOnScreenIsKeptForItsLaterBind() {
        Adapter adapter = new Adapter();
        adapter.manageChildItem(event("a", null, RxFirebaseChildEvent.EventType.ADDED));
        // The adapter is attached to no RecyclerView, so no row is bound; the new value still
        // replaces the one stored under key a.
        adapter.manageChildItem(new RxFirebaseChildEvent<>("a", "A2", null, RxFirebaseChildEvent.EventType.CHANGED));
        assertEquals("A2", adapter.getItem(0));
    }
}
