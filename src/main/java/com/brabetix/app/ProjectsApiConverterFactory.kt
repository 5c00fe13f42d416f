/*
 * Provides ProjectsAPIConverter as a new ProjectsAPIConverterImpl. networkModule holds it as a
 * single, so this runs once, on the first request for the converter.
 */
package com.brabetix.app

import com.brabetix.data.remote.converter.ProjectsAPIConverter
import com.brabetix.data.remote.converter.ProjectsAPIConverterImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ProjectsApiConverterFactory : (Scope, ParametersHolder) -> ProjectsAPIConverter {
    override fun invoke(scope: Scope, params: ParametersHolder): ProjectsAPIConverter {
        return ProjectsAPIConverterImpl()
    }
}
