/*
 * Wraps Firebase Realtime Database listener callbacks and write tasks in RxJava 2 types.
 * Continuous listeners become Flowables that register on subscribe and unregister when the
 * subscriber cancels. One-shot reads become a Maybe, and writes become a Completable. The mapped
 * overloads reuse the raw-snapshot streams and apply a mapper with map. Database cancellations
 * reach subscribers as onError carrying the error message.
 */
package com.brabetix.core.util.rx;

import com.google.firebase.FirebaseException;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.functions.Function;

public class RxFirebase {

    /**
     * Emits a snapshot for every data change for as long as the subscription lives; strategy
     * decides what happens when snapshots arrive faster than downstream requests them.
     */
    public static Flowable<DataSnapshot> observeValueEvent(final Query query, BackpressureStrategy strategy) {
        return Flowable.create(emitter -> {
            ValueEventListener valueEventListener = new ValueEventListener() {

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    emitter.onNext(dataSnapshot);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Once downstream has cancelled there is no subscriber left, so the error is
                    // delivered only to a live subscription.
                    if (!emitter.isCancelled()) {
                        emitter.onError(new Exception(databaseError.getMessage()));
                    }
                }
            };
            // The cancellable is set before the listener is added, so a cancel at any later point
            // removes exactly this listener from the query.
            emitter.setCancellable(() -> query.removeEventListener(valueEventListener));
            query.addValueEventListener(valueEventListener);
        }, strategy);
    }

    /**
     * An exception thrown by mapper ends the stream with that error, which also runs the
     * cancellable and removes the listener.
     */
    public static <T> Flowable<T> observeValueEvent(Query query, Function<? super DataSnapshot, ? extends T> mapper, BackpressureStrategy strategy) {
        return observeValueEvent(query, strategy).map(mapper);
    }

    /**
     * Each child callback becomes one event tagged with its type and carrying the child key and
     * snapshot; s is passed through as the previous-sibling key for added, changed and moved,
     * while removed events carry none.
     */
    public static Flowable<RxFirebaseChildEvent<DataSnapshot>> observeChildEvent(final Query query, BackpressureStrategy strategy) {
        return Flowable.create(emitter -> {
            ChildEventListener childEventListener = new ChildEventListener() {

                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                    emitter.onNext(new RxFirebaseChildEvent<>(dataSnapshot.getKey(), dataSnapshot, s, RxFirebaseChildEvent.EventType.ADDED));
                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                    emitter.onNext(new RxFirebaseChildEvent<>(dataSnapshot.getKey(), dataSnapshot, s, RxFirebaseChildEvent.EventType.CHANGED));
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    emitter.onNext(new RxFirebaseChildEvent<>(dataSnapshot.getKey(), dataSnapshot, RxFirebaseChildEvent.EventType.REMOVED));
                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                    emitter.onNext(new RxFirebaseChildEvent<>(dataSnapshot.getKey(), dataSnapshot, s, RxFirebaseChildEvent.EventType.MOVED));
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    if (!emitter.isCancelled()) {
                        emitter.onError(new Exception(databaseError.getMessage()));
                    }
                }
            };
            emitter.setCancellable(() -> query.removeEventListener(childEventListener));
            query.addChildEventListener(childEventListener);
        }, strategy);
    }

    public static <T> Flowable<RxFirebaseChildEvent<T>> observeChildEvent(Query query, Class<T> type, BackpressureStrategy strategy) {
        // DataSnapshotMapper.ofChildEvent(type) supplies the mapper that is applied to every raw
        // child event.
        return observeChildEvent(query, DataSnapshotMapper.ofChildEvent(type), strategy);
    }

    private static <T> Flowable<RxFirebaseChildEvent<T>> observeChildEvent(Query query, Function<? super RxFirebaseChildEvent<DataSnapshot>, ? extends RxFirebaseChildEvent<T>> mapper, BackpressureStrategy strategy) {
        return observeChildEvent(query, strategy).map(mapper);
    }

    /**
     * Reads once: an existing snapshot gives onSuccess, a location where exists() is false
     * completes empty, and a cancelled read fails with a FirebaseException holding the message.
     */
    public static Maybe<DataSnapshot> observeSingleValueEvent(Query query) {
        return Maybe.create(emitter -> query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    emitter.onSuccess(dataSnapshot);
                } else {
                    emitter.onComplete();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new FirebaseException(databaseError.getMessage()));
                }
            }
        }));
    }

    /**
     * Completes when the write task reports success; a failure becomes onError only while the
     * subscriber is not disposed.
     */
    public static Completable setValue(DatabaseReference databaseReference, Object value) {
        return Completable.create(emitter -> databaseReference
                .setValue(value)
                .addOnSuccessListener(voidValue -> emitter.onComplete())
                .addOnFailureListener(e -> {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }));
    }

    public static Completable setValueIfExists(Query query, Object value) {
        // Reads the query once, and only when data exists writes value to that snapshot's own
        // reference. It completes right after starting the write rather than when the write
        // finishes, and it also completes when nothing exists.
        return Completable.create(e -> query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    dataSnapshot.getRef().setValue(value);
                }
                e.onComplete();
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
                e.onError(firebaseError.toException());
            }
        }));
    }

}
