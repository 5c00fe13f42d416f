/*
 * Holds one entry of a project's VisitTasks array, which Gson maps from the EntityId, TaskType and
 * TaskNote keys.
 */
package com.brabetix.core.data.remote.response

import com.google.gson.annotations.SerializedName

data class ProjectVisitTask(
    @SerializedName("EntityId")
    val entityId: String,
    @SerializedName("TaskType")
    val taskType: String,
    @SerializedName("TaskNote")
    val taskNote: String
)
