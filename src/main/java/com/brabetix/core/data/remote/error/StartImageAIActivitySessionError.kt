/*
 * Holds an error response's per-key message lists, title and status, each possibly absent.
 */
package com.brabetix.core.data.remote.error

data class StartImageAIActivitySessionError(
    val errors: Map<String, List<String>>?,
    val title: String?,
    val status: Int?
)
