/*
 * Loading becomes a flow that emits Loading first, then Success or Error. Saving builds a Poruka
 * from a stored FeedItemActivity when noteId finds one, or from fresh values otherwise, then adds
 * representative details and passes it to the repository.
 */
package com.brabetix.note.domain.usecase

import com.brabetix.core.base.state.ScreenState
import com.brabetix.core.data.entity.Poruka
import com.brabetix.core.data.entity.extended.GPS
import com.brabetix.core.repository.teams.model.TeamModel
import com.brabetix.core.util.LocationHelper
import com.brabetix.note.domain.model.NoteModel
import com.brabetix.note.domain.repository.NoteRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.Date
import java.util.UUID

class NoteUseCaseImpl(
    private val noteRepository: NoteRepository
) : NoteUseCase {

    override suspend fun getNoteData(noteId: String?, isEditNote: Boolean): Flow<ScreenState<NoteModel>> {
        // The flow is cold, so the repository is called on each collection, not when this method
        // returns.
        return flow {
            emit(ScreenState.Loading)
            try {
                val noteData = noteRepository.getNoteData(noteId, isEditNote)

                emit(ScreenState.Success(noteData))
            } catch (e: Exception) {
                // Any Exception becomes an Error state, with fixed text when the message is null.
                emit(ScreenState.Error(e.message ?: "Unknown Error"))
            }
        }
    }

    override suspend fun saveNote(noteId: String?, placeId: String?, taskPositionId: Int, noteText: String?, team: TeamModel?) {
        val note = Poruka()
        val representative = noteRepository.getRepresentative()
        // A null noteId, or one with no stored FeedItemActivity, leads to the new-note branch.
        val fia = noteId?.let { noteRepository.getFiaNote(it) }

        // An existing note keeps its original id, time and position; a new one gets fresh values
        fia?.let {
            note.id = it.id
            note.datumVrijeme = it.dateTimeLocal
            note.gps = GPS().apply {
                latitude = it.latitude
                longitude = it.longitude
                datumVrijeme = it.dateTimeLocal
            }
            note.lokacijaId = it.locationId
        } ?: run {
            note.id = UUID.randomUUID().toString()
            note.datumVrijeme = Date()
            note.gps = LocationHelper.getLocation()
            note.lokacijaId = placeId
        }
        note.status = 1
        // With no representative, putnikId and putnikNaziv stay null.
        note.putnikId = representative?.id
        note.putnikNaziv = representative?.putnik

        noteRepository.saveNote(note, taskPositionId, noteText, team)
    }
}
