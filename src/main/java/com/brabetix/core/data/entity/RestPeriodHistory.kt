/*
 * Holds one rest period record for Gson: each @SerializedName gives the JSON key for a property,
 * and the class implements java.io.Serializable so whole instances can also go through Java
 * serialization.
 */
package com.brabetix.core.data.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

class RestPeriodHistory(
    @SerializedName("RowId")
    val rowId: String,
    @SerializedName("RestPeriodRowId")
    val restPeriodRowId: String,
    @SerializedName("DnevnikRadaRowId")
    val dnevnikRadaRowId: String,
    @SerializedName("RestPeriodName")
    val name: String,
    @SerializedName("DateTimeUtc")
    var dateTimeUtc: Date?,
    @SerializedName("DateTimeLocal")
    var dateTimeLocal: Date?,
    @SerializedName("ExpectedDurationMinutes")
    val expectedDuration: Int,
    @SerializedName("ActualDurationMinutes")
    var actualDuration: Int,
    @SerializedName("Done")
    var done: Boolean,
    @Expose(deserialize = false, serialize = false)
    var message: String?,
    @Expose(deserialize = false, serialize = false)
    var paid: Boolean = true,
    @Expose(deserialize = false, serialize = false)
    var status: Int,
    @Expose(deserialize = false, serialize = false)
    var isAccepted: Boolean,
    @Expose(deserialize = false, serialize = false)
    var timeOffsetMinutes: Int
) : Serializable
