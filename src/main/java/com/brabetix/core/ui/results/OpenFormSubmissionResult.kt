/*
 * Pairs an optional form submission with the outcome of opening it, defaulting to no submission
 * and NOT_FOUND.
 */
package com.brabetix.core.ui.results

import com.brabetix.core.data.remote.request.FormSubmission

data class OpenFormSubmissionResult(
    var formSubmission: FormSubmission? = null,
    var result: FormSubmissionResult = FormSubmissionResult.NOT_FOUND
) {

    enum class FormSubmissionResult {
        NOT_FOUND,
        NO_PERMISSION,
        VISIBLE
    }
}
