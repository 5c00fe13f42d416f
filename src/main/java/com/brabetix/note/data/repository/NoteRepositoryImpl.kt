/*
 * Builds the note screen model from locally stored note data and the user's teams, and passes
 * saves and representative lookups straight to the local source. getNoteData loads teams only when
 * the local source reports any, then returns either a blank model for a new note or a mapped
 * existing note, throwing NoDataException when that note is not found.
 */
package com.brabetix.note.data.repository

import com.brabetix.core.data.entity.BasicActionData
import com.brabetix.core.exception.NoDataException
import com.brabetix.core.repository.teams.TeamsRepository
import com.brabetix.core.repository.teams.model.TeamModel
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.note.data.local.NoteLocalSource
import com.brabetix.note.data.mapper.toDefaultNoteModel
import com.brabetix.note.data.mapper.toNoteModel
import com.brabetix.note.domain.model.NoteModel
import com.brabetix.note.domain.repository.NoteRepository

internal class NoteRepositoryImpl(
    private val noteLocalSource: NoteLocalSource,
    private val lokaliseHelper: LokaliseHelper,
    private val teamsRepository: TeamsRepository
) : NoteRepository {

    override suspend fun getNoteData(noteId: String?, isEditNote: Boolean): NoteModel {
        val teams = if (noteLocalSource.hasTeams()) teamsRepository.getUserTeamsData() else emptyList()
        // For a new note (null or empty id), a team is preselected only when exactly one team
        // exists; two teams give null.
        val selectedTeam: TeamModel? = if (noteId.isNullOrEmpty()) {
            if (teams.size == 1) teams.first() else null
        } else {
            noteLocalSource.getFiaNote(noteId)?.let { fia ->
                val representative = noteLocalSource.getRepresentativeById(fia.mobileUserId)
                val loggedInUserId = noteLocalSource.getLoggedInUserId()
                // An existing note preselects a team only when it lists exactly one team id
                // matching a loaded team; null or several ids give null.
                fia.teamIds?.let { ids ->
                    if (ids.size == 1) teams.firstOrNull { ids.first() == it.id } else null
                }.also {
                    // This return exits getNoteData directly, so the default model below is built
                    // only for new notes.
                    return toNoteModel(
                        fia = fia,
                        representative = representative,
                        lokaliseHelper = lokaliseHelper,
                        isEditNote = isEditNote,
                        loggedInUserId = loggedInUserId,
                        selectedTeam = it,
                        teams = teams
                    )
                }
            } ?: throw NoDataException()
        }
        return toDefaultNoteModel(selectedTeam, teams)
    }

    override suspend fun getFiaNote(noteId: String) = noteLocalSource.getFiaNote(noteId)

    /**
     * A null note text is saved as an empty string.
     */
    override suspend fun saveNote(
        note: BasicActionData,
        taskPositionId: Int,
        noteText: String?,
        team: TeamModel?
    ) = noteLocalSource.saveNote(note, taskPositionId, noteText.orEmpty(), team)

    override suspend fun getRepresentative() = noteLocalSource.getRepresentative()
}
