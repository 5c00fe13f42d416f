/*
 * Models a request outcome as success data, an error message, or a caught throwable.
 */
package com.brabetix.core.base.dto

sealed class RequestResult<out T> {
    data class Success<T>(val data: T) : RequestResult<T>()
    data class Error(val message: String) : RequestResult<Nothing>()
    data class Exception(val throwable: Throwable) : RequestResult<Nothing>()
}
