/*
 * Callable composable that draws the note editor's top bar, with a submit button that sends the
 * current text and a second callback that sends OnBackTapped.
 */
package com.brabetix.note.presentation.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brabetix.core.composables.topbars.TopBar

internal class NoteAddEditTopBar(
    private val topBarTitle: String,
    private val onEvent: (NoteUiEvent) -> Unit,
    private val text: MutableState<String>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TopBar(
            topBarTitle,
            {
                TextButton(onClick = {
                    onEvent(NoteUiEvent.OnSubmitTapped(text.value))
                }, content = submitButtonLabel)
            },
            {
                onEvent(NoteUiEvent.OnBackTapped)
            }
        )
    }
}
