/*
 * Holds a note's text, date and representative details together with edit flags and team choice
 * state, as one immutable value.
 */
package com.brabetix.note.domain.model

import com.brabetix.core.repository.teams.model.TeamModel

data class NoteModel(
    val text: String,
    val date: String,
    val representativeName: String,
    val representativeAvatar: String,
    val isPreview: Boolean,
    val canEdit: Boolean,
    val selectedTeam: TeamModel?,
    val teams: List<TeamModel>,
    val showSelectTeamErrorText: Boolean,
)
