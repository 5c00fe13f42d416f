/*
 * Shows a Column that always fills all available space, centering its children on both axes unless
 * the caller passes other values.
 */
package com.brabetix.core.composables.containers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * The horizontalArrangement parameter is really an Alignment.Horizontal and is passed to the
 * Column as its horizontalAlignment.
 */
@Composable
fun MaxSizeColumn(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Center,
    horizontalArrangement: Alignment.Horizontal = Alignment.CenterHorizontally,
    content: @Composable ColumnScope.() -> Unit
) {
    // fillMaxSize is added after the caller's modifier rather than replacing it, so modifiers
    // passed in still apply.
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalArrangement,
        content = content
    )
}
