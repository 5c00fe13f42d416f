/*
 * Describes one settings list row: its texts, whether to show a beta flag, and its code.
 */
package com.brabetix.account.data.model

data class SettingsRecyclerModel(
    val titleText: String,
    val infoText: String,
    val showBetaFlag: Boolean,
    val settingCode: SettingCode
)
