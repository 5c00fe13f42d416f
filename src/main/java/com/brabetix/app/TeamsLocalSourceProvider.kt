/*
 * Builds a TeamsLocalSource for Koin, exposed as ITeamsLocalSource, with no dependencies and
 * without reading resolution parameters.
 */
package com.brabetix.app

import com.brabetix.core.repository.teams.ITeamsLocalSource
import com.brabetix.core.repository.teams.TeamsLocalSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TeamsLocalSourceProvider: Function2<Scope, ParametersHolder, ITeamsLocalSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): ITeamsLocalSource = TeamsLocalSource()
}
