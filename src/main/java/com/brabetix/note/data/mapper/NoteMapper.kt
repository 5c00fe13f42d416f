package com.brabetix.note.data.mapper

import com.brabetix.core.R
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.Representative
import com.brabetix.core.repository.teams.model.TeamModel
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.note.domain.model.NoteModel

/**
 * The edit button shows only when the screen is not already in edit mode, and soft delete only
 * when the note's author (mobileUserId) is the logged-in user.
 */
internal fun toNoteModel(
    fia: FeedItemActivity,
    representative: Representative,
    lokaliseHelper: LokaliseHelper,
    isEditNote: Boolean,
    loggedInUserId: String,
    selectedTeam: TeamModel?,
    teams: List<TeamModel>
) = NoteModel(
    text = fia.activityDisplayDetail,
    date = lokaliseHelper.getStringFromLokalise(
        R.string.note_created_on_at,
        DateTimeUtil.getStringDateFromStandardFormat(2, fia.dateTimeLocal),
        DateTimeUtil.getStringTimeFromStandardFormat(3, fia.dateTimeLocal)
    ),
    avatarName = representative.name,
    avatarUrl = representative.avatar,
    showEditButton = isEditNote.not(),
    showSoftDeleteButton = fia.mobileUserId == loggedInUserId,
    selectedTeam = selectedTeam,
    teams = teams,
    false
)

/**
 * Blank model for a new note: empty text and avatar, with edit and soft delete both hidden.
 */
internal fun toDefaultNoteModel(selectedTeam: TeamModel?, teams: List<TeamModel>) = NoteModel(
    text = "",
    date = "",
    avatarName = "",
    avatarUrl = "",
    showEditButton = false,
    showSoftDeleteButton = false,
    selectedTeam = selectedTeam,
    teams = teams,
    false
)
