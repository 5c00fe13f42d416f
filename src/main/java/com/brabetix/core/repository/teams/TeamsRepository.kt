/*
 * Thin facade that forwards both team queries unchanged to the Koin-injected local source.
 */
package com.brabetix.core.repository.teams

import com.brabetix.core.repository.teams.model.TeamModel

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TeamsRepository: KoinComponent {
    /**
     * Bound by Koin to an ITeamsLocalSource implementation.
     */
    private val localSource: ITeamsLocalSource by inject()

    fun getUserTeams() : List<String> {
        return localSource.getUserTeams()
    }

    fun getUserTeamsData(): List<TeamModel> = localSource.getUserTeamsData()
}
