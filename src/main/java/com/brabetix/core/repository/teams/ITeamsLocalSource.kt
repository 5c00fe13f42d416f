/*
 * Local read contract for user team ids and team records.
 */
package com.brabetix.core.repository.teams

import com.brabetix.core.repository.teams.model.TeamModel

interface ITeamsLocalSource {
    fun getUserTeams(): List<String>
    fun getUserTeamsData(): List<TeamModel>
}
