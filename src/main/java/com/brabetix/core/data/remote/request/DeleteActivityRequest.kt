/*
 * Gson body with an activity id and a company id; the fields are private, so only Gson's
 * reflection reads them.
 */
package com.brabetix.core.data.remote.request

import com.google.gson.annotations.SerializedName

class DeleteActivityRequest(
    @SerializedName("Id")
    private val activityId: String,
    @SerializedName("CompanyId")
    private val companyId: String
)
