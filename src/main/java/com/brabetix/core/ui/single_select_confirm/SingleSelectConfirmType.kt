/*
 * Selects how SingleSelectConfirmActivity handles search, row taps and returning a result.
 */
package com.brabetix.core.ui.single_select_confirm

enum class SingleSelectConfirmType {
    PRODUCT_CATEGORY,
    TEAMS,
    ACCOUNTS
}
