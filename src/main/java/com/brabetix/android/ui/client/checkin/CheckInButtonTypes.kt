/*
 * Modes for which check-in buttons a dialog may show.
 */
package com.brabetix.android.ui.client.checkin

enum class CheckInButtonTypes {
    HAS_BOTH_CHECK_IN_BUTTONS,
    ONLY_CHECK_IN,
    ONLY_REMOTE_CHECK_IN
}
