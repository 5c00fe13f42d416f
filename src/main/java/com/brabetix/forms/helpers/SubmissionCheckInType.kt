/*
 * Lists check-in kinds, each with a string value equal to its name.
 */
package com.brabetix.forms.helpers

enum class SubmissionCheckInType(val value: String) {
    OnSite("OnSite"),
    Remote("Remote"),
    None("None")
}
