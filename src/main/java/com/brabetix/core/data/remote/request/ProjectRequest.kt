/*
 * Gson request body pairing a list of Element objects with a sort string.
 */
package com.brabetix.core.data.remote.request

import com.google.gson.annotations.SerializedName

class ProjectRequest(@SerializedName("Elements")  var elements: List<Element>,
                     @SerializedName("Sort")  var sort: String) {
}
