/*
 * Drives the note screen: it loads one note into a single state flow, turns user taps into state
 * changes or navigation events, and saves the note. Loading starts from the constructor through
 * prepareNoteDetails, and every later handler reads the current uiState and acts only when it
 * holds Success. Saving goes from team and text checks to NoteUseCase.saveNote, then a server sync
 * and feed refresh, then either preview mode or navigation to the place visit screen.
 */
package com.brabetix.note.presentation.screens

import com.brabetix.core.R
import com.brabetix.core.base.state.ScreenState
import com.brabetix.core.base.viewmodel.BaseViewModel
import com.brabetix.core.repository.teams.model.TeamModel
import com.brabetix.core.router.ISyncRouter
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.util.ActivitiesUseCase
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.note.domain.model.NoteModel
import com.brabetix.note.domain.usecase.NoteUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

class NoteViewModel(
    private val noteId: String,
    private val placeId: String,
    private val taskPositionId: Int,
    private val isEditNote: Boolean,
    private val noteUseCase: NoteUseCase,
    private val activitiesUseCase: ActivitiesUseCase,
    private val syncRouter: ISyncRouter,
    private val lokaliseHelper: LokaliseHelper
) : BaseViewModel<NoteNavEvent>() {

    /**
     * Starts as Loading until the use case emits, so handlers that need Success do nothing before
     * the first note arrives.
     */
    private val _uiState = MutableStateFlow<ScreenState<NoteModel>>(ScreenState.Loading)
    val uiState: StateFlow<ScreenState<NoteModel>> = _uiState

    init {
        prepareNoteDetails()
    }

    fun prepareNoteDetails() {
        inBackgroundScope {
            // With no note id and no place id there is nothing to load or save against, so the
            // screen goes straight to a localized error.
            if (noteId.isEmpty() && placeId.isEmpty()) {
                emitState(ScreenState.Error(lokaliseHelper.getStringFromLokalise(R.string.data_not_found)))
                return@inBackgroundScope
            }

            // collectLatest drops work for an older emission when a newer one arrives. Empty
            // leaves the current state as it is, and any Error is replaced by the same localized
            // not-found text.
            noteUseCase.getNoteData(noteId, isEditNote).collectLatest {
                when (it) {
                    ScreenState.Loading -> emitState(ScreenState.Loading)
                    ScreenState.Empty -> {} // do nothing
                    is ScreenState.Error -> emitState(ScreenState.Error(lokaliseHelper.getStringFromLokalise(R.string.data_not_found)))
                    is ScreenState.Success -> emitState(ScreenState.Success(it.data))
                }
            }
        }
    }

    fun onNoteUiEvent(uiEvent: NoteUiEvent) {
        when (uiEvent) {
            NoteUiEvent.OnBackTapped -> navigate(NoteNavEvent.CloseScreen)
            NoteUiEvent.OnAddTeamTapped -> openAddTeamScreen()
            is NoteUiEvent.OnSubmitTapped -> submitNote(uiEvent.noteText)
            NoteUiEvent.OnEditTapped -> editNote()
            // A null item makes the lookup in updateSelectedTeam compare team ids with null, so it
            // clears the selection when ids are set, and it also hides the select-team error.
            NoteUiEvent.OnDeleteTeamTapped -> updateSelectedTeam(null)
        }
    }

    private fun openAddTeamScreen() {
        inBackgroundScope {
            val value = uiState.value
            if (value is ScreenState.Success) {
                val model = value.data
                val teamList = model.teams
                val selectedTeam = model.selectedTeam

                val items = teamList.map { team ->
                    SelectionItem(
                        itemId = team.id,
                        name = team.name,
                        isSelected = selectedTeam?.id == team.id
                    )
                }

                // With no teams the team picker is not opened at all.
                if (items.isNotEmpty()) {
                    navigate(NoteNavEvent.AddTeam(items))
                }
            }
        }
    }

    private fun submitNote(noteText: String) {
        inBackgroundScope {
            val value = uiState.value
            val isSuccessState = value is ScreenState.Success
            var team: TeamModel? = null
            var hasTeams = false

            if (value is ScreenState.Success) {
                team = value.data.selectedTeam
                hasTeams = value.data.teams.isNotEmpty()
            }

            // An empty noteId means a new note, which requires canSubmitActivity for the place.
            // Editing an existing note skips this check.
            if (noteId.isEmpty()) {
                val isActivity = activitiesUseCase.canSubmitActivity(placeId)
                if (!isActivity) {
                    showMessage(lokaliseHelper.getStringFromLokalise(R.string.check_in_required))
                    return@inBackgroundScope
                }
            }

            // The missing-team error takes priority over empty text. If teams exist but none is
            // chosen, the flag is set even when the text is blank, while blank text alone returns
            // without any message.
            if (hasTeams && team == null && isSuccessState && value is ScreenState.Success) {
                emitState(
                    ScreenState.Success(value.data.copy(
                        showSelectTeamErrorText = true
                    )))
                return@inBackgroundScope
            } else if (noteText.isEmpty()) {
                return@inBackgroundScope
            }

            // The note is saved before the sync and feed-refresh calls, so the sync includes it.
            noteUseCase.saveNote(noteId, placeId, taskPositionId, noteText, team)
            syncRouter.callServerWriteRead()
            syncRouter.setFlagsToRefreshFeed()

            // An edited note stays on screen and switches to preview with the new text, while a
            // new note leaves for the place visit screen.
            if (noteId.isNotEmpty()) {
                noteEdited(noteText)
            } else {
                navigate(NoteNavEvent.OpenPlaceVisitScreen)
            }
        }
    }

    private fun noteEdited(noteText: String) {
        inBackgroundScope {
            val value = uiState.value
            if (value is ScreenState.Success) {
                emitState(
                    ScreenState.Success(
                        value.data.copy(
                            isPreview = true,
                            text = noteText
                        )
                    )
                )
            }
        }
    }

    private fun editNote() {
        inBackgroundScope {
            val value = uiState.value
            if (value is ScreenState.Success) {
                emitState(
                    ScreenState.Success(
                        value.data.copy(
                            isPreview = false
                        )
                    )
                )
            }
        }
    }

    /**
     * Example: with teams having ids a and b and itemId b, team b becomes selectedTeam. An unknown
     * itemId sets it to null.
     */
    fun updateSelectedTeam(selectedItem: SelectionItem?) {
        inBackgroundScope {
            val value = uiState.value
            if (value is ScreenState.Success) {
                val teamList = value.data.teams
                val selectedTeam = teamList.firstOrNull { team -> team.id == selectedItem?.itemId }

                emitState(
                    ScreenState.Success(value.data.copy(
                        showSelectTeamErrorText = false,
                        selectedTeam = selectedTeam
                    ))
                )
            }
        }
    }

    /**
     * Public so it can be called from outside, and it replaces the whole state rather than merging
     * into it.
     */
    suspend fun emitState(state: ScreenState<NoteModel>) {
        _uiState.emit(state)
    }

}
