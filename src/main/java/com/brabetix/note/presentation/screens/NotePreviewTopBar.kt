/*
 * Draws the note preview's top bar with a localized title, sending back taps and, for editable
 * notes, edit taps to the screen's event handler as NoteUiEvent values.
 */
package com.brabetix.note.presentation.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.brabetix.core.R
import com.brabetix.core.composables.topbars.TopBar
import com.brabetix.note.domain.model.NoteModel

@Composable
internal fun NotePreviewTopBar(
    data: NoteModel,
    onEvent: (NoteUiEvent) -> Unit
) {
    val title = stringResource(R.string.feed_client_note)

    TopBar(
        title = title,
        actions = {
            // The edit action is only offered for notes the user may change
            if (data.canEdit) {
                // Keyed on onEvent, so the click lambda keeps its identity across recompositions
                // and is rebuilt only when the handler changes.
                val onClick = remember(onEvent) { { onEvent(NoteUiEvent.OnEditTapped) } }

                TextButton(onClick = onClick, content = editButtonLabel)
            }
        },
        onBackTapped = remember(onEvent) { { onEvent(NoteUiEvent.OnBackTapped) } }
    )
}
