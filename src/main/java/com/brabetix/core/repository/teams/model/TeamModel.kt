package com.brabetix.core.repository.teams.model

/**
 * A team the user belongs to, as stored in the Teams table.
 */
data class TeamModel(
    val id: String,
    val name: String
)
