/*
 * A mutable data class whose three properties all default to null, so Tag() creates an empty tag.
 */
package com.brabetix.core.data.entity

data class Tag(
    var guid: String? = null,
    var name: String? = null,
    var type: TagType? = null
)
