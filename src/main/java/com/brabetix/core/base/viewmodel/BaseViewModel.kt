/*
 * Base view model that logs its creation and clearing, and publishes navigation events and
 * messages as shared flows. Both are emitted from a background scope on the default dispatcher, so
 * callers need not suspend. Clearing the view model cancels that scope and drops any emission
 * still pending.
 */
package com.brabetix.core.base.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import timber.log.Timber

abstract class BaseViewModel<T> : ViewModel(), KoinComponent {
    /**
     * A SupervisorJob keeps one failed background action from cancelling the others.
     */
    private val job = SupervisorJob()
    private val bgScope = CoroutineScope(Dispatchers.Default + job)

    /**
     * With replay = 0, a collector that subscribes later does not receive earlier events, so the
     * same navigation is not delivered again.
     */
    private val _navigation = MutableSharedFlow<T>(replay = 0)
    val navigation: SharedFlow<T> = _navigation.asSharedFlow()

    /**
     * With replay = 1, the latest message is kept and handed to each new collector, unlike
     * navigation events.
     */
    private val _message = MutableSharedFlow<String>(replay = 1)
    val message: SharedFlow<String> = _message.asSharedFlow()

    init {
        Timber.d("Init ${this::class.simpleName}")
    }

    override fun onCleared() {
        bgScope.cancel()
        Timber.d("Deinit ${this::class.simpleName}")
        super.onCleared()
    }

    fun inBackgroundScope(action: suspend () -> Unit) = bgScope.launch {
        action.invoke()
    }

    fun navigate(event: T) {
        inBackgroundScope {
            _navigation.emit(event)
        }
    }

    fun showMessage(message: String) {
        inBackgroundScope {
            _message.emit(message)
        }
    }
}
