package com.brabetix.core.util.dispatcher

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Supplies coroutine dispatchers through an interface so implementations can be swapped.
 */
interface BaseDispatcherProvider {

    val io: CoroutineDispatcher

    val main: CoroutineDispatcher
}
