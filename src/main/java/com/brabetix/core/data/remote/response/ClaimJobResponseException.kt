/*
 * Exception that carries why a job claim failed, either already taken or service not available.
 */
package com.brabetix.core.data.remote.response

class ClaimJobResponseException(var claimJobResponse: ClaimJobResponse) : Exception() {
    enum class ClaimJobResponse {
        JOB_ALREADY_TAKEN,
        SERVICE_NOT_AVAILABLE
    }

}
