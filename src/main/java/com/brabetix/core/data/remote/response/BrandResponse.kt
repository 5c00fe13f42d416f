/*
 * Brand record from JSON; the Name key maps to brandName, Active maps to isBrandActive, and the
 * Modified value stays an unparsed string.
 */
package com.brabetix.core.data.remote.response

import com.google.gson.annotations.SerializedName

data class BrandResponse(
        @SerializedName("BrandId")
        val brandId: String,
        @SerializedName("Name")
        val brandName: String,
        @SerializedName("Active")
        val isBrandActive: Boolean,
        @SerializedName("IsDeleted")
        val isDeleted: Boolean,
        @SerializedName("Modified")
        val modified: String
)
