/*
 * Holds one account's details; only isSelected is mutable, and it starts false.
 */
package com.brabetix.core.data.entity

data class Account(
    val accountId: String,
    val name: String,
    val code: String?,
    val active: Boolean,
    val thumbnailUrl: String?,
    val dateTimeLastModifiedUTC: String?,
    var isSelected: Boolean = false
)
