/*
 * Creates the projects local source for Koin, exposing it only through its interface.
 */
package com.brabetix.app

import com.brabetix.data.local.IProjectsLocalSource
import com.brabetix.data.local.ProjectsLocalSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides the projects local data source.
 */
internal object ProjectsLocalSourceProvider : (Scope, ParametersHolder) -> IProjectsLocalSource {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): IProjectsLocalSource {
        // Each invocation constructs a new instance; it needs nothing from the scope or
        // parameters.
        return ProjectsLocalSource()
    }
}
