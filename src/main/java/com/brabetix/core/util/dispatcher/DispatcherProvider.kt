/*
 * Backs BaseDispatcherProvider with the standard coroutine dispatchers: blocking work on
 * Dispatchers.IO, UI work on Dispatchers.Main.
 */
package com.brabetix.core.util.dispatcher

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DispatcherProvider : BaseDispatcherProvider {

    override val io: CoroutineDispatcher
        get() = Dispatchers.IO

    override val main: CoroutineDispatcher
        get() = Dispatchers.Main
}
