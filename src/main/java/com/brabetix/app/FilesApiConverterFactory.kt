/*
 * Supplies the FilesAPIConverter binding. Each call returns a new FilesAPIConverterImpl, but
 * networkModule registers the binding as a single, so the app holds one converter.
 */
package com.brabetix.app

import com.brabetix.files.data.remote.converter.FilesAPIConverter
import com.brabetix.files.data.remote.converter.FilesAPIConverterImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FilesApiConverterFactory : (Scope, ParametersHolder) -> FilesAPIConverter {
    override fun invoke(scope: Scope, params: ParametersHolder): FilesAPIConverter {
        return FilesAPIConverterImpl()
    }
}
