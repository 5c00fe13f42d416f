/*
 * Lays out a tappable icon followed by a text label in one vertically centred row; only the icon
 * reacts to taps, and the caller supplies every colour, style and the click handler.
 */
package com.brabetix.core.composables.text

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun IconWithText(
    text: String,
    textColor: Color,
    textStyle: TextStyle,
    iconVector: ImageVector,
    iconDescription: String,
    iconTint: Color,
    iconSize: Dp = 28.dp,
    onClick: () -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Modifier order matters here: size fixes the box at iconSize, clickable covers that whole
        // box, and the 4.dp padding after it only shrinks the drawn glyph, so the default 28.dp
        // gives a 20.dp icon inside a 28.dp touch area.
        Icon(
            modifier = Modifier
                .size(iconSize)
                .clickable { onClick() }
                .padding(4.dp),
            imageVector = iconVector,
            contentDescription = iconDescription,
            tint = iconTint
        )
        Text(text = text, style = textStyle, color = textColor)
    }
}
