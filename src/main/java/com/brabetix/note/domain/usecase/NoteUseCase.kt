/*
 * Exposes note loading as a stream of ScreenState values, and saving from raw ids, text and an
 * optional team.
 */
package com.brabetix.note.domain.usecase

import com.brabetix.core.base.state.ScreenState
import com.brabetix.core.repository.teams.model.TeamModel
import com.brabetix.note.domain.model.NoteModel
import kotlinx.coroutines.flow.Flow

interface NoteUseCase {
    suspend fun getNoteData(noteId: String?, isEditNote: Boolean): Flow<ScreenState<NoteModel>>
    suspend fun saveNote(noteId: String?, placeId: String?, taskPositionId: Int, noteText: String?, team: TeamModel?)
}
