/*
 * Gives Koin a TeamsRepository built without resolving any dependencies from the scope.
 */
package com.brabetix.app

import com.brabetix.core.repository.teams.TeamsRepository
import org.koin.core.definition.Definition

internal val teamsRepositoryDefinition: Definition<TeamsRepository> = {
  TeamsRepository()
}
