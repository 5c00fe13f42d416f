/*
 * Wraps composable content in a Material 3 theme built from the light colour scheme below.
 */
package com.brabetix.core.composables.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Only primary, onPrimary and background are set; every other colour role keeps the
 * lightColorScheme default.
 */
private val LightColorPalette = lightColorScheme(
    primary = PrimaryDefault,
    onPrimary = Color.White,
    background = Color.White
)

@Composable
fun BrabetixAppTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = LightColorPalette, content = content)
}
