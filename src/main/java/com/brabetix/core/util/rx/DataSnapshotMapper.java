package com.brabetix.core.util.rx;

import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * Mappers from realtime database snapshots to the app's types, for use in Rx map steps.
 */
public class DataSnapshotMapper {

    private DataSnapshotMapper() {
    }

    /**
     * Maps a snapshot to the list of its children, each read as the given type.
     */
    public static <T> Function<DataSnapshot, List<T>> listOf(Class<T> type) {
        return listOf(type, child -> child.getValue(type));
    }

    /**
     * Maps a snapshot to the list of its children, each converted by itemMapper, in the snapshot's order.
     */
    public static <T> Function<DataSnapshot, List<T>> listOf(Class<T> type, Function<DataSnapshot, T> itemMapper) {
        return snapshot -> {
            List<T> items = new ArrayList<>();
            for (DataSnapshot child : snapshot.getChildren()) {
                items.add(itemMapper.apply(child));
            }
            return items;
        };
    }

    /**
     * Reads the snapshot of a child event as the given type, keeping its key, sibling and event type.
     */
    public static <T> Function<RxFirebaseChildEvent<DataSnapshot>, RxFirebaseChildEvent<T>> ofChildEvent(Class<T> type) {
        return event -> new RxFirebaseChildEvent<>(event.getKey(), event.getValue().getValue(type),
                event.getPreviousChildName(), event.getEventType());
    }
}
