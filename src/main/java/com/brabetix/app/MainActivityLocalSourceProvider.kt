/*
 * Koin definition for IMainActivityLocalSource. It takes no input from the scope or parameters and
 * returns a freshly constructed MainActivityLocalSource on every invocation.
 */
package com.brabetix.app

import com.brabetix.app.main_viewmodel.local.IMainActivityLocalSource
import com.brabetix.app.main_viewmodel.local.MainActivityLocalSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MainActivityLocalSourceProvider : Function2<Scope, ParametersHolder, IMainActivityLocalSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): IMainActivityLocalSource {
        return MainActivityLocalSource()
    }
}
