/*
 * Error consumer that only prints the throwable's stack trace.
 */
package com.brabetix.messaging.chat

internal object TypingErrorPrinter: (Throwable) -> Unit {

    override operator fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
