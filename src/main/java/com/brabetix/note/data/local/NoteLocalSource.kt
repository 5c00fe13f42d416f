/*
 * Suspend contract for on-device note data: looks up the representative and logged-in user, checks
 * whether teams apply, fetches a stored feed activity by note id, and saves a note with optional
 * task and team.
 */
package com.brabetix.note.data.local

import com.brabetix.core.data.entity.BasicActionData
import com.brabetix.core.data.entity.CPutnik
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.Representative
import com.brabetix.core.repository.teams.model.TeamModel

interface NoteLocalSource {
    suspend fun getRepresentative(): CPutnik?
    suspend fun getRepresentativeById(mobileUserId: String): Representative
    suspend fun getLoggedInUserId(): String
    suspend fun hasTeams(): Boolean
    suspend fun getFiaNote(noteId: String): FeedItemActivity?
    suspend fun saveNote(note: BasicActionData, taskPositionId: Int, noteText: String, team: TeamModel?)
}
