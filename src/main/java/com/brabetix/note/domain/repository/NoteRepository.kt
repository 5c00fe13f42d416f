/*
 * Declares the data access notes need: building a NoteModel, storing a BasicActionData with its
 * text and team, and looking up a CPutnik and a stored FeedItemActivity.
 */
package com.brabetix.note.domain.repository

import com.brabetix.core.data.entity.BasicActionData
import com.brabetix.core.data.entity.CPutnik
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.exception.NoDataException
import com.brabetix.core.repository.teams.model.TeamModel
import com.brabetix.note.domain.model.NoteModel

interface NoteRepository {
    /**
     * Implementations signal missing note data with NoDataException.
     */
    @Throws(NoDataException::class)
    suspend fun getNoteData(noteId: String?, isEditNote: Boolean): NoteModel
    suspend fun saveNote(note: BasicActionData, taskPositionId: Int, noteText: String?, team: TeamModel?)
    suspend fun getRepresentative() : CPutnik?
    suspend fun getFiaNote(noteId : String): FeedItemActivity?
}
