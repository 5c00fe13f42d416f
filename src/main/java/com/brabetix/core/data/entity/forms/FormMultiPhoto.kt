/*
 * Gson-mapped multi-photo data whose fields are all mutable and nullable; the photo list is read
 * from the JSON key Answer.
 */
package com.brabetix.core.data.entity.forms

import com.google.gson.annotations.SerializedName

data class FormMultiPhoto(
    @SerializedName("TotalNumberOfPhotos")
    var totalNumberOfPhotos: Int? = null,
    @SerializedName("Categories")
    var categories: List<FormsProductCategory>? = null,
    @SerializedName("Answer")
    var photos: List<FormPhoto>? = null
)
