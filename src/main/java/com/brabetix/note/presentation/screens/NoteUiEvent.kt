/*
 * Closed set of user actions; only OnSubmitTapped carries data, the note text; others are
 * singletons.
 */
package com.brabetix.note.presentation.screens

sealed class NoteUiEvent {
    data class OnSubmitTapped(val noteText: String) : NoteUiEvent()

    data object OnEditTapped : NoteUiEvent()

    data object OnAddTeamTapped : NoteUiEvent()

    data object OnDeleteTeamTapped : NoteUiEvent()

    data object OnBackTapped : NoteUiEvent()
}
