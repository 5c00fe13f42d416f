/*
 * Callable click handler that forwards OnDeleteTeamTapped to the supplied event sink.
 */
package com.brabetix.note.presentation.screens

internal class NoteAddEditDeleteTeamAction(
    private val onEvent: (NoteUiEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(NoteUiEvent.OnDeleteTeamTapped)
    }
}
