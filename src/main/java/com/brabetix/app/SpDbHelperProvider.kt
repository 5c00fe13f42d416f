/*
 * Koin definition for SpDbHelper that returns whatever DbHandler.getDbHandler() yields, exposed
 * only through the SpDbHelper type. The scope and parameters are unused.
 */
package com.brabetix.app

import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.local.SpDbHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SpDbHelperProvider : Function2<Scope, ParametersHolder, SpDbHelper> {
    override fun invoke(scope: Scope, params: ParametersHolder): SpDbHelper {
        return DbHandler.getDbHandler()
    }
}
