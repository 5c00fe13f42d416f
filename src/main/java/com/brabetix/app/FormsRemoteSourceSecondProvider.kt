/*
 * Builds another FormsRemoteSource exposed as IFormsRemoteSource, constructed the same way as in
 * FormsRemoteSourceProvider, with no dependencies or parameters.
 */
package com.brabetix.app

import com.brabetix.forms.data.remote.FormsRemoteSource
import com.brabetix.forms.data.remote.IFormsRemoteSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FormsRemoteSourceSecondProvider: Function2<Scope, ParametersHolder, IFormsRemoteSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): IFormsRemoteSource = FormsRemoteSource()
}
