/*
 * Checks which threads the app's schedulers and dispatchers run work on, under Robolectric.
 * SchedulerProvider's io scheduler runs work off the main thread, and its ui scheduler delivers
 * results on the main thread. DispatcherProvider's Main runs tasks on the main looper, and its Io
 * runs them on a thread with no Looper. Work posted to the main looper runs only when the test
 * idles it with ShadowLooper.
 */
package com.brabetix.core.util.schedulers;

import android.app.Application;
import android.os.Looper;

import com.brabetix.core.util.dispatcher.DispatcherProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Single;
import kotlin.coroutines.EmptyCoroutineContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchedulerProviderTest {

    @Test
    public void workRunsOnIoAndResultsArriveOnTheMainThread() {
        Thread main = Thread.currentThread();
        // AtomicReference holders because other threads write them.
        AtomicReference<Thread> workThread = new AtomicReference<>();
        AtomicReference<Thread> resultThread = new AtomicReference<>();
        SchedulerProvider provider = SchedulerProvider.getInstance();

        Single.fromCallable(() -> {
                    workThread.set(Thread.currentThread());
                    return 1;
                })
                .subscribeOn(provider.io())
                .observeOn(provider.ui())
                .subscribe(value -> resultThread.set(Thread.currentThread()));
        // Polls for up to 5 s and idles the main looper on each pass so the posted result can run.
        long deadline = System.currentTimeMillis() + 5000;
        while (resultThread.get() == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
        }

        assertNotEquals(main, workThread.get());
        assertSame(main, resultThread.get());
        // getInstance returns the same provider each time.
        assertSame(provider, SchedulerProvider.getInstance());
    }

    @Test
    public void dispatcherMainRunsOnTheMainLooperAndIoOffIt() throws Exception {
        AtomicReference<Thread> mainThread = new AtomicReference<>();
        // The task is posted to the main looper and runs only once the looper is idled.
        DispatcherProvider.INSTANCE.getMain().dispatch(EmptyCoroutineContext.INSTANCE,
                () -> mainThread.set(Thread.currentThread()));
        ShadowLooper.idleMainLooper();
        assertSame(Thread.currentThread(), mainThread.get());

        // Starts as the main looper, so a null afterwards shows the task overwrote it on a thread
        // without a Looper.
        AtomicReference<Looper> ioLooper = new AtomicReference<>(Looper.getMainLooper());
        Thread[] ioThread = new Thread[1];
        Runnable probe = () -> {
            ioThread[0] = Thread.currentThread();
            ioLooper.set(Looper.myLooper());
        };
        // The io thread finishes on its own schedule, so the latch waits for it.
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        DispatcherProvider.INSTANCE.getIo().dispatch(EmptyCoroutineContext.INSTANCE, () -> {
            probe.run();
            done.countDown();
        });
        // Waits at most 5 s.
        done.await(5, java.util.concurrent.TimeUnit.SECONDS);

        assertNotEquals(Thread.currentThread(), ioThread[0]);
        // Looper.myLooper() gave null, so the io thread has no Looper.
        assertEquals(null, ioLooper.get());
    }
}
