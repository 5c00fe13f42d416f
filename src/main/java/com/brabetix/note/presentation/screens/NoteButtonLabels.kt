package com.brabetix.note.presentation.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabetix.core.R
import com.brabetix.core.composables.theme.BrabetixTypography

// Label of the edit text button
internal val editButtonLabel: @Composable RowScope.() -> Unit =
    {
            Text(
                text = stringResource(R.string.client_edit).uppercase(),
                color =
                    MaterialTheme.colorScheme.onPrimary,
                style = BrabetixTypography.body2Bold
            )
        }

// Label of the submit text button
internal val submitButtonLabel: @Composable RowScope.() -> Unit =
    {
            Text(
                text =
                    stringResource(R.string.submit)
                        .uppercase(),
                color =
                    MaterialTheme.colorScheme.onPrimary,
                style = BrabetixTypography.body2Bold
            )
        }
