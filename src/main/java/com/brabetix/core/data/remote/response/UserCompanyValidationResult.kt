/*
 * Outcome of validating a user's company: it either passed or failed.
 */
package com.brabetix.core.data.remote.response

enum class UserCompanyValidationResult {
    VALIDATION_OK,
    VALIDATION_FAILED
}
