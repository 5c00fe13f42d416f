/*
 * Declares the app's fixed colour constants as opaque ARGB values, with FF as the leading alpha
 * byte.
 */
package com.brabetix.core.composables.theme

import androidx.compose.ui.graphics.Color

val PrimaryDefault = Color(0xFF00B2A9)
val SecondaryDefault = Color(0xFF3A3A3A)
val SecondaryDefaultLight = Color(0xFF687785)
val Neutrals2 = Color(0xFFE1E7F2)
val Neutrals3 = Color(0xFFEBEEF5)
val SignalError = Color(0xFFF64848)
