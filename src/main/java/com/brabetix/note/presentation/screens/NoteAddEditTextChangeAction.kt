/*
 * Stores each edited text in shared state and, when the view was already scrolled to the end,
 * follows the text down to its new end.
 */
package com.brabetix.note.presentation.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class NoteAddEditTextChangeAction(
    private val scrollState: ScrollState,
    private val coroutineScope: CoroutineScope,
    private val text: MutableState<String>
) : (String) -> Unit {
    override fun invoke(newText: String) {
        // Read before the write, while the scroll extent still matches the old text.
        val wasAtBottom = !scrollState.canScrollForward
        text.value = newText
        coroutineScope.launch {
            // Give the layout time to grow before following the text to the bottom.
            delay(50)
            if (wasAtBottom) {
                scrollState.animateScrollTo(scrollState.maxValue)
            }
        }
    }
}
