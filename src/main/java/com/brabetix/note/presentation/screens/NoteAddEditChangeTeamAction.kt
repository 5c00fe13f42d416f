/*
 * Callable click handler that reports a team tap by emitting OnAddTeamTapped.
 */
package com.brabetix.note.presentation.screens

internal class NoteAddEditChangeTeamAction(
    private val onEvent: (NoteUiEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(NoteUiEvent.OnAddTeamTapped)
    }
}
