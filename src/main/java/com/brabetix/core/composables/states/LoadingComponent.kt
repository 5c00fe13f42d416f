package com.brabetix.core.composables.states

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.brabetix.core.composables.containers.MaxSizeColumn

/**
 *
 * Component that serves for loading state (loading spinner), usually used for any type of loading
 */
@Composable
fun LoadingComponent() {
    // MaxSizeColumn centres both ways by default, so the spinner sits in the middle of the full
    // space.
    MaxSizeColumn {
        BrabetixCircleProgressBar(
            backgroundColor = Color.Transparent,
            modifier = Modifier.wrapContentSize()
        )
    }
}
