/*
 * Supplies the RxJava schedulers for computation, IO, UI and single-threaded work.
 */
package com.brabetix.core.util.schedulers;

import io.reactivex.Scheduler;

public interface BaseSchedulerProvider {

    Scheduler computation();

    Scheduler io();

    Scheduler ui();

    Scheduler single();
}
