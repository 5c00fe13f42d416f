/*
 * Gson request body pairing an ssn string with a list of RestPeriodHistory entries, under
 * lowercase keys.
 */
package com.brabetix.core.data.remote.request

import com.google.gson.annotations.SerializedName
import com.brabetix.core.data.entity.RestPeriodHistory

class RestPeriodRequest(
        @SerializedName("ssn")
        val ssn: String,
        @SerializedName("realizations")
        val realizations: List<RestPeriodHistory>
)
