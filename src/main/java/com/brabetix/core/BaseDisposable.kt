/*
 * Lets a view model hold RxJava subscriptions and coroutines so they can be stopped together.
 * Unkeyed disposables go into a composite, and keyed ones go into a map where a new entry disposes
 * the one it replaces. dispose() stops both groups and cancels child coroutines, while the scope's
 * own Job stays active for later launches.
 */
package com.brabetix.core

import androidx.lifecycle.ViewModel
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.dispatcher.DispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren

abstract class BaseDisposable @JvmOverloads constructor(
    @JvmField val schedulerProvider: BaseSchedulerProvider,
    val dispatcher: BaseDispatcherProvider = DispatcherProvider,
    override val coroutineContext: CoroutineContext = Job() + dispatcher.main
) : ViewModel(), CoroutineScope {
    private var compositeDisposable = CompositeDisposable()
    private val disposableMap = mutableMapOf<String, Disposable>()

    fun addDisposable(disposable: Disposable) {
        // A disposed composite disposes anything added to it at once, so after dispose() a fresh
        // one is made to let later subscriptions run.
        if (compositeDisposable.isDisposed) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable.add(disposable)
    }

    fun addDisposable(key: String, disposable: Disposable) {
        // Reusing a key disposes the earlier entry when it is replaced.
        disposableMap.put(key, disposable)?.takeIf { it !== disposable }?.dispose()
    }

    fun dispose() {
        compositeDisposable.dispose()
        disposableMap.values.forEach(Disposable::dispose)
        coroutineContext.cancelChildren()
    }

    fun dispose(key: String) {
        disposableMap[key]?.dispose()
    }
}
