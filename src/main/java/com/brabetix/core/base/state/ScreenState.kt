/*
 * Describes what a screen shows: data, loading, nothing to show, or an error message.
 */
package com.brabetix.core.base.state

sealed class ScreenState<out T> {
    data class Success<T>(val data: T) : ScreenState<T>()

    data object Loading : ScreenState<Nothing>()

    data object Empty : ScreenState<Nothing>()

    data class Error(val errorMessage: String) : ScreenState<Nothing>()
}
