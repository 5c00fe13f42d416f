/*
 * Closed set of navigation requests; only AddTeam carries data, a list of selection items.
 */
package com.brabetix.note.presentation.screens

import com.brabetix.core.ui.select_helper.SelectionItem

sealed class NoteNavEvent {
    data class AddTeam(val selectionItems: List<SelectionItem>) : NoteNavEvent()

    data object OpenPlaceVisitScreen : NoteNavEvent()

    data object CloseScreen : NoteNavEvent()
}
