/*
 * Draws a Material 3 top app bar on the theme's primary color, with the given title, a back-arrow
 * button that calls onBackTapped, and the caller's actions at the trailing edge.
 */
package com.brabetix.core.composables.topbars

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabetix.core.R
import com.brabetix.core.composables.theme.BrabetixTypography

@Composable
fun TopBar(
    title: String,
    actions: @Composable RowScope.() -> Unit,
    onBackTapped: (() -> Unit)
) {
    // Only the container color is overridden, so the title and icon set onPrimary themselves to
    // stay readable on it.
    val colors = TopAppBarDefaults.topAppBarColors(
        containerColor = MaterialTheme.colorScheme.primary
    )

    TopAppBar(title = {
        Text(
            text = title,
            style = BrabetixTypography.titleBold,
            color = MaterialTheme.colorScheme.onPrimary
        )
    }, navigationIcon = {
        IconButton(onClick = onBackTapped) {
            // The auto-mirrored arrow flips direction in right-to-left layouts, and its label
            // comes from string resources for screen readers.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(id = R.string.back_text),
                tint = MaterialTheme.colorScheme.onPrimary
            )
        }
    },
        actions = actions,
        colors = colors
    )
}
