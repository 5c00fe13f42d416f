/*
 * Checks that SingleLiveData hands a value to observers once. A value already delivered is not
 * replayed to an observer added later, but the next setValue reaches that observer. Owner is a
 * LifecycleOwner whose registry the test drives directly.
 */
package com.brabetix.core.livedatahelper;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleLiveDataTest {

    private static class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        Owner() {
            // RESUMED makes LiveData treat the observer as active, so values are delivered at
            // once.
            registry.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void anEventReachesTheObserverOnceAndNotAgainAfterResubscribing() {
        SingleLiveData<Boolean> navigation = new SingleLiveData<>();
        List<Boolean> seen = new ArrayList<>();
        Owner first = new Owner();
        navigation.observe(first, seen::add);

        navigation.setValue(true);
        // Destroying the first owner removes its observer.
        first.registry.setCurrentState(Lifecycle.State.DESTROYED);
        navigation.observe(new Owner(), seen::add);
        // Still 1: the new observer does not get the value that was already consumed.
        assertEquals(1, seen.size());

        navigation.setValue(true);
        // A fresh value does reach the new observer.
        assertEquals(2, seen.size());
    }
}
