/*
 * Builds a files local source for Koin and hands it out only under its interface type.
 */
package com.brabetix.app

import com.brabetix.files.data.local.FilesLocalSource
import com.brabetix.files.data.local.IFilesLocalSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides the files local data source.
 */
internal object FilesLocalSourceProvider : (Scope, ParametersHolder) -> IFilesLocalSource {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): IFilesLocalSource {
        // A new object on every invocation, with no dependencies taken from the scope or
        // parameters.
        return FilesLocalSource()
    }
}
