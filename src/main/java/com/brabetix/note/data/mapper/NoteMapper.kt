package com.brabetix.note.data.mapper

import com.brabetix.core.R
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.Representative
import com.brabetix.core.repository.teams.model.TeamModel
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.note.domain.model.NoteModel
import java.text.DateFormat

/**
 * The note opens as a preview unless it is opened for editing, and it can be edited only when its
 * author (mobileUserId) is the logged-in user.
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
        DateTimeUtil.getStringDateFromStandardFormat(DateFormat.MEDIUM, fia.dateTimeLocal),
        DateTimeUtil.getStringTimeFromStandardFormat(3, fia.dateTimeLocal)
    ),
    representativeName = representative.name,
    representativeAvatar = representative.avatar,
    isPreview = isEditNote.not(),
    canEdit = fia.mobileUserId == loggedInUserId,
    selectedTeam = selectedTeam,
    teams = teams,
    false
)

/**
 * Blank model for a new note: empty text and avatar, opened in the editor.
 */
internal fun toDefaultNoteModel(selectedTeam: TeamModel?, teams: List<TeamModel>) = NoteModel(
    text = "",
    date = "",
    representativeName = "",
    representativeAvatar = "",
    isPreview = false,
    canEdit = false,
    selectedTeam = selectedTeam,
    teams = teams,
    false
)
