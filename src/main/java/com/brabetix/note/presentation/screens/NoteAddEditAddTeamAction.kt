package com.brabetix.note.presentation.screens

internal class NoteAddEditAddTeamAction(
    private val onEvent: (NoteUiEvent) -> Unit,
) : () -> Unit {
    /**
     * Sends the same event as the change-team action.
     */
    override fun invoke() {
        onEvent(NoteUiEvent.OnAddTeamTapped)
    }
}
