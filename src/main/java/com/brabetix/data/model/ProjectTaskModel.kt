/*
 * Holds one project task as three non-null strings: id, type and note.
 */
package com.brabetix.data.model

data class ProjectTaskModel(
    val entityId: String,
    val taskType: String,
    val taskNote: String,
)
