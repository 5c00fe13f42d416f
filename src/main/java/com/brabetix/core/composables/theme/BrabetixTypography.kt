/*
 * Gathers the package-level text styles under one object so call sites can write
 * BrabetixTypography.title and the like; each property is a getter that forwards to the top-level
 * value of the same name.
 */
package com.brabetix.core.composables.theme

import androidx.compose.ui.text.TextStyle

/**
 * Every getter uses the fully qualified path because an unqualified name such as hero inside this
 * object would resolve to the member property itself, making the getter call itself until the
 * stack overflows.
 */
object BrabetixTypography {
    /**
     * Nothing is cached, so each read returns whatever the package-level property holds at that
     * moment.
     */
    val hero: TextStyle
        get() = com.brabetix.core.composables.theme.hero

    val heroBold: TextStyle
        get() = com.brabetix.core.composables.theme.heroBold

    val headline: TextStyle
        get() = com.brabetix.core.composables.theme.headline

    val headlineBold: TextStyle
        get() = com.brabetix.core.composables.theme.headlineBold

    val title: TextStyle
        get() = com.brabetix.core.composables.theme.title

    val titleBold: TextStyle
        get() = com.brabetix.core.composables.theme.titleBold

    val subtitle: TextStyle
        get() = com.brabetix.core.composables.theme.subtitle

    val subtitleBold: TextStyle
        get() = com.brabetix.core.composables.theme.subtitleBold

    val body1: TextStyle
        get() = com.brabetix.core.composables.theme.body1

    val body1Bold: TextStyle
        get() = com.brabetix.core.composables.theme.body1Bold

    val body2: TextStyle
        get() = com.brabetix.core.composables.theme.body2

    val body2Bold: TextStyle
        get() = com.brabetix.core.composables.theme.body2Bold

    val caption: TextStyle
        get() = com.brabetix.core.composables.theme.caption

    val captionBold: TextStyle
        get() = com.brabetix.core.composables.theme.captionBold

    val captionAA: TextStyle
        get() = com.brabetix.core.composables.theme.captionAA

    val badge: TextStyle
        get() = com.brabetix.core.composables.theme.badge

    val badgeBold: TextStyle
        get() = com.brabetix.core.composables.theme.badgeBold

    val badgeBoldAA: TextStyle
        get() = com.brabetix.core.composables.theme.badgeBoldAA

    val badgeBlack: TextStyle
        get() = com.brabetix.core.composables.theme.badgeBlack

    val badgeBlackAA: TextStyle
        get() = com.brabetix.core.composables.theme.badgeBlackAA
}
