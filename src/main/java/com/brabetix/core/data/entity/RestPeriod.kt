/*
 * Holds one rest period parsed by Gson from PascalCase keys, with duration and offset in minutes.
 * Gson sets fields by reflection, so a missing key can leave a non-null String field null.
 */
package com.brabetix.core.data.entity

import com.google.gson.annotations.SerializedName

class RestPeriod(@SerializedName("RestPeriodRowId")
                 val restPeriodRowId: String,
                 @SerializedName("Name")
                 val name: String,
                 @SerializedName("DurationMinutes")
                 val durationMinutes: Int,
                 @SerializedName("TimeOffsetInMinutes")
                 val timeOffsetInMinutes: Int,
                 @SerializedName("Message")
                 val message: String,
                 @SerializedName("Paid")
                 val paid: Boolean,
                 @SerializedName("Deleted")
                 val deleted: Boolean)
