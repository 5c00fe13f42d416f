/*
 * Koin definition for IMoreNavigationLocalSource that ignores its scope and parameters and returns
 * a new MoreNavigationLocalSource each time it is invoked.
 */
package com.brabetix.app

import com.brabetix.core.ui.more_navigation.local.IMoreNavigationLocalSource
import com.brabetix.core.ui.more_navigation.local.MoreNavigationLocalSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MoreNavigationLocalSourceProvider : Function2<Scope, ParametersHolder, IMoreNavigationLocalSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): IMoreNavigationLocalSource {
        return MoreNavigationLocalSource()
    }
}
