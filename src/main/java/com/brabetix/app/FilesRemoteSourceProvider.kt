/*
 * Builds a FilesRemoteSource for Koin, exposed as IFilesRemoteSource, with no constructor
 * arguments and no use of resolution parameters.
 */
package com.brabetix.app

import com.brabetix.files.data.remote.FilesRemoteSource
import com.brabetix.files.data.remote.IFilesRemoteSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FilesRemoteSourceProvider: Function2<Scope, ParametersHolder, IFilesRemoteSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): IFilesRemoteSource = FilesRemoteSource()
}
