/*
 * Shows a text label inside a rounded box with a Neutrals3 background. It shows either plain text
 * or IconWithText with a close icon, depending on canDeleteItem. onDeleteItem is handed on only in
 * the icon branch, so when the flag is false the callback is never used.
 */
package com.brabetix.core.composables.text

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.brabetix.core.R
import com.brabetix.core.composables.theme.BrabetixTypography
import com.brabetix.core.composables.theme.Neutrals3 as neutrals3
import com.brabetix.core.composables.theme.SecondaryDefault as secondaryDefault

/**
 *
 * Custom composable function for displaying a rounded box with content (cancel icon and text)
 *
 * [text] text to be displayed as content
 * [onDeleteItem] onClick function for cancel icon
 * [canDeleteItem] flag which indicates if grey cross should be displayed
 */

@Composable
fun BubbleTextWithDelete(
    text: String,
    canDeleteItem: Boolean,
    onDeleteItem: () -> Unit = {}
) {
    // Background comes before padding, so the 8 dp padding lies inside the rounded fill rather
    // than around it.
    Box(
        modifier = Modifier
            .background(neutrals3, shape = RoundedCornerShape(8.dp))
            .padding(horizontal = 8.dp, vertical = 8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // A false value ignores onDeleteItem, so its empty default is enough for read-only
        // bubbles.
        if (canDeleteItem) {
            // The icon uses the delete-group string as its content description and shares the
            // text's SecondaryDefault tint.
            IconWithText(
                text = text,
                textColor = secondaryDefault,
                textStyle = BrabetixTypography.captionBold,
                iconVector = ImageVector.vectorResource(R.drawable.ic_close_new),
                iconDescription = stringResource(R.string.messaging_delete_group),
                iconTint = secondaryDefault,
                onClick = onDeleteItem
            )
        } else {
            // Uses the same color and captionBold style as the icon branch, so the two variants
            // differ only by the icon.
            Text(
                text = text,
                color = secondaryDefault,
                style = BrabetixTypography.captionBold
            )
        }
    }
}
