/*
 * Koin definition function that builds a new SectionsAPIConverterImpl on each call and ignores the
 * scope and parameters it is given.
 */
package com.brabetix.app

import com.brabetix.core.data.remote.converter.SectionsAPIConverter
import com.brabetix.core.data.remote.converter.SectionsAPIConverterImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SectionsApiConverterFactory : (Scope, ParametersHolder) -> SectionsAPIConverter {
    override fun invoke(scope: Scope, params: ParametersHolder): SectionsAPIConverter = SectionsAPIConverterImpl()
}
