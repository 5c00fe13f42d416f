/*
 * Identifies which settings entry a row represents, one constant per entry kind.
 */
package com.brabetix.account.data.model

enum class SettingCode {
    Account,
    Notification,
    Language,
    Regional,
    Photo,
    Application,
    Schedule
}
