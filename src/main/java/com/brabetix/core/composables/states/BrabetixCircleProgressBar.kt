/*
 * Shows a centred indeterminate spinner in the primary colour over a background colour,
 * transparent by default. The caller's modifier sets the size and placement of the box.
 */
package com.brabetix.core.composables.states

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.brabetix.core.composables.theme.PrimaryDefault

/**
 * The app's indeterminate loading spinner in the primary colour, on the given background.
 */
@Composable
fun BrabetixCircleProgressBar(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Transparent
) {
    // The background goes on the caller's modifier, so it fills whatever area the caller gives the
    // box.
    Box(
        modifier = modifier.background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        // Padding is applied before size, so the spinner is 40 dp inside an 8 dp margin and takes
        // up 56 dp in all.
        CircularProgressIndicator(
            color = PrimaryDefault,
            strokeWidth = 4.dp,
            modifier = Modifier
                .padding(8.dp)
                .size(40.dp)
        )
    }
}
