/*
 * Two analysis states, each paired with a text value, Pending or Completed.
 */
package com.brabetix.core.data.remote.response

enum class AnalysisStatus(val valueText: String) {
    PENDING("Pending"),  //Pending
    COMPLETED("Completed") //Completed
}
