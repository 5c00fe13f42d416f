/*
 * Builds every text style through one helper that uses the default font family, takes size and
 * line height in sp and letter spacing in em, and defaults to normal weight with no spacing. The
 * styles come in size steps from 32 sp down to 10 sp, each with a matching line height.
 */
package com.brabetix.core.composables.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/**
 * The app's text styles, largest first. "Bold" is the bold weight of a style, "Black" the heaviest; "AA" marks the
 * letter-spaced variant used for upper-case labels.
 */
private fun style(size: Int, lineHeight: Int, weight: FontWeight = FontWeight.Normal, letterSpacing: Double = 0.0) =
    TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = weight,
        fontSize = size.sp,
        lineHeight = lineHeight.sp,
        letterSpacing = letterSpacing.em
    )

/**
 * Letter spacing in em, so it scales with the font size: 0.08 em at 10 sp is 0.8 sp between
 * letters.
 */
private const val CAPS_SPACING = 0.08

val hero = style(32, 40)
val heroBold = style(32, 40, FontWeight.Bold)
val headline = style(24, 32)
val headlineBold = style(24, 32, FontWeight.Bold)
val title = style(20, 28)
val titleBold = style(20, 28, FontWeight.Bold)
val subtitle = style(16, 24)
val subtitleBold = style(16, 24, FontWeight.Bold)
val body1 = style(14, 20)
val body1Bold = style(14, 20, FontWeight.Bold)
val body2 = style(12, 16)
val body2Bold = style(12, 16, FontWeight.Bold)
val caption = style(11, 14)
val captionBold = style(11, 14, FontWeight.Bold)
/**
 * This caption variant uses medium weight rather than bold.
 */
val captionAA = style(11, 14, FontWeight.Medium, CAPS_SPACING)
val badge = style(10, 12)
val badgeBold = style(10, 12, FontWeight.Bold)
val badgeBoldAA = style(10, 12, FontWeight.Bold, CAPS_SPACING)
val badgeBlack = style(10, 12, FontWeight.Black)
val badgeBlackAA = style(10, 12, FontWeight.Black, CAPS_SPACING)
