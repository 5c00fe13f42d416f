/*
 * Error callback that only prints the throwable's stack trace and rethrows nothing.
 */
package com.brabetix.android.ui.client.newplace

internal object GetTerritoriesErrorHandler : (Throwable) -> Unit
{
    override fun invoke(throwable: Throwable)
    {
        throwable.printStackTrace()
    }
}
